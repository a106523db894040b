/*
 * Shows one recipe's steps one at a time and moves through them with the Back and Next buttons,
 * the hardware back key, or spoken commands while hands-free mode is on. The steps are loaded from
 * the steps table for the recipe and chapter saved in shared preferences. On every resume,
 * onResume reloads the steps through stepsData. It then reads static CalreDexConstants flags set
 * elsewhere and restores the step position kept in the application object, so screens such as the
 * timer can hand control back here. stepNo counts from 1 and stepIndexNo from 0, and every move
 * changes both together. A step whose first timer text parses to a nonzero number of minutes swaps
 * Next for a Timer button that opens NewReminder with that value.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.StepsGetterSetter;

import java.util.ArrayList;

/**
 * To show the recipe steps
 * 
 */
public class RecipeSteps extends Activity implements View.OnClickListener {

	private Button btn_Switch_TO_Main_Menu, btn_Recipe_Steps_Back,
			btn_Recipe_Steps_Next, btn_Recipe_Steps_Finish,
			btn_Recipe_Steps_Timer;
	private Button btn_ingredients_Reminders;
	TextView txt_Recipe_Title, txt_recipe_steps, txt_recipe_content,
			btn_cooking_time;

	/**
	 * Set to false when the final step is reached and back to true when stepping back.
	 */
	public boolean nextBoolean = true;
	public boolean backBoolean = true;

	private DataBaseManager dataBase;
	private String chapterID;
	private CalreDexQuytechApplication _calreDexQuytechApplication;
	private RelativeLayout _relativeLayout;
	private String recipeTitle, _chapterName;
	private ArrayList<String> recipeSteps;
	/**
	 * One StepsGetterSetter per step row, in cursor order, so index i here matches index i in
	 * recipeSteps; the same list is also handed to the application object.
	 */
	private ArrayList<StepsGetterSetter> recipeContentTime;
	private CalreDexSharedPreference _sharePref;
	ArrayList<String> _ingList;
	int recipeId;
	private ArrayList<String> recipeTime;
	View viewList;
	String[] ingredientList;
	ListView lvForDialog;
	Dialog dialogMarketList;
	/**
	 * Static reference to the most recently created instance, assigned first thing in init.
	 */
	public static Activity recipeActivity;
	/**
	 * Built once per recognizer in voiceRecognization and reused by every restart of listening
	 * inside the listener.
	 */
	private Intent iSpeechIntent;

	/**
	 * True once the final step is on screen. While it is true, onRecipeNext leaves for
	 * AllDoneVideo instead of advancing; onRecipeBack clears it.
	 */
	private boolean nextScreenpossibility = false;

	protected static final int RESULT_SPEECH = 0;
	/**
	 * Null whenever nothing is listening. Paths that drop the recognizer stop, cancel and destroy
	 * it before nulling it.
	 */
	private SpeechRecognizer sr;
	private static final String TAG = "com.calredex.classic.Activity.RecipeSteps";

	/**
	 * Running sum of first-timer minutes over the steps, added to in stepsData.
	 */
	int total_of_Timer = 0;
	/**
	 * Minutes for the current step's timer as parsed by timeStringHandle. It is sent to
	 * NewReminder as the TIMER_TIME extra and stored in the application object.
	 */
	int timeOfTimer = 0;

	/*
	 * steps no
	 */
	private int stepNo = 1;
	/**
	 * Zero-based list index kept in step with stepNo, so it is normally stepNo - 1.
	 */
	private int stepIndexNo = 0;

	/**
	 * Set when Back is pressed on step 1 and the screen leaves for the ingredients; the listener
	 * reads it to skip restarting recognition.
	 */
	private boolean isFirstStep = false;
	private boolean isLastStep = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_steps);
		Log.i(TAG, "ON CREATE CALLL");
		// Keeps the display awake while the user follows steps hands-free.
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// init only binds views and helpers, and initListener must follow it because it uses those
		// views; recipe data is loaded later in onResume, not here.
		init();
		initListener();
	}

	/**
	 * Replaces any existing recognizer with a fresh one bound to listener, using the free-form
	 * language model and at most three candidate results, and starts listening at once.
	 */
	private void voiceRecognization() {
		Log.i(TAG, "ON CREATE CALLL voiceRecognization");

		// Releases the previous recognizer first so that only one is active.
		try{
			if(sr!=null){
				sr.stopListening();
				sr.cancel();
				sr.destroy();
			}
			sr = null;
		}
		catch(Exception _e){/** Do nothing.. **/}
		// If teardown threw before sr was cleared, sr is still set and no new recognizer is
		// created here.
		try {
			if (sr == null) {
				sr = SpeechRecognizer.createSpeechRecognizer(this);
				sr.setRecognitionListener(new listener());
				iSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				iSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				iSpeechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");
				iSpeechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
				sr.startListening(iSpeechIntent);

				Log.i(TAG, "ON CREATE CALLL voiceRecognization start");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fill recipe steps
	 */
	private void fillDataToArrayList() {
		// Reads every step row for the current recipe and chapter and builds parallel lists in
		// cursor order.
		Cursor cursor = fetchChapterDetails();
		recipeSteps = new ArrayList<String>();
		recipeTime = new ArrayList<String>();
		recipeContentTime = new ArrayList<StepsGetterSetter>();

		// One list entry per row. With no rows the lists stay empty, and the get(stepIndexNo) in
		// stepsData then throws IndexOutOfBoundsException.
		while (cursor.moveToNext()) {
			StepsGetterSetter _ingDataObj;
			int stepsDesc = cursor.getColumnIndex("steps_desc");
			int stepsTime1 = cursor.getColumnIndex("steps_time_1");
			int stepsTime2 = cursor.getColumnIndex("steps_time_2");
			int stepsTime3 = cursor.getColumnIndex("steps_time_3");
			int stepsTime4 = cursor.getColumnIndex("steps_time_4");

			recipeSteps.add(cursor.getString(stepsDesc));
			recipeTime.add(cursor.getString(stepsTime1));

			_ingDataObj = new StepsGetterSetter();
			_ingDataObj.setRecipe_Steps(cursor.getString(stepsDesc));
			_ingDataObj.setSteps_Timer1(cursor.getString(stepsTime1));
			_ingDataObj.setSteps_Timer2(cursor.getString(stepsTime2));
			_ingDataObj.setSteps_Timer3(cursor.getString(stepsTime3));
			_ingDataObj.setSteps_Timer4(cursor.getString(stepsTime4));

			recipeContentTime.add(_ingDataObj);
		}
		// The cursor is closed here once all rows have been copied into the lists.
		cursor.close();

		// Publishes the list to the application object, where stepsData reads it back when it
		// scans timers.
		_calreDexQuytechApplication.setRecipeContent(recipeContentTime);

	}

	/**
	 * Selects all step rows matching both the recipe id and the chapter id; the caller closes the
	 * returned cursor.
	 */
	private Cursor fetchChapterDetails() {
		String query = "SELECT * from steps  where recipees_id =" + recipeId
				+ " and chapter_id=" + chapterID;
		return dataBase.select(query);
	}

	/**
	 * initializations
	 */
	private void init() {

		// Assigned before the views are bound, so the static reference is set even for a fresh
		// instance.
		recipeActivity = this;

		txt_Recipe_Title = (TextView) findViewById(R.id.txt_Recipe_Title);

		btn_ingredients_Reminders = (Button) findViewById(R.id.txt_ingredients_Reminders);

		txt_recipe_steps = (TextView) findViewById(R.id.txt_recipe_steps);
		txt_recipe_content = (TextView) findViewById(R.id.txt_recipe_content);

		_relativeLayout = (RelativeLayout) findViewById(R.id.relative_Top);

		// The application object carries the step position, step content and timer value between
		// this screen and the timer screen.
		_calreDexQuytechApplication = (CalreDexQuytechApplication) getApplication();
		dataBase = DataBaseManager.instance();
		btn_Switch_TO_Main_Menu = (Button) findViewById(R.id.btn_Switch_TO_Main_Menu);

		btn_Recipe_Steps_Back = (Button) findViewById(R.id.btn_Recipe_Steps_Back);
		btn_Recipe_Steps_Next = (Button) findViewById(R.id.btn_Recipe_Steps_Next);
		btn_Recipe_Steps_Finish = (Button) findViewById(R.id.btn_Recipe_Steps_Finish);
		btn_cooking_time = (TextView) findViewById(R.id.btn_cooking_time);

		// TO GET SCROLL IN STEP CONTENT
		txt_recipe_content.setMovementMethod(new ScrollingMovementMethod());

		btn_Recipe_Steps_Timer = (Button) findViewById(R.id.btn_Recipe_Steps_Timer);

		_sharePref = CalreDexSharedPreference.getSingletonObject();

		_ingList = new ArrayList<String>();

	}

	/**
	 * handle steps data
	 */
	private void stepsData() {

		// Rereads the recipe identity from preferences on each resume, so a recipe chosen on
		// another screen is picked up here.
		chapterID = _sharePref.getChapterId(this);
		recipeId = _sharePref.getReciepeId(this);
		recipeTitle = _sharePref.getReciepeName(this);
		_chapterName = _sharePref.getChapterName(this);

		txt_Recipe_Title.setText(recipeTitle);
		_calreDexQuytechApplication.alignmentTitleText(recipeTitle,
				txt_Recipe_Title, R.id.btn_Switch_TO_Main_Menu, 12, 18, 20, 24);

		// Must run before any lookup by stepIndexNo below, because it rebuilds recipeSteps and
		// recipeContentTime.
		fillDataToArrayList();

		// Checks the step at the current index, which is 0 on a first open. For example, "15 min"
		// parses to 15, so Timer replaces Next and Finish and timeOfTimer becomes 15.
		if (timeStringHandle(
				recipeContentTime.get(stepIndexNo).getSteps_Timer1().toString()
						.trim()) != 0) {
			/* show timer button */
			btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
			btn_Recipe_Steps_Next.setVisibility(View.GONE);
			btn_Recipe_Steps_Finish.setVisibility(View.GONE);

			timeOfTimer = timeStringHandle(recipeContentTime.get(stepIndexNo)
					.getSteps_Timer1().toString().trim());
		} else {
			/* hide timer button */
			btn_Recipe_Steps_Timer.setVisibility(View.GONE);

		}

		// For each step whose four timer texts include one that is non-null, non-empty and not
		// "0", copies the description. If the first timer qualifies, its minutes are added to
		// total_of_Timer; for example, "2 h" adds 120.
		for (int recipeSel = 0; recipeSel < _calreDexQuytechApplication
				.getRecipeContent().size(); recipeSel++) {

			if ((((_calreDexQuytechApplication.getRecipeContent()
							.get(recipeSel).getSteps_Timer1() != null))
					&& !_calreDexQuytechApplication.getRecipeContent()
					.get(recipeSel).getSteps_Timer1().toString().equals("") && !_calreDexQuytechApplication
					.getRecipeContent().get(recipeSel).getSteps_Timer1()
					.toString().equals("0"))
					|| (((_calreDexQuytechApplication.getRecipeContent()
									.get(recipeSel).getSteps_Timer2() != null)
							&& !_calreDexQuytechApplication.getRecipeContent()
							.get(recipeSel).getSteps_Timer2().toString()
							.equals("") && !_calreDexQuytechApplication
							.getRecipeContent().get(recipeSel)
							.getSteps_Timer2().toString().equals("0")))
					|| (((_calreDexQuytechApplication.getRecipeContent()
									.get(recipeSel).getSteps_Timer3() != null)
							&& !_calreDexQuytechApplication.getRecipeContent()
							.get(recipeSel).getSteps_Timer3().toString()
							.equals("") && !_calreDexQuytechApplication
							.getRecipeContent().get(recipeSel)
							.getSteps_Timer3().toString().equals("0")))
					|| (((_calreDexQuytechApplication.getRecipeContent()
									.get(recipeSel).getSteps_Timer4() != null)
							&& !_calreDexQuytechApplication.getRecipeContent()
							.get(recipeSel).getSteps_Timer4().toString()
							.equals("") && !_calreDexQuytechApplication
							.getRecipeContent().get(recipeSel)
							.getSteps_Timer4().toString().equals("0")))) {

				StepsGetterSetter _ingDataObj;
				_ingDataObj = new StepsGetterSetter();
				_ingDataObj.setRecipe_Steps(_calreDexQuytechApplication
						.getRecipeContent().get(recipeSel).getRecipe_Steps()
						.toString());
				if ((((_calreDexQuytechApplication.getRecipeContent()
								.get(recipeSel).getSteps_Timer1() != null)
						&& !_calreDexQuytechApplication.getRecipeContent()
						.get(recipeSel).getSteps_Timer1().toString()
						.equals("") && !_calreDexQuytechApplication
						.getRecipeContent().get(recipeSel).getSteps_Timer1()
						.toString().equals("0")))) {

					_ingDataObj
							.setSteps_Timer1(_calreDexQuytechApplication
									.getRecipeContent().get(recipeSel)
									.getSteps_Timer1().toString());
					total_of_Timer = total_of_Timer
							+ timeStringHandle(_calreDexQuytechApplication
									.getRecipeContent().get(recipeSel)
									.getSteps_Timer1().toString());

				}
			}
		}

		// The cooking-time view ends up hidden on every call.
		btn_cooking_time.setVisibility(View.GONE);
	}

	/**
	 * Here we initializing click listener to Button instance
	 */
	private void initListener() {
		// All seven controls share one onClick, which dispatches on the view id.
		btn_Switch_TO_Main_Menu.setOnClickListener(this);
		btn_Recipe_Steps_Back.setOnClickListener(this);
		btn_Recipe_Steps_Next.setOnClickListener(this);
		btn_ingredients_Reminders.setOnClickListener(this);
		btn_cooking_time.setOnClickListener(this);
		btn_Recipe_Steps_Finish.setOnClickListener(this);
		btn_Recipe_Steps_Timer.setOnClickListener(this);

	}

	/**
	 * Handling click listeners
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_Switch_TO_Main_Menu:

			// Releases the recognizer before leaving, so no callback arrives after finish.
			try{
				if(sr!=null){
					sr.stopListening();
					sr.cancel();
					sr.destroy();
				}
				sr = null;
			}
			catch(Exception _e){/** Do nothing.. **/}
			// Turns hands-free off, so the next RecipeSteps instance will not start listening on
			// resume.
			_sharePref.setIsHandsFreeActivate(RecipeSteps.this, false);
			// Also closes the ingredients screen through its static reference if it is still
			// around.
			if (IngredientDetails.ingActivity != null) {
				IngredientDetails.ingActivity.finish();
			}

			CalreDexConstants.IsRecipeStepsToIngredient = false;
			Intent menuIntent = new Intent(RecipeSteps.this,
					Main_Menu_Activity.class);
			startActivityForResult(menuIntent, 1);

			// Clears the saved recipe so that the menu starts with no recipe selected.
			_sharePref.setChapterId(RecipeSteps.this, "");
			_sharePref.setReciepeId(RecipeSteps.this, 0);
			_sharePref.setReciepeName(RecipeSteps.this, "");
			finish();
			break;

		case R.id.txt_ingredients_Reminders:
			addedIngredientDialog();
			break;

		case R.id.btn_Recipe_Steps_Back:
				onRecipeBack();
			break;

		case R.id.btn_Recipe_Steps_Next:
			onRecipeNext();
			break;

		case R.id.btn_Recipe_Steps_Timer:

			// The recognizer is released before NewReminder opens, since this activity finishes
			// right after.
			try {
				if (sr != null) {
					sr.stopListening();
					sr.cancel();
					sr.destroy();
				}
				sr = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Saves the current position in the application object; onResume restores it when a
			// returning screen sets one of the resume flags.
			_calreDexQuytechApplication.setStepNo(stepNo);
			_calreDexQuytechApplication.setStepIndex(stepIndexNo);

			Intent new_timer = new Intent(RecipeSteps.this, NewReminder.class);
			// The minutes are sent as a string, for example "15".
			new_timer.putExtra("TIMER_TIME", timeOfTimer + "");
			startActivity(new_timer);

			// mark if this is the last step
			if (recipeSteps.size() == stepNo) {
				CalreDexConstants.is_Final_Step = true;
			}
			// The same value is also stored in the application object next to the saved position.
			_calreDexQuytechApplication.setStepTimerValue(timeOfTimer + "");
			finish();
			break;

		case R.id.btn_Recipe_Steps_Finish:

			try {
				if (sr != null) {
					sr.stopListening();
					sr.cancel();
					sr.destroy();
				}
				sr = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Hands-free is turned off and the all-done flag is saved before AllDoneVideo opens.
			_sharePref.setIsHandsFreeActivate(RecipeSteps.this, false);
			_sharePref.setIsBasicAllDone(RecipeSteps.this, true);
			CalreDexConstants.IsRecipeStepsToIngredient = false;
			Intent activity = new Intent(RecipeSteps.this, AllDoneVideo.class);
			startActivity(activity);
			finish();
			break;
		}

	}

	/**
	 * dialog for already added ingredients reminders
	 * */
	private void addedIngredientDialog() {

		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		// The dialog layout is inflated without a parent and then set as the dialog's content.
		viewList = getLayoutInflater().inflate(
				R.layout.ingredient_reminder_dailog_main, null);
		dialogMarketList = new Dialog(this);
		dialogMarketList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogMarketList.setContentView(viewList);
		dialogMarketList.show();

		// Reads the saved reminder list from preferences. If it is null or empty, no adapter is
		// set and the list shows nothing.
		_ingList = _sharePref.getIngredientData(this);

		TextView backToRecipe = (TextView) dialogMarketList
				.findViewById(R.id.txt_Back_To_Recipe);
		// The back link only dismisses the dialog, so the same step stays on screen.
		backToRecipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogMarketList.dismiss();
			}
		});

		lvForDialog = (ListView) viewList.findViewById(R.id.listView);

		if (_ingList != null && _ingList.size() > 0) {
			// Each saved string fills the childname TextView of one row layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.added_ingredient_reminder_child, R.id.childname,
					_ingList);
			lvForDialog.setAdapter(adapter);
		}

	}

	/**
	 * Called by the system when the device configuration changes while your
	 * this activity is running.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;

	}

	/**
	 * Parses a leading integer from timer text by trying three markers in order: text before "m"
	 * as minutes, text before "h" as hours times 60, and text before "-" as-is. A failed parse or
	 * a missing marker (substring with -1 throws) falls through to the next try, and 0 means no
	 * timer. For example, "10 mins" gives 10. "1 hour 30 min" fails at "m", because "1 hour 30" is
	 * not a number, and then gives 60 from "h". "5-7 min" fails at "m" and "h" and gives 5 from
	 * "-". Null input returns 0.
	 */
	private Integer timeStringHandle(String input) {

		int index_1stHours, index_2ndHours, index_3rdHours;
		String output = "";
		try {
			index_1stHours = input.indexOf("m");
			output = input.substring(0, index_1stHours);
			int _time = Integer.parseInt(output.trim());
			return _time;
		} catch (Exception _e) {
			try {
				index_2ndHours = input.indexOf("h");
				output = input.substring(0, index_2ndHours);
				int _times = Integer.parseInt(output.trim()) * 60;
				return _times;

			} catch (Exception _ex) {
				try {
					index_3rdHours = input.indexOf("-");
					output = input.substring(0, index_3rdHours);
					int _times = Integer.parseInt(output.trim());
					return _times;

				} catch (Exception _exe) {

					return 0;
				}
			}
		}

	}

	/**
	 * check the size and set the different images
	 * 
	 * @param index
	 */
	private void checkConfig(int index) {
		// Cycles the top background among three images by step number mod 3, choosing the image
		// size from the screen size bucket. For example, step 4 gives 1 and the purple image; an
		// unlisted bucket leaves the background unchanged.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		int couter = index % 3;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			if (couter == 0)
				_relativeLayout.setBackgroundResource(R.drawable.blueboy_bg);
			else if (couter == 1)
				_relativeLayout.setBackgroundResource(R.drawable.purpleboy_bg);
			else
				_relativeLayout.setBackgroundResource(R.drawable.pinkboy_bg);
			// 'small'
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			if (couter == 0)
				_relativeLayout.setBackgroundResource(R.drawable.blueboy_bg); // b
			else if (couter == 1)
				_relativeLayout.setBackgroundResource(R.drawable.purpleboy_bg); // p
			else
				_relativeLayout.setBackgroundResource(R.drawable.pinkboy_bg); // pink
			// 'normal'
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			if (couter == 0)
				_relativeLayout
						.setBackgroundResource(R.drawable.blue_boy_bg_large); // b
			else if (couter == 1)
				_relativeLayout
						.setBackgroundResource(R.drawable.prple_boy_bg_large); // p
			else
				_relativeLayout
						.setBackgroundResource(R.drawable.pink_boy_bg_large); // pink
			// 'large'
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			if (couter == 0)
				_relativeLayout
						.setBackgroundResource(R.drawable.blue_boy_bg_xlarge);
			else if (couter == 1)
				_relativeLayout
						.setBackgroundResource(R.drawable.prple_boy_bg_xlarge);
			else
				_relativeLayout
						.setBackgroundResource(R.drawable.pink_boy_bg_xlarge);
			// 'extra large'
			break;
		}
	}

	/**
	 * Runs on first show and on every return. stepsData reloads the steps first, so the list
	 * lookups below use the current recipe. Then at most one CalreDexConstants flag picks where to
	 * resume, using the position saved in the application object.
	 */
	@Override
	protected void onResume() {

		stepsData();
		// The recognizer is started only when hands-free mode is saved as active.
		if (_sharePref.getIsHandsFreeActivate(RecipeSteps.this)) {
			voiceRecognization();
		}
		
		/* if is_cancel is true ( cancel from timer Activity ) */
		if (CalreDexConstants.cancel_Timer_return_To_Recipe) {
			CalreDexConstants.cancel_Timer_return_To_Recipe = false;

			// Restores the exact step that was showing before the timer was cancelled.
			stepNo = _calreDexQuytechApplication.getStepNo();
			stepIndexNo = _calreDexQuytechApplication.getStepIndex();
			txt_recipe_steps.setText("Step \n" + stepNo);
			txt_recipe_content.setText(recipeSteps.get(stepIndexNo).toString());

			/* Final Step is coming then show the Finish Button */
			if (recipeSteps.size() == stepNo) {
				nextScreenpossibility = true;

				// Chapter "1" ends with Finish. Other chapters keep Next, which on the final step
				// leads to AllDoneVideo through nextScreenpossibility.
				if (chapterID.equals("1")) {
					btn_Recipe_Steps_Finish.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
				} else {
					btn_Recipe_Steps_Finish.setVisibility(View.GONE);
					btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
				}

			} else {
				btn_Recipe_Steps_Finish.setVisibility(View.GONE);
				btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
				btn_Recipe_Steps_Timer.setVisibility(View.GONE);
			}
		} else if (CalreDexConstants.next_Step_Remainder) {
			CalreDexConstants.next_Step_Remainder = false;

			stepNo = _calreDexQuytechApplication.getStepNo();
			stepIndexNo = _calreDexQuytechApplication.getStepIndex();

			btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);

			// increase the value of stepNo & stepIndexNo by 1 to move to the
			// next step

			stepNo++;
			stepIndexNo++;
			// For example, with 5 steps and a saved stepNo of 4, stepNo becomes 5 and the
			// final-step branch runs. If the saved step was already the last, stepNo passes the
			// size, neither branch matches, and the get below throws into the empty catch, leaving
			// the content text as it was.
			if (stepNo < recipeSteps.size()) {
				txt_recipe_steps.setText("Step \n" + stepNo);
			} else if (recipeSteps.size() == stepNo) {
				nextBoolean = false;
				txt_recipe_steps.setText("Final \nstep");
				nextScreenpossibility = true;

				if (_sharePref.getChapterId(this).equals("1")) {
					btn_Recipe_Steps_Next.setVisibility(View.GONE);
					btn_Recipe_Steps_Finish.setVisibility(View.VISIBLE);
				} else {
					btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Finish.setVisibility(View.GONE);
				}
			}
			try {
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
				if (timeStringHandle(recipeContentTime.get(stepIndexNo)
						.getSteps_Timer1().toString().trim()) != 0) {
					/* show timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);

					timeOfTimer = timeStringHandle(recipeContentTime.get(
							stepIndexNo).getSteps_Timer1().toString().trim());

				} else {
					/* hide timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
				}
			} catch (Exception _e) {

			}

		} else if (CalreDexConstants.is_Normal_Back_Pressed) {
			CalreDexConstants.is_Normal_Back_Pressed = false;

			stepNo = _calreDexQuytechApplication.getStepNo();
			stepIndexNo = _calreDexQuytechApplication.getStepIndex();

			txt_recipe_steps.setText("Step \n" + stepNo);
			txt_recipe_content.setText(recipeSteps.get(stepIndexNo).toString());
			try {
				if (timeStringHandle(recipeContentTime.get(stepIndexNo)
						.getSteps_Timer1().toString().trim()) != 0) {
					CalreDexConstants.isTimerActivity = true;
					/* show timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);

					timeOfTimer = timeStringHandle(recipeContentTime.get(
							stepIndexNo).getSteps_Timer1().toString().trim());

				} else {
					/* hide timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);

				}
			} catch (Exception _exe) {
				_exe.printStackTrace();
			}

			// Replaces the "Step" label set above when the restored step is the last one.
			if (recipeSteps.size() == stepNo) {
				txt_recipe_steps.setText("Final \nstep");
			}
		} else if (CalreDexConstants.IsComingFromNextStep) {
			CalreDexConstants.IsComingFromNextStep = false;
			stepNo = _calreDexQuytechApplication.getStepNo();
			stepIndexNo = _calreDexQuytechApplication.getStepIndex();
			try {
				if (timeStringHandle(recipeContentTime.get(stepIndexNo)
						.getSteps_Timer1().toString().trim()) != 0) {
					CalreDexConstants.isTimerActivity = true;
					/* show timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);

					timeOfTimer = timeStringHandle(recipeContentTime.get(
							stepIndexNo).getSteps_Timer1().toString().trim());

				} else {
					/* hide timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
					btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
					// On the last step of chapter "1" with no timer, Finish replaces Next.
					if (recipeSteps.size() == stepNo && chapterID.equals("1")) {
						btn_Recipe_Steps_Finish.setVisibility(View.VISIBLE);
						btn_Recipe_Steps_Next.setVisibility(View.GONE);
					}
				}
			} catch (Exception _exe) {
				_exe.printStackTrace();
			}

			if (recipeSteps.size() == stepNo) {
				nextScreenpossibility = true;
				txt_recipe_steps.setText("Final \nstep");
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
			} else if (stepNo > recipeSteps.size()) {

				// handle after finish the step..

				if (chapterID.equals("1")) {
					Intent main = new Intent(RecipeSteps.this,
							Main_Menu_Activity.class);
					startActivity(main);
					finish();
				} else {
					Intent done = new Intent(RecipeSteps.this,
							UserStatusUpdate.class);
					startActivity(done);
					finish();

				}

			} else if (stepNo < recipeSteps.size()) {
				txt_recipe_steps.setText("Step \n" + stepNo);
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
			}

		} else {
			// for next steps
			if (recipeSteps.size() == stepNo) {
				nextScreenpossibility = true;
				txt_recipe_steps.setText("Final \nstep");
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
			} else {
				txt_recipe_steps.setText("Step \n" + stepNo);
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
			}
		}
		// The voice commands follow the buttons shown: "next" and "timer" open the timer only
		// while the Timer button is on screen.
		CalreDexConstants.isTimerActivity = btn_Recipe_Steps_Timer.getVisibility() == View.VISIBLE;

		// Called at the end of the method; the framework only requires that it run.
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key acts like the Back button. Returning true consumes it, so the
		// default finish does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onRecipeBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True if any candidate transcription equals one of the listed words exactly. Matching is
	 * whole-string and case-sensitive, so "Next" or "next step" does not match; an empty list
	 * gives false.
	 */
	private boolean goNext(ArrayList<String> _String) {
		boolean isContain;
		for (int i = 0; i < _String.size(); i++) {
			if (_String.get(i).toString().equals("next")
					|| _String.get(i).toString().equals("text")
					|| _String.get(i).toString().equals("nex")) {
				isContain = true;
				return isContain;
			}
		}
		isContain = false;
		return isContain;
	}

	/**
	 * Same exact-match check as goNext, against a larger word set, each word accepted exactly as
	 * listed.
	 */
	private boolean goBack(ArrayList<String> _String) {
		boolean isContain;
		for (int i = 0; i < _String.size(); i++) {
			if (_String.get(i).toString().equals("back")
					|| _String.get(i).toString().equals("back up")
					|| _String.get(i).toString().equals("bank")
					|| _String.get(i).toString().equals("bak")
					|| _String.get(i).toString().equals("bec")
					|| _String.get(i).toString().equals("beck")
					|| _String.get(i).toString().equals("buc")) {
				isContain = true;
				return isContain;
			}
		}
		isContain = false;
		return isContain;
	}

	/**
	 * Matches only the exact phrases "timer" or "timer option".
	 */
	private boolean goToTimer(ArrayList<String> _String) {
		boolean isContain;
		for (int i = 0; i < _String.size(); i++) {
			if (_String.get(i).toString().equals("timer")
					|| _String.get(i).toString().equals("timer option")) {
				isContain = true;
				return isContain;
			}
		}
		isContain = false;
		return isContain;
	}

	/**
	 * Matches any one of the four exact finish words.
	 */
	private boolean goFinished(ArrayList<String> _String) {
		boolean isContain;
		for (int i = 0; i < _String.size(); i++) {
			if (_String.get(i).toString().equals("finish")
					|| _String.get(i).toString().equals("finished")
					|| _String.get(i).toString().equals("done")
					|| _String.get(i).toString().equals("end")) {
				isContain = true;
				return isContain;
			}
		}
		isContain = false;
		return isContain;
	}

	/**
	 * Moves back one step, or at step 1 leaves for the ingredients screen. Flags are reset first
	 * so that no stale timer or final-step state survives.
	 */
	private void onRecipeBack() {
		CalreDexConstants.cancel_Timer_return_To_Recipe = false;
		CalreDexConstants.isTimerActivity = false;
		nextScreenpossibility = false;
		btn_cooking_time.setVisibility(View.GONE);
		btn_Recipe_Steps_Finish.setVisibility(View.GONE);
		// For example, stepNo 3 and index 2 become stepNo 2 and index 1, and the label and content
		// are redrawn for that step.
		if (stepNo > 1)
		{
			stepNo = stepNo - 1;
			stepIndexNo = stepIndexNo - 1;
			checkConfig(stepNo);
			nextBoolean = true;
			btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
			txt_recipe_steps.setText("Step \n" + stepNo);
			try {
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());

				if (timeStringHandle(recipeContentTime.get(stepIndexNo)
						.getSteps_Timer1().toString().trim()) != 0) {
					CalreDexConstants.isTimerActivity = true;
					/* show timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);

					timeOfTimer = timeStringHandle(recipeContentTime.get(
							stepIndexNo).getSteps_Timer1().toString().trim());

				} else {
					/* hide timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}
		} else {
			// Lets the voice listener know the recognizer is destroyed and the activity is
			// finishing, so it must not restart listening.
			isFirstStep = true;
			try {
				if (sr != null) {
					sr.stopListening();
					sr.cancel();
					sr.destroy();
				}
				sr = null;
			} catch (Exception _e) {/** Do nothing.. **/
			}
			// Tells the ingredients screen that it was opened from the steps.
			CalreDexConstants.IsRecipeStepsToIngredient = true;
			Intent _ingIntent = new Intent(this, IngredientDetails.class);
			startActivity(_ingIntent);
			finish();
		}
	}

	/**
	 * The first press on the final step only marks it. A press while nextScreenpossibility is
	 * already true ends the recipe.
	 */
	private void onRecipeNext() {
		if (!nextScreenpossibility) {
			// At the last step the counters stay put and only the final-step handling below
			// applies.
			if (stepNo < recipeSteps.size()) {
				stepNo = stepNo + 1;
				stepIndexNo = stepIndexNo + 1;
				txt_recipe_steps.setText("Step \n" + stepNo);
				checkConfig(stepNo);

			}

			if (recipeSteps.size() == stepNo) {
				nextBoolean = false;
				txt_recipe_steps.setText("Final \nstep");

				nextScreenpossibility = true;
			}

			// A missing timer text throws here and lands in the empty catch, leaving the buttons
			// as they were.
			try {
				txt_recipe_content.setText(recipeSteps.get(stepIndexNo)
						.toString());
				if (timeStringHandle(recipeContentTime.get(stepIndexNo)
						.getSteps_Timer1().toString().trim()) != 0) {
					CalreDexConstants.isTimerActivity = true;
					/* show timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.VISIBLE);
					btn_Recipe_Steps_Next.setVisibility(View.GONE);

					timeOfTimer = timeStringHandle(recipeContentTime.get(
							stepIndexNo).getSteps_Timer1().toString().trim());

					// mark if this is the last step
					if (recipeSteps.size() == stepNo) {
						CalreDexConstants.is_Final_Step = true;
					}
				} else {
					/* hide timer button */
					btn_Recipe_Steps_Timer.setVisibility(View.GONE);
					btn_Recipe_Steps_Finish.setVisibility(View.GONE);
					btn_Recipe_Steps_Next.setVisibility(View.VISIBLE);
					// In chapter "1" the final step without a timer shows Finish in place of Next.
					if (recipeSteps.size() == stepNo) {
						if (chapterID.equals("1")) {
							btn_Recipe_Steps_Finish.setVisibility(View.VISIBLE);
							btn_Recipe_Steps_Next.setVisibility(View.GONE);
							btn_Recipe_Steps_Timer.setVisibility(View.GONE);
						}
					}
				}

			} catch (Exception e) {

			}
		} else {

			// recipe finished, show the all done screen
			if (!chapterID.equalsIgnoreCase("1")) {
				_sharePref.setIsHandsFreeActivate(this, false);
				Intent _done = new Intent(this, AllDoneVideo.class);
				startActivity(_done);
				finish();
				CalreDexConstants.cancel_Timer_return_To_Recipe = false;
				try {
					if (sr != null) {
						sr.stopListening();
						sr.cancel();
						sr.destroy();
					}
					sr = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				_sharePref.setIsBasicAllDone(this, true);
				CalreDexConstants.IsRecipeStepsToIngredient = false;
				Intent activity = new Intent(RecipeSteps.this,
						AllDoneVideo.class);
				startActivity(activity);
				finish();

				CalreDexConstants.cancel_Timer_return_To_Recipe = false;
				_sharePref.setIsHandsFreeActivate(this, false);
				try {
					if (sr != null) {
						sr.stopListening();
						sr.cancel();
						sr.destroy();
					}
					sr = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Reset so that a later press does not finish again if this instance keeps running.
			nextScreenpossibility = false;
		}
	}

	@Override
	protected void onPause() {
		// Destroy releases the recognizer, as on every path that drops it. Clearing sr makes the
		// next hands-free onResume build a new one.
		try {
			if (sr != null) {
				sr.stopListening();
				sr.cancel();
				sr.destroy();
			}
			sr = null;

		} catch (Exception _e) {
			_e.printStackTrace();
		}
		sr = null;
		super.onPause();
	}

	/**
	 * Receives recognizer callbacks and turns recognized words into the same navigation actions
	 * the buttons perform.
	 */
	class listener implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
			Log.d(TAG, "onReadyForSpeech");
		}

		public void onBeginningOfSpeech() {
			Log.d(TAG, "onBeginningOfSpeech");
		}

		public void onRmsChanged(float rmsdB) {

		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {

		}

		/**
		 * After any recognition error the same recognizer is cancelled and restarted with the
		 * saved intent, so listening continues until sr is destroyed.
		 */
		public void onError(int error) {
			try {

				if (sr != null) {
					sr.stopListening();
					sr.cancel();
					sr.startListening(iSpeechIntent);
				}
			} catch (Exception _e) {
				_e.printStackTrace();
			}

		}

		/**
		 * Candidates are tested in the order next, back, timer, finish. The first command whose
		 * word set matches any candidate wins; anything else just restarts listening.
		 */
		public void onResults(Bundle results) {
			String str = new String();
			Log.d(TAG, "onResults " + results);

			ArrayList<String> data = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

			try {
				if (goNext(data)) {
					// isTimerActivity mirrors the Timer button's visibility, so on a timer step
					// "next" opens the timer instead of advancing.
					if (CalreDexConstants.isTimerActivity) {
						CalreDexConstants.isTimerActivity = false;

						_calreDexQuytechApplication.setStepNo(stepNo);
						_calreDexQuytechApplication.setStepIndex(stepIndexNo);

						// mark if this is the last step
						if (recipeSteps.size() == stepNo) {
							CalreDexConstants.is_Final_Step = true;
						}
						_calreDexQuytechApplication.setStepTimerValue(timeOfTimer
								+ "");
						Intent new_timer = new Intent(RecipeSteps.this,
								NewReminder.class);
						new_timer.putExtra("TIMER_TIME", timeOfTimer + "");
						startActivity(new_timer);
						finish();
						try {
							if(sr!=null){
								sr.stopListening();
								sr.cancel();
								sr.destroy();
							}
							sr = null;
						} catch (Exception _e) {/** Do nothing.. **/
						}
					} else {
						// On the final step, onRecipeNext leaves the screen, so the recognizer is
						// destroyed. Otherwise it is restarted for the next command.
						if (recipeSteps.size() == stepNo) {
							onRecipeNext();
							try {
								if(sr!=null){
									sr.stopListening();
									sr.cancel();
									sr.destroy();
								}
								sr = null;
							} catch (Exception _e) {/** Do nothing.. **/
							}
						} else {
							onRecipeNext();
							try {
								if(sr!=null){
									sr.stopListening();
									sr.cancel();
								}
							} catch (Exception _e) {/** Do nothing.. **/
							}
							sr.startListening(iSpeechIntent);
						}
					}
				} else if (goBack(data)) {
					onRecipeBack();
					// At step 1, onRecipeBack has already destroyed sr and finished, so listening
					// is restarted only when the step actually changed.
					if(!isFirstStep){
					try {
						if(sr!=null){
							sr.stopListening();
							sr.cancel();
						}
					} catch (Exception _e) {/** Do nothing.. **/
					}
					sr.startListening(iSpeechIntent);
					}
				} else if (goToTimer(data)) {

					if (CalreDexConstants.isTimerActivity) {
						CalreDexConstants.isTimerActivity = false;

						_calreDexQuytechApplication.setStepNo(stepNo);
						_calreDexQuytechApplication.setStepIndex(stepIndexNo);

						// mark if this is the last step
						if (recipeSteps.size() == stepNo) {
							CalreDexConstants.is_Final_Step = true;
						}
						_calreDexQuytechApplication.setStepTimerValue(timeOfTimer
								+ "");
						Intent new_timer = new Intent(RecipeSteps.this,
								NewReminder.class);
						new_timer.putExtra("TIMER_TIME", timeOfTimer + "");
						startActivity(new_timer);
						finish();
						try {
							if(sr!=null){
								sr.stopListening();
								sr.cancel();
								sr.destroy();
							}
							sr = null;
						} catch (Exception _e) {/** Do nothing.. **/
						}
					} else {
						// With no timer on this step, "timer" is ignored and listening resumes.
						try {
							if(sr!=null){
								sr.stopListening();
								sr.cancel();
							}
						} catch (Exception _e) {/** Do nothing.. **/
						}
						sr.startListening(iSpeechIntent);
					}

				} else if (goFinished(data)) {
					// A finish word acts only on the final step. For example, "done" on step 2 of
					// 5 just resumes listening.
					if (recipeSteps.size() == stepNo) {
						onRecipeNext();
						try{
							if(sr!=null){
								sr.stopListening();
								sr.cancel();
								sr.destroy();
							}
							sr = null;
						}
						catch(Exception _e){/** Do nothing.. **/}
					} else {
						try {
							if(sr!=null){
								sr.stopListening();
								sr.cancel();
							}
						} catch (Exception _e) {/** Do nothing.. **/
						}
						sr.startListening(iSpeechIntent);
					}
				} else {
					// No command matched, so the recognizer listens again with the same intent.
					try {
						if(sr!=null){
							sr.stopListening();
							sr.cancel();
						}
					} catch (Exception _e) {/** Do nothing.. **/}
					sr.startListening(iSpeechIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void onPartialResults(Bundle partialResults) {
			Log.d(TAG, "onPartialResults");
		}

		public void onEvent(int eventType, Bundle params) {
			Log.d(TAG, "onEvent " + eventType);
		}
	}
}
