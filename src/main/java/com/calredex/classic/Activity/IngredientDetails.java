/*
 * Shows the ingredient list for the recipe and chapter whose ids are stored in shared preferences.
 * The user can swap an ingredient for one of up to two substitutes, switch quantities between
 * metric, imperial and cups, bookmark or share the recipe, and move to the steps or back to the
 * recipe by button, back key or voice. Two index-aligned lists carry the data: _ingredient_Array
 * keeps each database row with every name and quantity, and _ingredient_Array_Org holds the name
 * and single quantity each row currently shows and backs the adapter. onResume rebuilds both from
 * the database, then after a pause or a return from the steps screen swaps in the displayed list
 * kept by the application object, so earlier choices survive. While hands-free is on, a
 * SpeechRecognizer keeps restarting after errors and unmatched results and acts on spoken next,
 * back and ok words.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.CommonDialog;
import com.calredex.classic.Utils.ConnectionDetector;
import com.calredex.classic.Utils.IngredientsGetterSetter;
import com.calredex.classic.Utils.PlaySound;
import com.calredex.classic.broadcast.NetworkBroadcast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IngredientDetails extends Activity implements OnClickListener
{
	private static final String TAG = IngredientDetails.class.getName();
	private ListView _listView_Ingredients;	
	private Button _btn_Ingredient_Share,_btn_Ingredient_BookMark,_btn_Ingredient_Back,_btn_Ingredient_Next;
	private DataBaseManager dataBase;
	/**
	 * Not read or written anywhere in this class.
	 */
	boolean isAlternate = false;
	private TextView _txt_Recipe_Title;
	private TextView _txt_Substitution;
	private TextView _txt_Convert;
	private TextView txt_Ingredient;
	private String _recipeName,_chapter_id,_chapter_name,_recipe_Pic,_recipeIntro,_recipe_launch_status;
	private int _recipeID;
	IngredientAdapter ingredAdapter;
	private CommonDialog _dialog;
	private CalreDexQuytechApplication  _calreDexQuytechApplication;
	/**
	 * Full database rows in query order, with substitute names and quantities in all three units;
	 * read by index alongside _ingredient_Array_Org.
	 */
	private ArrayList<IngredientsGetterSetter> _ingredient_Array;
	/**
	 * Created empty in IntializeIngredientView and only read by the logging loop in onResume.
	 */
	private ArrayList<IngredientsGetterSetter> _ingredient_Array_Copy;
	/**
	 * Displayed rows: one shown name and one quantity string per ingredient, at the same index as
	 * its row in _ingredient_Array. The adapter, the Next action and onPause all read this list.
	 */
	private ArrayList<IngredientsGetterSetter> _ingredient_Array_Org;
	private Intent iSpeechIntent;
	private SpeechRecognizer sr;
	private CalreDexSharedPreference _sharePref;
	private PlaySound playSound;
	/**
	 * Public and static, and overwritten by every onCreate, so it refers to the most recently
	 * created instance of this screen.
	 */
	public static Activity ingActivity;
	Button  btn_Activate_Handfree;
	/**
	 * Holds the hands-free confirmation dialog so the voice handlers can dismiss it; it is nulled
	 * once dismissed.
	 */
	private Dialog alert;
	Handler handler;
	/**
	 * Set by onPause when the screen is left without a navigation action, so the next onResume
	 * restores the list kept by the application object.
	 */
	private boolean IsFromPause = false;
	/**
	 * Set just before a navigation starts, which stops onPause from storing the list again and
	 * from marking the next resume as a return from pause.
	 */
	private boolean onPressed = false;
	/**
	 * Unit used to build displayed quantities. onResume loads it from the temporary measurement
	 * preference, not the base one.
	 */
	private String _measurementPref = ""; 
	/**
	 * Unit chosen in the conversion dialog during this instance; empty until Done is pressed
	 * there. When it is empty, substitution falls back to _measurementPref.
	 */
	private String _tempMeasurementPref = ""; 
	protected static final int RESULT_SPEECH = 0;
	private final int CLOSE_ALL_ACTIVITY = 5 ;
	/**
	 * Set to true when the user starts speaking; it is not cleared in this class.
	 */
	public boolean isSpeechRecognizerAlive=false;
	/**
	 * Plays the hands-free activation sound and is released in onDestroy.
	 */
	MediaPlayer _media;
	ConnectionDetector connectionDetector;
	/**
	 * Positions 0 to 6 are read by index in both fill methods; "_id" at position 7 is not read
	 * there.
	 */
	private String COL_NAME[] = { "ingredients_name", "substitute_id_1",
			"substitute_id_2", "ingredients_quantity",
			"alternate_1_ingredient_quantity",
			"alternate_2_ingredient_quantity", "ingredients_metrices", "_id" };
	String selectedValue = "";
	int alternate_pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout must be set before IntializeIngredientView, because that method looks up
		// views with findViewById and would get null without it.
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.ingredients);
		ingActivity = this;
		// Keeps the display on while this screen is in front, for reading the list hands-free.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		IntializeIngredientView();		
		setButtonListener();
		playSound = PlaySound.getSingletonObject();
	}
	
	/**
	 * Starts a fresh listening session, replacing any earlier recognizer, and makes sure the
	 * connectivity receiver is registered. onResume calls it when hands-free is already on, and
	 * the activation dialog calls it when hands-free is turned on.
	 */
	private void voiceRecognization() 
	{
		// Stops and drops any earlier recognizer first, so two listeners never run at once; a
		// failure while stopping is ignored.
		try {
			if (sr != null) {
				sr.stopListening();
				sr.cancel();
			}
			sr = null;
		} catch (Exception e) {

		}
		// A new recognizer is built only when the teardown above reached the point of clearing sr.
		if (sr == null)
		{
			try {
				sr = SpeechRecognizer.createSpeechRecognizer(this);
				// Results and errors go to the inner listener class, which decides whether to
				// navigate or to listen again.
				sr.setRecognitionListener(new listener());
				iSpeechIntent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				// Free-form recognition returns whole phrases. The matcher methods compare these
				// phrases with fixed words.
				iSpeechIntent.putExtra(
						RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

				iSpeechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
						"voice.recognition.test");

				// Up to three hypotheses come back per utterance. Each one is checked in turn, so
				// a match in any of them counts.
				iSpeechIntent.putExtra(
						RecognizerIntent.EXTRA_MAX_RESULTS, 3);

				// The same intent is reused by the listener whenever it restarts listening.
				sr.startListening(iSpeechIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// While listening, a lost connection shows NetworkBroadcast's dialog.
		if (_calreDexQuytechApplication.getNetworkBroadcast() == null) {
			// The application-level holder being non-null marks the receiver as registered.
			// onPause unregisters it and clears the holder, so the pairing stays balanced across
			// resumes.
			_calreDexQuytechApplication.setNetworkBroadcast(new NetworkBroadcast(this));
			registerReceiver(_calreDexQuytechApplication.getNetworkBroadcast(),
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * Reloads the recipe context from preferences each time, so this instance always shows
	 * whatever recipe the preferences point to now.
	 */
	@Override
	protected void onResume() 
	{
		_recipeName = _sharePref.getReciepeName(this);
		_recipeID = _sharePref.getReciepeId(this);
		_chapter_id = _sharePref.getChapterId(this);
		_recipe_Pic = _sharePref.getRecipePic(this);
		_chapter_name = _sharePref.getChapterName(this);
		_recipe_launch_status = _sharePref.getRecipeLaunchMode(this);
		_recipeIntro = _sharePref.getRecipeIntro(this);
		// The temporary unit is what gets displayed. If it differs from the saved base unit, the
		// label offers a reversal; for example, temp "imperial" with base "metric" gives "Convert
		// Back?".
		_measurementPref = _sharePref.getTempMeasurementPref(this);
		if (_measurementPref.equals(_sharePref.getMeasurementPref(this)))
		{
			_txt_Convert.setText("Conversion Options");			
		}
		else
		{
			_txt_Convert.setText("Convert Back?");	
		}
		
		// Rebuilds both lists from the database in _measurementPref units. This drops any
		// substitutions until the branches below restore them.
		fillDataToArrayList();
		// Coming back from the steps screen: the displayed list kept by the application object
		// replaces the freshly built one, so substitutions and conversions carry over. The flag is
		// then consumed.
		if (CalreDexConstants.IsRecipeStepsToIngredient)
		{
			if (_ingredient_Array_Org != null) 
			{
				_ingredient_Array_Org.clear();
			}
			_ingredient_Array_Org = _calreDexQuytechApplication.get_ingrdientList();
			CalreDexConstants.IsRecipeStepsToIngredient = false;
		}		
		else
		{
			// Only a resume after onPause stored the list restores it. A plain first start keeps
			// the database list.
			if (IsFromPause)
			{
				if (_ingredient_Array_Org != null) 
				{
					_ingredient_Array_Org.clear();
				}
				_ingredient_Array_Org = _calreDexQuytechApplication.get_ingrdientList();
				IsFromPause = false;
			}			
		}
		for (int i = 0; i < _ingredient_Array_Copy.size(); i++) 
		{
			Log.d("_ingredient_Array_Copy", ""+_ingredient_Array_Copy.get(i).get_ingredientName_Org());
		}
		
		// A new adapter is bound on every resume, so it picks up whichever list object the field
		// now holds.
		if (_ingredient_Array_Org != null) 
		{
			ingredAdapter = new IngredientAdapter(this, R.layout.ingredients_list_row, R.id.txt_Ingredient_Name,  _ingredient_Array_Org);
			_listView_Ingredients.setAdapter(ingredAdapter);			
		}	
		
		_txt_Recipe_Title.setText(_recipeName);
		// Hands-free stays on across resumes, so listening is restarted here, after the list is
		// ready, whenever the preference is set.
		if (_sharePref.getIsHandsFreeActivate(this)) 
		{
			voiceRecognization();
		}
		super.onResume();
	}

	/**
	 * Reads the recipe's ingredient rows and refills both lists in step, so index i in each list
	 * refers to the same row. The display entry takes its quantity from the column matching
	 * _measurementPref.
	 */
	private void fillDataToArrayList() 
	{
		Cursor cursor = fetchChapterDetails();
		// Both lists are cleared before refilling; without this, each resume would append a second
		// copy of every row.
		if (_ingredient_Array != null) 
		{
			_ingredient_Array.clear();
		}
		if (_ingredient_Array_Org != null) 
		{
			_ingredient_Array_Org.clear();
		}
		
		while (cursor.moveToNext()) 
		{

			// Column indexes are looked up on every row. They come from the column names, so the
			// SELECT * column order does not matter.
			int ingredientName = cursor.getColumnIndex(COL_NAME[0]);
			int substitute_1 = cursor.getColumnIndex(COL_NAME[1]);
			int substitute_2 = cursor.getColumnIndex(COL_NAME[2]);
			int ingredientQunatity = cursor.getColumnIndex(COL_NAME[3]);
			int substitute_1_Qunatity = cursor.getColumnIndex(COL_NAME[4]);
			int substitute_2_Qunatity = cursor.getColumnIndex(COL_NAME[5]);
			int ingredientMetrices = cursor.getColumnIndex(COL_NAME[6]);
			
			int ingredientImperial = cursor.getColumnIndex("ingredient_in_imperial");
			int ingredientCups = cursor.getColumnIndex("ingredient_in_cups");
			int subs_1_Imperial = cursor.getColumnIndex("alternate_ingredient1_in_imperial");
			int subs_2_Imperial = cursor.getColumnIndex("alternate_ingredient2_in_imperial");
			int subs_1_Cups = cursor.getColumnIndex("alternate_ingredient1_in_cups");
			int subs_2_Cups = cursor.getColumnIndex("alternate_ingredient2_in_cups");
			

			// A column missing from the table gives index -1, and getString then fails, so all
			// these column names must exist in recipee_ingredients.
			String ingredient_Name = cursor.getString(ingredientName);
			String ingredient_Quantity = cursor.getString(ingredientQunatity);
			String subs_1 = cursor.getString(substitute_1);
			String subs_2 = cursor.getString(substitute_2);
			String subs_1_Quantity = cursor.getString(substitute_1_Qunatity);
			String subs_2_Quantity = cursor.getString(substitute_2_Qunatity);
			
			String _quantity_Imperial = cursor.getString(ingredientImperial);
			String Sub1_Quantity_Imperial = cursor.getString(subs_1_Imperial);
			String Sub2_Quantity_Imperial = cursor.getString(subs_2_Imperial);
			
			String _quantity_Cups = cursor.getString(ingredientCups);
			String Sub1_Quantity_Cups = cursor.getString(subs_1_Cups);
			String Sub2_Quantity_Cups = cursor.getString(subs_2_Cups);
			
			String ingredient_Metrices = cursor.getString(ingredientMetrices);

			IngredientsGetterSetter ingredientsGetterSetter = new IngredientsGetterSetter();
			ingredientsGetterSetter.set_ingredientName(ingredient_Name);
			ingredientsGetterSetter.set_ingredientQuantity(ingredient_Quantity);
			
			// Substitute fields that are NULL in the database become empty strings, because
			// getView calls toString and length on them to decide between "view" and "N/A".
			if (subs_1 != null) 
			{
				ingredientsGetterSetter.set_substitute_1(subs_1);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_1("");
			}
			if (subs_2 != null) 
			{
				ingredientsGetterSetter.set_substitute_2(subs_2);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_2("");
			}
			if (subs_1_Quantity != null) 
			{
				ingredientsGetterSetter.set_substitute_1_Quantity(subs_1_Quantity);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_1_Quantity("");
			}
			if (subs_2_Quantity != null) 
			{
				ingredientsGetterSetter.set_substitute_2_Quantity(subs_2_Quantity);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_2_Quantity("");
			}
			// The main name, base quantity, imperial and cups values are stored as read, without
			// the empty-string fallback used for substitutes.
			ingredientsGetterSetter.set_ingredientMetrices(ingredient_Metrices);
			
			ingredientsGetterSetter.set_quantityImperial(_quantity_Imperial);
			if (Sub1_Quantity_Imperial != null) 
			{
				ingredientsGetterSetter.set_subs_1_Imperial(Sub1_Quantity_Imperial);
			}
			else
			{
				ingredientsGetterSetter.set_subs_1_Imperial("");
			}
			if (Sub2_Quantity_Imperial != null)
			{
				ingredientsGetterSetter.set_subs_2_Imperial(Sub2_Quantity_Imperial);
			}
			else
			{
				ingredientsGetterSetter.set_subs_2_Imperial("");
			}
			ingredientsGetterSetter.set_quantityCups(_quantity_Cups);
			if (Sub1_Quantity_Cups != null)
			{
				ingredientsGetterSetter.set_subs_1_Cups(Sub1_Quantity_Cups);
			}
			else
			{
				ingredientsGetterSetter.set_subs_1_Cups("");
			}
			if (Sub2_Quantity_Cups != null)
			{
				ingredientsGetterSetter.set_subs_2_Cups(Sub2_Quantity_Cups);
			}
			else
			{
				ingredientsGetterSetter.set_subs_2_Cups("");
			}
			// The full row always goes into _ingredient_Array. The display entry is built
			// separately below, so later changes to what is shown never touch this source data.
			_ingredient_Array.add(ingredientsGetterSetter);

			IngredientsGetterSetter ingredientsGetterSetter1 = new IngredientsGetterSetter();
			// Picks the quantity column case-insensitively: "metric" uses ingredients_quantity,
			// "imperial" uses ingredient_in_imperial, and "cups" uses ingredient_in_cups. Any
			// other value, including an empty one, falls back to ingredients_quantity. For
			// example, "Cups" shows the cups column.
			if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("metric")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(ingredient_Quantity);
				_ingredient_Array_Org.add(ingredientsGetterSetter1);
			}
			else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("imperial")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(_quantity_Imperial);
				_ingredient_Array_Org.add(ingredientsGetterSetter1);
			}
			else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("cups")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(_quantity_Cups);
				_ingredient_Array_Org.add(ingredientsGetterSetter1);
			}
			else
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(ingredient_Quantity);
				_ingredient_Array_Org.add(ingredientsGetterSetter1);
			}
			
		}
		// The cursor is closed once all rows are copied into the lists.
		if (!cursor.isClosed()) 
		{
			cursor.close();
		}
	}

	/*
	 * Method to intialize and set the object to each variable
	 */
	private void IntializeIngredientView() 
	{
		// The application object holds state shared across screens: the displayed ingredient list
		// and the network receiver.
		_calreDexQuytechApplication = (CalreDexQuytechApplication) getApplication();
		_sharePref = CalreDexSharedPreference.getSingletonObject();		
		dataBase = DataBaseManager.instance();
		playSound = PlaySound.getSingletonObject();
		_media = new MediaPlayer();
		// The three lists are created once here. Later code clears and refills them or replaces
		// the reference, but never nulls them.
		_ingredient_Array = new ArrayList<IngredientsGetterSetter>();
		_ingredient_Array_Org = new ArrayList<IngredientsGetterSetter>();
		_ingredient_Array_Copy = new ArrayList<IngredientsGetterSetter>();
		_txt_Recipe_Title = (TextView) findViewById(R.id.txt_Recipe_Title);
		_txt_Substitution = (TextView) findViewById(R.id.txt_Substitution);
		_txt_Convert = (TextView) findViewById(R.id.txt_Convert);
		_btn_Ingredient_Share = (Button) findViewById(R.id.btn_Ingredient_Share);
		_btn_Ingredient_BookMark = (Button) findViewById(R.id.btn_Ingredient_BookMark);
		_btn_Ingredient_Back = (Button) findViewById(R.id.btn_Ingredient_Back);
		_btn_Ingredient_Next = (Button) findViewById(R.id.btn_Ingredient_Next);
		_listView_Ingredients = (ListView) findViewById(R.id.listView_Ingredients);
		btn_Activate_Handfree = (Button) findViewById(R.id.btn_Activate_Handfree);
		
		// Starting labels. onResume and the dialogs switch them to the "Back?" wording when the
		// shown list differs from the original.
		_txt_Convert.setText("Conversion Options");
		_txt_Substitution.setText("Substitution Options");		
		
		// Shared dialog helper used for the confirmation and information messages on this screen.
		_dialog = new CommonDialog(this);
		connectionDetector = new ConnectionDetector(this);

		btn_Activate_Handfree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles hands-free on or off depending on the stored preference.
				handsFree();
			}
		});
		_listView_Ingredients.setOnItemClickListener(new OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Tapping a row only logs its id. Substitution opens from the row's alternative
				// text, not from the row itself.
				Log.i("Position of item", "  "+ adapter.getItemIdAtPosition(position));	
			}
		});
	}

	/*
	 * Method to attach onClick Listener to Buttons
	 */
	private void setButtonListener()
	{
		// Each of these views is routed to this activity's onClick, which branches on the view id.
		_btn_Ingredient_Share.setOnClickListener(this);
		_btn_Ingredient_BookMark.setOnClickListener(this);
		_btn_Ingredient_Next.setOnClickListener(this);
		_btn_Ingredient_Back.setOnClickListener(this);
		_txt_Substitution.setOnClickListener(this);
		_txt_Convert.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_Ingredient_BookMark:
			{
				bookMarkMessage();
			}
			break;
		case R.id.btn_Ingredient_Share:			
			{
				// Opens the share screen and closes this one; no list state is stored on this
				// path.
				final Intent _shareIntent = new Intent(this, LetEveryOneKnow.class);
				startActivity(_shareIntent);
				finish();
			}
			break;
		case R.id.btn_Ingredient_Next:
			{	
				try 
				{
					// Listening is stopped before leaving, so no result can arrive after the steps
					// screen is shown.
					if (sr != null) 
					{
						sr.stopListening();
						sr.cancel();
					} 
					
					sr = null;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				ArrayList<String> ingList = new ArrayList<String>();
				String[] ingredientReminderList = new String[_ingredient_Array_Org.size()];
				for (int i = 0; i < _ingredient_Array_Org.size(); i++) 
				{
					// Each entry is "name - quantity" taken from the displayed list, so it
					// reflects current substitutions and units. For example, "Butter" with "100 g"
					// gives "Butter - 100 g".
					ingredientReminderList[i] = _ingredient_Array_Org.get(i).get_ingredientName_Org().toString() + " - " + _ingredient_Array_Org.get(i).get_ingredientQty_Org().toString();
					String list = _ingredient_Array_Org.get(i).get_ingredientName_Org().toString() + " - " + _ingredient_Array_Org.get(i).get_ingredientQty_Org().toString();
					ingList.add(list);
				}
				_sharePref.setIngredientList(this, ingList);
				
				// Marks the departure as a navigation, so onPause does not treat it as a pause to
				// restore from.
				onPressed = true;
				// The steps screen and a later return here read the current displayed list from
				// the application object.
				_calreDexQuytechApplication.set_ingrdientList(_ingredient_Array_Org);
				final Intent recipeSteps = new Intent(this,RecipeSteps.class);
				startActivity(recipeSteps);
				finish();
			}
			break;
		case R.id.btn_Ingredient_Back:
			{
				try 
				{
					if (sr != null) 
					{
						sr.stopListening();
						sr.cancel();
					} 
					
					sr = null;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}			
				onPressed = true;
				// Clears the shared pause and stop flags before returning to the recipe details.
				CalreDexConstants.IsFromPause = false;
				CalreDexConstants.IsFromStop = false;
				// Leaving through Back also turns hands-free off, so it does not restart on
				// another screen.
				_sharePref.setIsHandsFreeActivate(this, false);
				final Intent recipeIntent = new Intent(this,RecipeDetails.class);
				startActivity(recipeIntent);
				finish();
			}
			break;
		case R.id.txt_Substitution:
			{
				_dialog.showDialog(getString(R.string.Txt_Subs));
			}
			break;
		case R.id.txt_Convert:
			{
				showMeasurementDialog();
			}
			
			break;
			
		default:
			break;
		}
	}
	/*
	 * Method to ask before bookmarking the recipe
	 */
	private void bookMarkMessage()
	{
		// Asks for confirmation before bookmarking. Only OK saves anything, and the dialog cannot
		// be dismissed by tapping outside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
		myMsg.setText("Do you want to bookmark this recipe?");
		myMsg.setTextSize(20);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		builder.setView(myMsg).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) 
							{	
								// The recipe is saved before the confirmation appears, so the
								// message only follows an attempted save.
								bookMarkRecipe();
								_dialog.showDialog("You'll be taken directly back to this recipe next time you open the Cake-Boy app!");
							}
						}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
		Dialog alert = builder.create();
		try 
		{
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the current recipe context loaded in onResume into JSON and stores it through the
	 * preference helper. Any JSON or storage error is logged and nothing else happens.
	 */
	private void bookMarkRecipe()
	{
		try 
		{
			JSONObject json = new JSONObject();
			json.put("recipees_id", _recipeID);
			json.put("recipees_name", _recipeName);			
			json.put("recipees_intro", _recipeIntro);
			json.put("recipee_pic", _recipe_Pic);
			json.put("chapter_id", _chapter_id);			
			json.put("chapter_name", _chapter_name);
			json.put("recipe_launch_status", _recipe_launch_status);
			_sharePref.saveBookmarkRecipee(this,json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Selects this recipe's rows in the current chapter, ordered by ingredients_id ascending. That
	 * order fixes the list index that both lists and the adapter rely on.
	 */
	private Cursor fetchChapterDetails()
	{
		final String query = "SELECT * FROM recipee_ingredients where recipee_id="+_recipeID + " and chapter_id="+_chapter_id + " order by ingredients_id asc";
		return dataBase.select(query);
	}
	/*
	 * Method to create Dialog for alternate ingredients
	 */
	public void showDialogWith2Options(String alt_1,String alt_2,String original,View v)
	{
		// The tag is the row position set in getView, and it indexes both lists.
		final int alt_Position = (Integer)v.getTag();
		Log.d("Dialog **************", ""+alt_Position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.alternative_ingredient_dialog, null);
		builder.setView(view);
		
		final RadioButton radio_alternate_1 = (RadioButton) view.findViewById(R.id.btn_Alt_1);
		final RadioButton radio_alternate_2 = (RadioButton) view.findViewById(R.id.btn_Alt_2);
		final RadioButton radio_alternate_3 = (RadioButton) view.findViewById(R.id.btn_Alt_3);
		final TextView txt_alternate_1 = (TextView) view.findViewById(R.id.txt_Alt_1);
		final TextView txt_alternate_2 = (TextView) view.findViewById(R.id.txt_Alt_2);
		final TextView txt_alternate_3 = (TextView) view.findViewById(R.id.txt_Alt_3);
		RelativeLayout _alt_1 = (RelativeLayout) view.findViewById(R.id.relative_Alt_1);
		RelativeLayout _alt_2 = (RelativeLayout) view.findViewById(R.id.relative_Alt_2);
		
		// Compares the name currently shown for this row with the options to decide which radio
		// starts checked.
		final String org = _ingredient_Array_Org.get(alt_Position).get_ingredientName_Org();
		
		// Matching ignores case. A shown name that matches none of the options falls back to the
		// original, so exactly one radio always starts checked.
		if(org != null && org.equalsIgnoreCase(alt_1))
		{
			radio_alternate_1.setChecked(true);
			radio_alternate_2.setChecked(false);
			radio_alternate_3.setChecked(false);
		}
		else if(org != null && org.equalsIgnoreCase(alt_2))
		{
			radio_alternate_1.setChecked(false);
			radio_alternate_2.setChecked(true);
			radio_alternate_3.setChecked(false);
		}
		else if(org != null && org.equalsIgnoreCase(original))
		{
			radio_alternate_1.setChecked(false);
			radio_alternate_2.setChecked(false);
			radio_alternate_3.setChecked(true);
		}
		else
		{
			radio_alternate_1.setChecked(false);
			radio_alternate_2.setChecked(false);
			radio_alternate_3.setChecked(true);
		}
		
		TextView btn_Done = (TextView) view.findViewById(R.id.btn_Done);
		TextView btn_Cancel = (TextView) view.findViewById(R.id.btn_Cancel);
		
		
		// These listeners make the three radios behave as one group. When one is checked, the
		// other two are cleared; those unchecking calls fire the other listeners with false, and
		// they do nothing.
		radio_alternate_1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					radio_alternate_1.setChecked(true);
					radio_alternate_2.setChecked(false);
					radio_alternate_3.setChecked(false);
				}
				
			}
		});
		radio_alternate_2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					radio_alternate_1.setChecked(false);
					radio_alternate_2.setChecked(true);
					radio_alternate_3.setChecked(false);
				}
				
			}
		});
		radio_alternate_3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					radio_alternate_1.setChecked(false);
					radio_alternate_2.setChecked(false);
					radio_alternate_3.setChecked(true);
				}
				
			}
		});
		
		// The third option always shows the row's original database name, passed in by the
		// adapter.
		txt_alternate_3.setText(original);
		// Only one substitute: the other substitute's row is hidden. Both present: both are shown.
		// The adapter disables the button when both are empty, so that case never opens this
		// dialog.
		if (alt_1.length() > 0 && alt_2.equalsIgnoreCase("")) 
		{
			txt_alternate_1.setText(alt_1);
			_alt_2.setVisibility(View.GONE);
		}
		else if (alt_1.equalsIgnoreCase("") && alt_2.length() > 0) 
		{
			txt_alternate_2.setText(alt_2);
			_alt_1.setVisibility(View.GONE);
		}
		else 
		{
			txt_alternate_1.setText(alt_1);
			txt_alternate_2.setText(alt_2);
		}
		final Dialog dialog =  builder.create();
		
		btn_Done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The checked option decides the new shown name, taken from its text view. The
				// quantity is that option's value in the active unit, read from the full row at
				// the same index.
				if (radio_alternate_1.isChecked()) 
				{
					Log.d("USer CLick on Alternate_1", ""+_ingredient_Array.get(alt_Position).get_substitute_1_Quantity());
					final String subs_1 = txt_alternate_1.getText().toString();
					
					// An empty _tempMeasurementPref means no conversion was chosen in this
					// instance, so _measurementPref decides the unit, with unknown values treated
					// as metric. Once a conversion is chosen, only metric, imperial and cups
					// update the row.
					if (_tempMeasurementPref.equals("")) 
					{
						if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("metric")) 
						{
							// The display entry is changed in place and then set back at the same
							// index, so the adapter's list stays the same object.
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_1);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_1_Quantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							// The chosen name is also stored through the preference helper.
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
							// Redraws the list so the new name and quantity appear right away.
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("imperial")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_1);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_1_Imperial());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("cups")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_1);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_1_Cups());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
							ingredAdapter.notifyDataSetChanged();
						}
						else
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_1);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_1_Quantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
							ingredAdapter.notifyDataSetChanged();
						}					
						
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("metric")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_1);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_1_Quantity());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("imperial")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_1);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_1_Imperial());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("cups")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_1);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_1_Cups());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_1);
						ingredAdapter.notifyDataSetChanged();
					}
					
				}
				else if (radio_alternate_2.isChecked()) 
				{
					// Same unit choice as the first substitute, using the second substitute's
					// quantity columns.
					Log.d("USer CLick on Alternate_2", ""+_ingredient_Array.get(alt_Position).get_substitute_2_Quantity());
					String subs_2 = txt_alternate_2.getText().toString();
					
					if (_tempMeasurementPref.equals("")) 
					{
						if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("metric")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_2);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_2_Quantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("imperial")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_2);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_2_Imperial());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("cups")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_2);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_2_Cups());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
							ingredAdapter.notifyDataSetChanged();
						}
						else
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_2);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_2_Quantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
							ingredAdapter.notifyDataSetChanged();
						}					
						
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("metric")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_2);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_substitute_2_Quantity());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("imperial")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_2);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_2_Imperial());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("cups")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_2);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_subs_2_Cups());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_2);
						ingredAdapter.notifyDataSetChanged();
					}
					
				}
				else if (radio_alternate_3.isChecked()) 
				{
					// Choosing the original restores the database name with the base, imperial or
					// cups quantity, depending on the active unit.
					Log.d("USer CLick on Alternate_2", ""+_ingredient_Array.get(alt_Position).get_ingredientQuantity());
					String subs_3 = txt_alternate_3.getText().toString();
					
					if (_tempMeasurementPref.equals("")) 
					{
						if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("metric")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_3);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_ingredientQuantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("imperial")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_3);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_quantityImperial());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
							ingredAdapter.notifyDataSetChanged();
						}
						else if (!_measurementPref.equalsIgnoreCase("") && _measurementPref.equalsIgnoreCase("cups")) 
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_3);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_quantityCups());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
							ingredAdapter.notifyDataSetChanged();
						}
						else
						{
							IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
							gettersettr.set_ingredientName_Org(subs_3);
							gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_ingredientQuantity());
							_ingredient_Array_Org.set(alt_Position, gettersettr);
							
							_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
							ingredAdapter.notifyDataSetChanged();
						}					
						
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("metric")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_3);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_ingredientQuantity());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("imperial")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_3);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_quantityImperial());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
						ingredAdapter.notifyDataSetChanged();
					}
					else if (!_tempMeasurementPref.equalsIgnoreCase("") && _tempMeasurementPref.equalsIgnoreCase("cups")) 
					{
						IngredientsGetterSetter gettersettr = _ingredient_Array_Org.get(alt_Position);
						gettersettr.set_ingredientName_Org(subs_3);
						gettersettr.set_ingredientQty_Org(_ingredient_Array.get(alt_Position).get_quantityCups());
						_ingredient_Array_Org.set(alt_Position, gettersettr);
						
						_sharePref.saveAltenateIngredetient(IngredientDetails.this, subs_3);
						ingredAdapter.notifyDataSetChanged();
					}
					
				}				
				
				// The label reads "Substitute Back?" while any row shows a name different from its
				// database name.
				if (IsOriginalList()) 
				{
					_txt_Substitution.setText("Substitution Options");
				}
				else
				{
					_txt_Substitution.setText("Substitute Back?");					
				}
				// The choice dialog is closed before the shared confirmation dialog opens.
				dialog.dismiss();
				_dialog.showDialog("This Recipe has been updated with your substitution choice!");
			}
		});
		
		btn_Cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Cancelling leaves the row unchanged and just tells the user nothing was
				// substituted.
				_dialog.showDialog("No substitution selected for this ingredient");
			}
		});
		
		dialog.show();
	}
	
	
	/**
	 * Returns true when every displayed name exactly and case-sensitively equals its row's
	 * database name. For example, a row with base "Butter" showing "Margarine" makes it false.
	 */
	private boolean IsOriginalList()
	{
		boolean isOriginal = true;
		// Indexes _ingredient_Array_Org with the same i, so that list must hold at least as many
		// entries as _ingredient_Array.
		for (int i = 0; i < _ingredient_Array.size(); i++) 
		{
			if (!_ingredient_Array.get(i).get_ingredientName().equals(_ingredient_Array_Org.get(i).get_ingredientName_Org())) 
			{
				isOriginal = false;
				break;
			}		       
		}
		
		return isOriginal;
	}
	/**
	 * 
	 * ArrayAdapter for populate data to List View
	 *
	 */
	private class IngredientAdapter extends ArrayAdapter<IngredientsGetterSetter>
	{

		/**
		 * Rows come from the list given to super, but count and items below are read from the
		 * _ingredient_Array_Org field instead.
		 */
		public IngredientAdapter(Context context, int resource, int textViewResourceId,	List<IngredientsGetterSetter> objects) 
		{
			super(context, resource, textViewResourceId, objects);

		}

		/**
		 * Reads the field on each call, so the count follows whichever list the field holds now.
		 */
		public int getCount() 
		{
			return _ingredient_Array_Org.size();
		}

		public IngredientsGetterSetter getItem(int position) 
		{
			return _ingredient_Array_Org.get(position);
		}

		
		/**
		 * Builds one row: the displayed name and quantity, and an alternative link enabled only
		 * when the database row has a substitute.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			// Views are recycled. A holder with both text views is made only when no view is
			// reused; a reused view already carries its holder as the tag.
			if (v == null) 
			{
				LayoutInflater li = getLayoutInflater();
				v = li.inflate(R.layout.ingredients_list_row, null);
				ViewHolder viewholder = new ViewHolder();
				viewholder._ingredient_Name = (TextView) v.findViewById(R.id.txt_Ingredient_Name);
				// Lets a long name scroll inside its text view.
				viewholder._ingredient_Name.setMovementMethod(new ScrollingMovementMethod());
				viewholder._ingredient_Alternative = (TextView) v.findViewById(R.id.txt_Ingredient_Alternative);
				v.setTag(viewholder);
			}
			
			final ViewHolder holder = (ViewHolder) v.getTag();
			String ingName_Org = getItem(position).get_ingredientName_Org().toString();
			String ingQuantity_Org = getItem(position).get_ingredientQty_Org().toString();
			
			// Substitute options and the original name come from the full row at the same
			// position, not from the displayed entry.
			final String ingName = _ingredient_Array.get(position).get_ingredientName().toString();
			final String subs_1 = _ingredient_Array.get(position).get_substitute_1().toString();
			final String subs_2 = _ingredient_Array.get(position).get_substitute_2().toString();
			// An empty quantity shows only the name. Otherwise the row shows "name  -  quantity
			// "; for example, "Sugar" with "2 tbsp" gives "Sugar  -  2 tbsp  ".
			if (ingQuantity_Org.equals("") && ingQuantity_Org.length() < 1) 
			{
				holder._ingredient_Name.setText(ingName_Org + "  ");
			}
			else
			{
				String _ing = ingName_Org + "  -  "+ ingQuantity_Org+"  ";
				holder._ingredient_Name.setText(_ing);
			}
			
			// The position is stored on the link so the dialog can find this row in both lists.
			holder._ingredient_Alternative.setTag(position);

			// With no substitute in either slot, the link reads "N/A" and is disabled, so no
			// dialog can open for it.
			if (subs_1.length() <= 0 && subs_2.length() <= 0) 
			{
				holder._ingredient_Alternative.setText("N/A");
				holder._ingredient_Alternative.setEnabled(false);
			}
			else
			{
				holder._ingredient_Alternative.setText("view");
				holder._ingredient_Alternative.setEnabled(true);
			}
			
			// A new listener is attached on every bind, because a recycled view would otherwise
			// keep the previous row's values.
			holder._ingredient_Alternative.setOnClickListener(new OnClickListener() {
				public void onClick(View v) 
				{
					showDialogWith2Options(subs_1, subs_2,ingName, v);
				}
			});
			return v;
		}
	}
	/**
	 * Caches a row's two text views in the row view's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHolder 
	{
		public TextView _ingredient_Alternative;
		public  TextView _ingredient_Name;		  
	}
	
	/*
	 * Method to convert Ingredients
	 */
	public void showMeasurementDialog()
	{
		// Opens the unit dialog. Done converts every displayed quantity to the chosen unit while
		// keeping any substitute names, and saves the choice as the temporary preference.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.ingredient_measurement_dailog, null);
		builder.setView(view);

		final RadioButton _metric = (RadioButton) view.findViewById(R.id.btn_Metric);
		final RadioButton _imperial = (RadioButton) view.findViewById(R.id.btn_Imperial);
		final RadioButton _cups = (RadioButton) view.findViewById(R.id.btn_Cups);
		
		// Each call loads the font file from the app's assets folder for the three radio labels.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");
		_metric.setTypeface(typeface);
		_imperial.setTypeface(typeface);
		_cups.setTypeface(typeface);
		
		TextView btn_Done = (TextView) view.findViewById(R.id.btn_Done);
		TextView btn_Cancel = (TextView) view.findViewById(R.id.btn_Cancel);

		final Dialog dialog =  builder.create();
		// Preselects the stored temporary unit. An empty or unknown value leaves all three radios
		// unchecked.
		if (_sharePref.getTempMeasurementPref(this).equals("metric")) 
		{
			_metric.setChecked(true);
			_imperial.setChecked(false);
			_cups.setChecked(false);
		}
		else if (_sharePref.getTempMeasurementPref(this).equals("imperial")) 
		{
			_metric.setChecked(false);
			_imperial.setChecked(true);
			_cups.setChecked(false);
		}
		else if (_sharePref.getTempMeasurementPref(this).equals("cups")) 
		{
			_metric.setChecked(false);
			_imperial.setChecked(false);
			_cups.setChecked(true);
		}
		
		// The three listeners keep at most one unit checked, the same way as in the substitution
		// dialog.
		_metric.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					_metric.setChecked(true);
					_imperial.setChecked(false);
					_cups.setChecked(false);
				}				
			}
		});
		
		_imperial.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					_metric.setChecked(false);
					_imperial.setChecked(true);
					_cups.setChecked(false);
				}				
			}
		});
		
		_cups.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				if (isChecked) 
				{
					_metric.setChecked(false);
					_imperial.setChecked(false);
					_cups.setChecked(true);
				}				
			}
		});

		btn_Done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// This listener is attached only to btn_Done, so this case is the one that runs.
				switch (v.getId()) 
				{
				case R.id.btn_Done:
					{
						if (_metric.isChecked()) 
						{
							// The field and the stored preference change together. The field
							// drives later substitutions in this instance, and the preference
							// drives onResume and the labels.
							_tempMeasurementPref = "metric";
							_sharePref.saveTempMeasurementPref(IngredientDetails.this, "metric");
							
							for (int j = 0; j < _ingredient_Array_Org.size(); j++) 
							{
								Log.d("_tempMeasurementPre", ""+_ingredient_Array_Org.get(j));
								
							}	
								
							// Each displayed name is kept, including a substitute, and the
							// quantity is that name's own in the chosen unit, from the full row.
							// This runs only when both lists have the same length; otherwise the
							// list stays as it is.
							if (_ingredient_Array_Org.size() == _ingredient_Array.size()) 
							{
								for (int i = 0; i < _ingredient_Array.size(); i++) 
								{
									IngredientsGetterSetter _GetterSetter = new IngredientsGetterSetter();
									String shownName = _ingredient_Array_Org.get(i).get_ingredientName_Org();
									_GetterSetter.set_ingredientName_Org(shownName);
									_GetterSetter.set_ingredientQty_Org(shownName.equals(_ingredient_Array.get(i).get_substitute_1()) ? _ingredient_Array.get(i).get_substitute_1_Quantity()
											: shownName.equals(_ingredient_Array.get(i).get_substitute_2()) ? _ingredient_Array.get(i).get_substitute_2_Quantity()
											: _ingredient_Array.get(i).get_ingredientQuantity());
									_ingredient_Array_Org.set(i, _GetterSetter);
								}
							}
							
							Log.d("btn_Metric", ""+_tempMeasurementPref);
							
							ingredAdapter.notifyDataSetChanged();
						} 
						else if (_imperial.isChecked()) 
						{
							_tempMeasurementPref = "imperial";
							_sharePref.saveTempMeasurementPref(IngredientDetails.this, "imperial");
							
							for (int j = 0; j < _ingredient_Array_Org.size(); j++) 
							{
								Log.d("_tempMeasurementPre", ""+_ingredient_Array_Org.get(j));
								
							}	
								
							// Same rebuild as the metric branch, reading the imperial columns. For
							// example, a row showing its first substitute gets subs_1_Imperial,
							// and a row showing its original name gets the imperial quantity.
							if (_ingredient_Array_Org.size() == _ingredient_Array.size()) 
							{
								for (int i = 0; i < _ingredient_Array.size(); i++) 
								{
									IngredientsGetterSetter _GetterSetter = new IngredientsGetterSetter();
									String shownName = _ingredient_Array_Org.get(i).get_ingredientName_Org();
									_GetterSetter.set_ingredientName_Org(shownName);
									_GetterSetter.set_ingredientQty_Org(shownName.equals(_ingredient_Array.get(i).get_substitute_1()) ? _ingredient_Array.get(i).get_subs_1_Imperial()
											: shownName.equals(_ingredient_Array.get(i).get_substitute_2()) ? _ingredient_Array.get(i).get_subs_2_Imperial()
											: _ingredient_Array.get(i).get_quantityImperial());
									_ingredient_Array_Org.set(i, _GetterSetter);
								}
							}
							
							// Re-asserts the radio state to match the choice; the dialog is
							// dismissed just below anyway.
							_metric.setChecked(false);
							_imperial.setChecked(true);
							_cups.setChecked(false);
							
							Log.d("btn_Imperial", ""+_tempMeasurementPref);
							
							ingredAdapter.notifyDataSetChanged();
						} 
						else if (_cups.isChecked()) 
						{
							_tempMeasurementPref = "cups";
							_sharePref.saveTempMeasurementPref(IngredientDetails.this, "cups");
							
							for (int j = 0; j < _ingredient_Array_Org.size(); j++) 
							{
								Log.d("_tempMeasurementPre", ""+_ingredient_Array_Org.get(j));
								
							}	
								
							// Same rebuild with the cups columns. Names are compared
							// case-sensitively here, unlike the case-insensitive preselection in
							// the substitution dialog.
							if (_ingredient_Array_Org.size() == _ingredient_Array.size()) 
							{
								for (int i = 0; i < _ingredient_Array.size(); i++) 
								{
									IngredientsGetterSetter _GetterSetter = new IngredientsGetterSetter();
									String shownName = _ingredient_Array_Org.get(i).get_ingredientName_Org();
									_GetterSetter.set_ingredientName_Org(shownName);
									_GetterSetter.set_ingredientQty_Org(shownName.equals(_ingredient_Array.get(i).get_substitute_1()) ? _ingredient_Array.get(i).get_subs_1_Cups()
											: shownName.equals(_ingredient_Array.get(i).get_substitute_2()) ? _ingredient_Array.get(i).get_subs_2_Cups()
											: _ingredient_Array.get(i).get_quantityCups());
									_ingredient_Array_Org.set(i, _GetterSetter);
								}
							}
							
							_metric.setChecked(false);
							_imperial.setChecked(false);
							_cups.setChecked(true);
							
							Log.d("btn_Cups", ""+_tempMeasurementPref);
							
							ingredAdapter.notifyDataSetChanged();
						}
						
						// The label is recomputed even when no radio was checked. It reads
						// "Convert Back?" whenever the temporary unit differs from the saved base
						// unit.
						if (_sharePref.getTempMeasurementPref(IngredientDetails.this).equals(_sharePref.getMeasurementPref(IngredientDetails.this))) 
						{
							_txt_Convert.setText("Conversion Options");
						}
						else
						{
							_txt_Convert.setText("Convert Back?");
						}
						dialog.dismiss();
						
						// The confirmation shows even if nothing was checked, in which case no
						// quantity changed.
						_dialog.showDialog("This recipe has been updated with your measurement choice!");
						break;
					}
				}
			}
		});

		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Cancel closes the dialog without touching the lists or preferences.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Rebuilds the full rows from the database, and resets each displayed entry to the database
	 * name with the quantity for the given unit, dropping any substitution.
	 */
	private void fillTempDataToArrayList(String pref) 
	{
		Cursor cursor = fetchChapterDetails();				
		// Only the full-row list is cleared. Displayed entries are replaced by position below, so
		// _ingredient_Array_Org must already hold one entry per database row.
		if (_ingredient_Array != null) 
		{
			_ingredient_Array.clear();
		}
		
		while (cursor.moveToNext()) 
		{

			int ingredientName = cursor.getColumnIndex(COL_NAME[0]);
			int substitute_1 = cursor.getColumnIndex(COL_NAME[1]);
			int substitute_2 = cursor.getColumnIndex(COL_NAME[2]);
			int ingredientQunatity = cursor.getColumnIndex(COL_NAME[3]);
			int substitute_1_Qunatity = cursor.getColumnIndex(COL_NAME[4]);
			int substitute_2_Qunatity = cursor.getColumnIndex(COL_NAME[5]);
			int ingredientMetrices = cursor.getColumnIndex(COL_NAME[6]);
			
			int ingredientImperial = cursor.getColumnIndex("ingredient_in_imperial");
			int ingredientCups = cursor.getColumnIndex("ingredient_in_cups");
			int subs_1_Imperial = cursor.getColumnIndex("alternate_ingredient1_in_imperial");
			int subs_2_Imperial = cursor.getColumnIndex("alternate_ingredient2_in_imperial");
			int subs_1_Cups = cursor.getColumnIndex("alternate_ingredient1_in_cups");
			int subs_2_Cups = cursor.getColumnIndex("alternate_ingredient2_in_cups");
			

			String ingredient_Name = cursor.getString(ingredientName);
			String ingredient_Quantity = cursor.getString(ingredientQunatity);
			String subs_1 = cursor.getString(substitute_1);
			String subs_2 = cursor.getString(substitute_2);
			String subs_1_Quantity = cursor.getString(substitute_1_Qunatity);
			String subs_2_Quantity = cursor.getString(substitute_2_Qunatity);
			
			String _quantity_Imperial = cursor.getString(ingredientImperial);
			String Sub1_Quantity_Imperial = cursor.getString(subs_1_Imperial);
			String Sub2_Quantity_Imperial = cursor.getString(subs_2_Imperial);
			
			String _quantity_Cups = cursor.getString(ingredientCups);
			String Sub1_Quantity_Cups = cursor.getString(subs_1_Cups);
			String Sub2_Quantity_Cups = cursor.getString(subs_2_Cups);
			
			String ingredient_Metrices = cursor.getString(ingredientMetrices);

			IngredientsGetterSetter ingredientsGetterSetter = new IngredientsGetterSetter();
			ingredientsGetterSetter.set_ingredientName(ingredient_Name);
			ingredientsGetterSetter.set_ingredientQuantity(ingredient_Quantity);
			
			if (subs_1 != null) 
			{
				ingredientsGetterSetter.set_substitute_1(subs_1);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_1("");
			}
			if (subs_2 != null) 
			{
				ingredientsGetterSetter.set_substitute_2(subs_2);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_2("");
			}
			if (subs_1_Quantity != null) 
			{
				ingredientsGetterSetter.set_substitute_1_Quantity(subs_1_Quantity);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_1_Quantity("");
			}
			if (subs_2_Quantity != null) 
			{
				ingredientsGetterSetter.set_substitute_2_Quantity(subs_2_Quantity);
			}
			else
			{
				ingredientsGetterSetter.set_substitute_2_Quantity("");
			}
			ingredientsGetterSetter.set_ingredientMetrices(ingredient_Metrices);
			
			ingredientsGetterSetter.set_quantityImperial(_quantity_Imperial);
			if (Sub1_Quantity_Imperial != null) 
			{
				ingredientsGetterSetter.set_subs_1_Imperial(Sub1_Quantity_Imperial);
			}
			else
			{
				ingredientsGetterSetter.set_subs_1_Imperial("");
			}
			if (Sub2_Quantity_Imperial != null)
			{
				ingredientsGetterSetter.set_subs_2_Imperial(Sub2_Quantity_Imperial);
			}
			else
			{
				ingredientsGetterSetter.set_subs_2_Imperial("");
			}
			ingredientsGetterSetter.set_quantityCups(_quantity_Cups);
			if (Sub1_Quantity_Cups != null)
			{
				ingredientsGetterSetter.set_subs_1_Cups(Sub1_Quantity_Cups);
			}
			else
			{
				ingredientsGetterSetter.set_subs_1_Cups("");
			}
			if (Sub2_Quantity_Cups != null)
			{
				ingredientsGetterSetter.set_subs_2_Cups(Sub2_Quantity_Cups);
			}
			else
			{
				ingredientsGetterSetter.set_subs_2_Cups("");
			}
			_ingredient_Array.add(ingredientsGetterSetter);

			IngredientsGetterSetter ingredientsGetterSetter1 = new IngredientsGetterSetter();
			if (!pref.equalsIgnoreCase("") && pref.equalsIgnoreCase("metric")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(ingredient_Quantity);
				// The cursor position is the zero-based row index in query order, matching the
				// index the adapter uses.
				_ingredient_Array_Org.set(cursor.getPosition(), ingredientsGetterSetter1);
			}
			else if (!pref.equalsIgnoreCase("") && pref.equalsIgnoreCase("imperial")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(_quantity_Imperial);
				_ingredient_Array_Org.set(cursor.getPosition(), ingredientsGetterSetter1);
			}
			else if (!pref.equalsIgnoreCase("") && pref.equalsIgnoreCase("cups")) 
			{
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(_quantity_Cups);
				_ingredient_Array_Org.set(cursor.getPosition(),ingredientsGetterSetter1);
			}
			else
			{
				// For an empty or unrecognized unit, the entry is appended instead of replacing
				// the one at that position.
				ingredientsGetterSetter1.set_ingredientName_Org(ingredient_Name);
				ingredientsGetterSetter1.set_ingredientQty_Org(ingredient_Quantity);
				_ingredient_Array_Org.add(ingredientsGetterSetter1);
			}
			
		}
	}
	
	/*
	 * Method to check whether the device supports voice recognition
	 */
	public void isDeviceSupportVoice() 
	{
		// Counts the activities that can handle a speech-recognition intent. At least one sets the
		// shared support flag; none clears it and shows a toast.
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) 
		{
			CalreDexConstants.isDeviceSupportVoiceRecognization = true;
			Log.i("SPPORT", "SUPPORT");
		} 
		else 
		{
			CalreDexConstants.isDeviceSupportVoiceRecognization = false;
			Toast t = Toast.makeText(getApplicationContext(),
					"Opps! Your device doesn't support Speech to Text",
					Toast.LENGTH_SHORT);
			t.show();
			Log.i("NOT SPPORT", "NOT SUPPORT");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed here and never reaches the default handling; every other key goes to
		// super.
		boolean handled = true;
		
		  // The hardware back key does the same as the on-screen Back button: stop listening,
		  // clear the shared flags, turn hands-free off, and open the recipe details.
		  if (keyCode == KeyEvent.KEYCODE_BACK) 
		  {	
			  try
				{
					if (sr != null) 
					{
						sr.stopListening();
						sr.cancel();
					} 
					
					sr = null;
			} 
				catch (Exception e) 
			{
				e.printStackTrace();
			}			
				sr = null;
				onPressed = true;
				CalreDexConstants.IsFromPause = false;
				CalreDexConstants.IsFromStop = false;
				_sharePref.setIsHandsFreeActivate(this, false);
				final Intent recipeIntent = new Intent(this,RecipeDetails.class);
				startActivity(recipeIntent);
				finish();
		} 
		else 
		{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Turns hands-free on or off, based on the stored preference. Turning it on needs speech
	 * recognition on the device, a network connection, and a confirmation.
	 */
	@SuppressWarnings("deprecation")
	private void handsFree() {

		// Without a recognition service, a toast is shown and any running recognizer is stopped
		// and dropped.
		if (SpeechRecognizer.isRecognitionAvailable(this))
		{
			if (!_sharePref.getIsHandsFreeActivate(this)) 
			{
				// Activation is offered only while a connection is reported. Otherwise a message
				// asks the user to check the connection.
				if (connectionDetector.isConnectingToInternet()) 
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle("Cake-Boy Activate Hands Free");

					alertDialog.setMessage(getString(R.string.Txt_Hands_Free_Activation));

					alertDialog.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) 
								{
									try 
									{
										if (sr != null) 
										{
											sr.stopListening();
											sr.cancel();
										} 
									} 
									catch (Exception e) 
									{
										e.printStackTrace();
									}

									// Plays the activation sound through the shared media player
									// before the preference is set and listening starts.
									playSound.playSoundOnly("activatehandsfree",getResources(), getPackageName(), _media);
									_sharePref.setIsHandsFreeActivate(IngredientDetails.this, true);
									// Starts listening right away; the confirmation dialog waits
									// for the sound to finish.
									voiceRecognization();
									_media.setOnCompletionListener(new OnCompletionListener() {
										
										@Override
										public void onCompletion(MediaPlayer mp) 
										{
											// The "activated" dialog goes into the alert field, so
											// a spoken ok, next or back can dismiss it.
											showHandsFreeDialog("Handsfree activated!");
										}
									});
									
								}

							});
					alertDialog.show();
				} 
				else 
				{
					_dialog.showDialog("Please check your internet connection.");
				}
			} 
			else 
			{

				// Deactivating stops the recognizer without dropping it. The next activation
				// builds a new one in voiceRecognization.
				try 
				{
					if (sr != null) {
						sr.stopListening();
						sr.cancel();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				_sharePref.setIsHandsFreeActivate(IngredientDetails.this, false);
				Toast.makeText(this, "Hands Free Deactivated",
						Toast.LENGTH_SHORT).show();
			}
		} 
		else 
		{
			Toast t = Toast.makeText(getApplicationContext(),
					"Opps! Your device doesn't support Speech to Text",
					Toast.LENGTH_SHORT);
			t.show();
			try 
			{
				if (sr != null) 
				{
					sr.stopListening();
					sr.cancel();
				} 
				sr = null;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Handles recognizer callbacks. Errors and unmatched results start listening again with the
	 * same intent, which keeps hands-free mode listening until a navigation word is heard or the
	 * screen pauses.
	 */
	class listener implements RecognitionListener 
	{

		@Override
		public void onReadyForSpeech(Bundle params) 
		{
			Log.d(TAG, "onReadyForSpeech");

		}

		@Override
		public void onBeginningOfSpeech() 
		{
			isSpeechRecognizerAlive = true;
			Log.d(TAG , "onBeginningOfSpeech");
		}

		@Override
		public void onRmsChanged(float rmsdB) 
		{
		}

		@Override
		public void onBufferReceived(byte[] buffer) 
		{
		}

		@Override
		public void onEndOfSpeech() 
		{		
		}

		/**
		 * Any error, such as a no-match or a timeout, stops the current session and starts a new
		 * one with the same intent.
		 */
		@Override
		public void onError(int error) {
			
			Log.d(TAG, "Error of Speech" + error);

			try 
			{
				if (sr != null) 
				{
					sr.stopListening();
					sr.cancel();
					sr.startListening(iSpeechIntent);
				}
			} 
			catch (Exception e) 
			{
				
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onResults(Bundle results) 
		{
			String str = new String();
			Log.d(TAG, "onResults " + results);
			ArrayList<String> data;
			// Holds up to three hypotheses, the limit set on the intent.
			data = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			try {
				// Next is checked before back and ok. A result list holding both "next" and "back"
				// hypotheses navigates forward.
				if (goNext(data)) 
				{
					// The hands-free dialog is closed before leaving, so it is not left open on
					// this screen.
					if (alert != null && alert.isShowing()) 
					{
						alert.dismiss();
						alert = null;
					}
					

					// Same hand-off as the Next button: store the "name - quantity" strings and
					// the displayed list, then open the steps screen.
					ArrayList<String> ingList = new ArrayList<String>();
					String[] ingredientReminderList = new String[_ingredient_Array_Org.size()];
					for (int i = 0; i < _ingredient_Array_Org.size(); i++) 
					{
						ingredientReminderList[i] = _ingredient_Array_Org.get(i).get_ingredientName_Org().toString() + " - " + _ingredient_Array_Org.get(i).get_ingredientQty_Org().toString();
						String list = _ingredient_Array_Org.get(i).get_ingredientName_Org().toString() + " - " + _ingredient_Array_Org.get(i).get_ingredientQty_Org().toString();
						ingList.add(list);
					}
					_sharePref.setIngredientList(IngredientDetails.this, ingList);
					
					onPressed = true;
					_calreDexQuytechApplication.set_ingrdientList(_ingredient_Array_Org);
					final Intent recipeSteps = new Intent(IngredientDetails.this,RecipeSteps.class);
					startActivity(recipeSteps);
					finish();
					try 
					{
						// Listening stops after navigation starts, so no further results act on
						// this screen.
						if (sr != null) 
						{
							sr.stopListening();
							sr.cancel();
						} 
						sr = null;
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}	
				} 
				
				else if (goBack(data)) 
				{
					if (alert != null && alert.isShowing()) 
					{
						alert.dismiss();
						alert = null;
					}
						
					onPressed = true;
					final Intent _back = new Intent (IngredientDetails.this,RecipeDetails.class);
					startActivity(_back);
					finish();
					// A voice back turns hands-free off, like the Back button and the back key.
					_sharePref.setIsHandsFreeActivate(IngredientDetails.this, false);
					
					try 
					{
						if (sr != null) 
						{
							sr.stopListening();
							sr.cancel();
						} 
						
						sr = null;
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				
				else if (dismissOKDialog(data)) 
				{
					// "ok" only closes the hands-free dialog and then keeps listening.
					if (alert != null && alert.isShowing()) 
					{
						alert.dismiss();
						alert = null;
					}
					
					try 
					{
						if (sr != null) 
						{
							sr.stopListening();
							sr.cancel();
						}
						
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}				
					sr.startListening(iSpeechIntent);
				}				
				else 
				{
					// No command word matched, so listening starts again with the same intent.
					try 
					{
						if (sr != null) 
						{
							sr.stopListening();
							sr.cancel();
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}	
					sr.startListening(iSpeechIntent);
				}
				
			} catch (Exception e) 
			{
				// Any failure while handling a result is logged, and listening is not restarted on
				// that path.
				e.printStackTrace();
			}
			
		}

		@Override
		public void onPartialResults(Bundle partialResults) 
		{
			Log.d(TAG, "onPartialResults");
			
		}

		@Override
		public void onEvent(int eventType, Bundle params) 
		{
			Log.d(TAG, "onEvent " + eventType);
		}

	}

	/**
	 * Returns true if any hypothesis exactly equals one of the accepted back words, including
	 * close-sounding variants. For example, ["bank", "pack"] matches through "bank". Matching is
	 * case-sensitive.
	 */
	private boolean goBack(ArrayList<String> result)
	{

		boolean found = false;

		for (int i = 0; i < result.size(); i++) 
		{

			if (result.get(i).toString().equals("back")
					|| result.get(i).toString().equals("back up")
					|| result.get(i).toString().equals("bank")
					|| result.get(i).toString().equals("bak")
					|| result.get(i).toString().equals("bec")
					|| result.get(i).toString().equals("beck")
					|| result.get(i).toString().equals("buc")) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns true if any hypothesis exactly equals "next" or one of the close-sounding variants
	 * listed. For example, ["text"] matches, but "next page" does not, because whole phrases are
	 * compared.
	 */
	private boolean goNext(ArrayList<String> result) 
	{

		boolean found = false;

		for (int i = 0; i < result.size(); i++) 
		{

			if (result.get(i).toString().equals("next")	|| result.get(i).toString().equals("nex")	|| result.get(i).toString().equals("max")
					|| result.get(i).toString().equals("text") 	|| result.get(i).toString().equals("lex")) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Returns true only when a hypothesis is exactly "ok"; because the comparison is
	 * case-sensitive, "OK" or "okay" do not match.
	 */
	private boolean dismissOKDialog(ArrayList<String> result) 
	{

		boolean found = false;

		for (int i = 0; i < result.size(); i++) 
		{
			if (result.get(i).toString().equals("ok")) 
			{
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Stops listening and unregisters the connectivity receiver every time the screen leaves the
	 * foreground, so no recognizer or receiver outlives a visible screen.
	 */
	@Override
	protected void onPause()
	{
		try 
		{
			if (sr != null) 
			{
				sr.stopListening();
				sr.cancel();

			} 
			sr = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		sr = null;
		// The holder is cleared after unregistering, which lets the next voiceRecognization
		// register a new receiver.
		if (_calreDexQuytechApplication.getNetworkBroadcast() != null) 
		{
			unregisterReceiver(_calreDexQuytechApplication.getNetworkBroadcast());
			_calreDexQuytechApplication.setNetworkBroadcast(null);
		}
		// When no navigation caused the pause, the displayed list is stored on the application
		// object and the flag is set, so onResume restores substitutions and conversions instead
		// of the plain database list.
		if (!onPressed) 
		{
			_calreDexQuytechApplication.set_ingrdientList(_ingredient_Array_Org);
			IsFromPause = true;
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Releases the media player's native resources; it must not be used after this.
		_media.release();
		super.onDestroy();
	}
	
	/**
	 * Shows a non-cancelable message with a single OK button. The dialog is kept in alert so
	 * spoken commands can close it.
	 */
	public void showHandsFreeDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
		myMsg.setText(message);

		myMsg.setTextSize(20);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		builder.setView(myMsg)
				.setCancelable(false)
				.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});
		alert = builder.create();
		try {
			// A failure to show the dialog is caught and logged, leaving alert set to a dialog
			// that is not showing.
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
