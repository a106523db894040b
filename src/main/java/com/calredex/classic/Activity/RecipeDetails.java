/*
 * Shows a recipe's title, introduction and picture, loaded synchronously from the database during
 * creation for the chapter and recipe ids held in shared preferences. The picture is read from
 * assets under images/, decoded at about screen width and shown in a centred square slightly
 * narrower than the screen. Three buttons and the back key route onward: to the main menu; back to
 * either the recipe list or the finder result screen, depending on a stored path value; or into
 * the bake video screen unless the stored launch mode is "no". A MediaPlayer is created during
 * setup and released in onDestroy.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.CommonDialog;
import com.calredex.classic.Utils.DecodeImage;
import com.calredex.classic.Utils.PlaySound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this activity is show details of recipe.
 */
public class RecipeDetails extends Activity implements View.OnClickListener {

	private DataBaseManager _database;
	MediaPlayer _mePlayer;
	FrameLayout _frame;
	CommonDialog _dialog;
	private int _recID;
	/**
	 * Result code that cascades: when a started activity returns it, this one passes it on and
	 * finishes.
	 */
	private final int CLOSE_ALL_ACTIVITY = 5;
	private CalreDexSharedPreference _sharePref;
	/**
	 * The name, intro and picture file name are cached from the recipe row by getRecipeData.
	 */
	private String _recName = "";
	private String _recIntro = "";
	private String _recPic = "";
	private int audioLength = 0;
	private Button btn_getSarted, btn_Switch_TO_Main_Menu,btn_Recipe_Details_Back;
	private TextView _recipeName, _recipeIntro;
	private ImageView _recipePic,_recipeDetails_Bg;
	private String _chapterID;
	private CalreDexQuytechApplication _calreDexApp;
	private PlaySound playSound;

	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_details);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_calreDexApp = (CalreDexQuytechApplication) getApplication();
		_dialog = new CommonDialog(this);
		playSound = PlaySound.getSingletonObject();
		// initializeViews must run before the next lines because it sets _sharePref and _database,
		// which they use.
		initializeViews();
		buttonListener();
		// To get the Chapter id & Recipe id who was click before this class
		_chapterID = _sharePref.getChapterId(this);
		_recID = _sharePref.getReciepeId(this);
		int[] deviceDetail = getDeviceDetail();
		int width = deviceDetail[0];
		int height = deviceDetail[1];
		// Only the width is used, both for the picture square and for the decode size.
		getRecipeData(width);
	}

	/**
	 * Declaring all views
	 */
	private void initializeViews() {
		_recipeName = (TextView) findViewById(R.id.txt_Recipe_Title);
		_recipeIntro = (TextView) findViewById(R.id.txt_Recipe_Intro);
		_recipeIntro.setMovementMethod(new ScrollingMovementMethod());
		_recipePic = (ImageView) findViewById(R.id.imgView_RecipeDetails);
		_recipeDetails_Bg = (ImageView) findViewById(R.id.imgView_RecipeDetails_Bg);
		_frame = (FrameLayout) findViewById(R.id.frame);
		btn_getSarted = (Button) findViewById(R.id.btn_Get_Started);
		btn_Switch_TO_Main_Menu = (Button) findViewById(R.id.btn_Switch_TO_Main_Menu);
		btn_Recipe_Details_Back = (Button) findViewById(R.id.btn_Recipe_Details_Back);
		_sharePref = CalreDexSharedPreference.getSingletonObject();
		_database = DataBaseManager.instance();
		_mePlayer = new MediaPlayer();
	}

	/**
	 * Register a callback to be invoked when this Button is clicked
	 */
	private void buttonListener() {
		btn_getSarted.setOnClickListener(this);
		btn_Switch_TO_Main_Menu.setOnClickListener(this);
		btn_Recipe_Details_Back.setOnClickListener(this);
	
	}

	/**
	 * Called when a Button set is clicked
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Switch_TO_Main_Menu:

			// When the stored path is RECIPE_FINDER_RESULT, the path is cleared and the finder
			// result activity, reached through its static field, is finished; in every case the
			// launch mode is then cleared and the main menu is started.
			boolean isReciperFinder = !_sharePref.getRecipeFinderPath(this).equals("") ? true : false;
			if (isReciperFinder
					& _sharePref.getRecipeFinderPath(this).equals(
							"RECIPE_FINDER_RESULT")) {
				_sharePref.setRecipeFinderPath(this, "");
				RecipeFinderResult._recipeFinder.finish();
				finish();
			}
			_sharePref.setRecipeLaunchMode(this, "");
			Intent intent = new Intent(RecipeDetails.this,
					Main_Menu_Activity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.btn_Recipe_Details_Back:
			String comingFrom = _sharePref.getRecipeFinderPath(this);
			// Coming from the finder result, finishing alone reveals that screen again; otherwise
			// the recipe list is started explicitly.
			if (!comingFrom.equals("") & comingFrom.equals("RECIPE_FINDER_RESULT")) {
				_sharePref.setRecipeFinderPath(this, "");
				_sharePref.setRecipeLaunchMode(this, "");
				finish();
			} else {
				_sharePref.setRecipeLaunchMode(this, "");
				Intent recipeIntent = new Intent(RecipeDetails.this,
						RecipeList.class);
				startActivity(recipeIntent);
				finish();
			}
			break;

		case R.id.btn_Get_Started:
			// Launch mode "no" keeps the user here with a "Coming Soon" dialog.
			if (_sharePref.getRecipeLaunchMode(this).equals("no"))
				_dialog.showDialog("Coming Soon");
			else {
				CalreDexConstants.isBackFromAnotherActivity = false;
				// The current measurement preference is copied into the temporary slot before the
				// bake video screen starts.
				_sharePref.saveTempMeasurementPref(this,_sharePref.getMeasurementPref(this));
				Intent startBakeIntent = new Intent(this, StartBakeVdeo.class);
				startActivity(startBakeIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * this method is used to get the width and height of device
	 */
	private int[] getDeviceDetail() {
		int[] deviceDetail = new int[2];
		Display display = getWindowManager().getDefaultDisplay();
		// Raw pixel size of the default display in its current orientation.
		deviceDetail[0] = display.getWidth();
		deviceDetail[1] = display.getHeight();
		return deviceDetail;
	}

	/**
	 * this method is used when a return result to that activity return result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult", "called");
		// Any other result code is ignored.
		if (resultCode == CLOSE_ALL_ACTIVITY) {
			setResult(CLOSE_ALL_ACTIVITY);
			finish();
		}
	}

	/**
	 * this method used for load a image from assets image folder
	 */
	public void loadDataFromAsset(ImageView img, String imgName, int width,int height) {
		InputStream ims;
		Bitmap bitmap;
		try {
			ims = getAssets().open("images/" + imgName);
			bitmap = DecodeImage.decodeSampleByteBitmap(extract(ims), width, height);
			ims.close();
			img.setImageBitmap(bitmap);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads in 1 KB chunks until -1 and returns all bytes; the caller closes the stream.
	 */
	private byte[] extract(InputStream inputStream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read = 0;
		while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, read);
		}
		baos.flush();
		return baos.toByteArray();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key mirrors the back button, except that launch mode is left unchanged on
			// the finder result path.
			if (_sharePref.getRecipeFinderPath(this).equals("RECIPE_FINDER_RESULT")) {
				_sharePref.setRecipeFinderPath(this, "");
				finish();
			} else {
				_sharePref.setRecipeLaunchMode(this, "");
				Intent recipeIntent = new Intent(RecipeDetails.this,RecipeList.class);
				startActivity(recipeIntent);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * this method is used to fetch recipe details in database.
	 */
	private Cursor fetchRecipeDetails() {

		// At most one row is expected; only the first is read.
		return _database.select("select  * from recipe  where chapter_id = "
				+ _chapterID + " and recipees_id =" + _recID);
	}

	/**
	 * this method use for get recipe related data from database.
	 */
	private void getRecipeData(int width) {
		Cursor cursor = fetchRecipeDetails();
		// With no matching row, the views keep their layout defaults.
		if (cursor.moveToNext()) {
			int recipeName = cursor.getColumnIndex("recipees_name");
			int recIntro = cursor.getColumnIndex("recipees_intro");
			int recPic = cursor.getColumnIndex("recipee_pic");
			_recName = cursor.getString(recipeName);
			_recIntro = cursor.getString(recIntro);
			_recPic = cursor.getString(recPic);

			_recipeName.setText(_recName);
			_recipeIntro.setText(_recIntro);
			try {
				// For example, a 720 px wide screen gives a centred 645 by 645 square for both the
				// picture and its background, while decoding asks for 720 by 720.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width - 75, width - 75);
				lp.gravity = Gravity.CENTER;
				_recipePic.setLayoutParams(lp);
				_recipeDetails_Bg.setLayoutParams(lp);
				loadDataFromAsset(_recipePic, _recPic, width, width);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The title uses the recipe name stored in preferences, not the name just read from
			// the row.
			_calreDexApp.alignmentTitleText(_sharePref.getReciepeName(this),
					_recipeName, R.id.btn_Switch_TO_Main_Menu, 12, 18, 22,
					30);
		}
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		// Releases the player created in initializeViews.
		_mePlayer.release();
		super.onDestroy();
	}

}
