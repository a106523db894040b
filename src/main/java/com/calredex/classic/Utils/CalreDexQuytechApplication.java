/*
 * Keeps process-wide state in the Application subclass. onCreate stores the application context in
 * a static field, which getContext and getAppContext return and DataBaseManager's constructor
 * reads, so all of them see null until onCreate has run. Most other members are get/set pairs for
 * the current recipe, chapter, step, reminder and ingredient data, so every caller holding this
 * instance shares one copy. Only the total countdown is written to and read back from
 * SharedPreferences, under the key TOTAL_COUNT. alignmentTitleText is a layout helper that places
 * a title by a per-screen-size length threshold.
 */
package com.calredex.classic.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.DataBase.RecipeFinderIngredientData;
import com.calredex.classic.broadcast.NetworkBroadcast;

import java.util.ArrayList;

public class CalreDexQuytechApplication extends Application {
	/**
	 * Static so that code without a reference to the Application can reach it; setAppContext can
	 * replace the value onCreate stored.
	 */
	private static Context appContext;
	public ArrayList<IngredientsGetterSetter> _ingrdientList;
	private ArrayList<Integer> alarmPendingRequestId;
	private ArrayList<Boolean> checkSelected;
	public ArrayList<CheckBox> reminderCheck;

	public ArrayList<RecipeFinderIngredientData> recipefinderIngredData;
	private int selectedRecipeId;
	/**
	 * Starts as an empty string, unlike the other selection fields, which stay null until set.
	 */
	private String selectedRecipeName = "";
	private int totalTime;
	private boolean isReminderRunning;
	/**
	 * Separate from CalreDexConstants.reminderLast, which starts at "00:00:00".
	 */
	private String reminderLast = "";

	/**
	 * Exposed through getImageData and setImageData rather than accessors named after the field.
	 */
	private byte[] selectedRecipeImage;
	private String selectedRecipeIntro;
	private String selectedChapterID;
	private String[] ingredientList;

	private String selectedChapterName;
	/**
	 * variables to maintain reminder state *
	 */
	public boolean toogleOnReminder;

	/**
	 * Database instance *
	 */
	private DataBaseManager dataBase;
	private NetworkBroadcast networkBroadcast;

	/** Steps of the selected recipe. */
	private ArrayList<StepsGetterSetter> recipeContent;

	public ArrayList<String> recipefinderData;
	/**
	 * Only mirrors the last value read or written; getTotalCountDown always returns the
	 * SharedPreferences entry, not this field.
	 */
	private String totalCountDown;

	private String selectedImageName;

	private String stepTimerValue;
	private int stepNo;
	private int stepIndex;

	/**
	 * Static, so a value set through any instance is what getVersion_code returns for the rest of
	 * the process; 0 until setVersion_code runs.
	 */
	private static int version_code;

	public String getSelectedImageName() {
		return selectedImageName;
	}

	public void setSelectedImageName(String selectedImageName) {
		this.selectedImageName = selectedImageName;
	}

	public NetworkBroadcast getNetworkBroadcast() {
		return networkBroadcast;
	}

	public void setNetworkBroadcast(NetworkBroadcast networkBroadcast) {
		this.networkBroadcast = networkBroadcast;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context appContext) {
		CalreDexQuytechApplication.appContext = appContext;
	}

	public ArrayList<IngredientsGetterSetter> get_ingrdientList() {
		return _ingrdientList;
	}

	/**
	 * Copies the elements into a new list, so later adds or removals on the caller's list do not
	 * reach the stored one, though the element objects are shared; a null argument makes addAll
	 * throw NullPointerException.
	 */
	public void set_ingrdientList(ArrayList<IngredientsGetterSetter> _ingrdientList) {
		this._ingrdientList = new ArrayList<IngredientsGetterSetter>();
		this._ingrdientList.addAll(_ingrdientList);
	}

	public ArrayList<Integer> getAlarmPendingRequestId() {
		return alarmPendingRequestId;
	}

	/**
	 * Like most setters here, stores the caller's list itself, so changes the caller makes
	 * afterwards are seen through the getter.
	 */
	public void setAlarmPendingRequestId(ArrayList<Integer> alarmPendingRequestId) {
		this.alarmPendingRequestId = alarmPendingRequestId;
	}

	public ArrayList<Boolean> getCheckSelected() {
		return checkSelected;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public void setCheckSelected(ArrayList<Boolean> checkSelected) {
		this.checkSelected = checkSelected;
	}

	public boolean isToogleOnReminder() {
		return toogleOnReminder;
	}

	public void setToogleOnReminder(boolean toogleOnReminder) {
		this.toogleOnReminder = toogleOnReminder;
	}

	public ArrayList<CheckBox> getReminderCheck() {
		return reminderCheck;
	}

	public void setReminderCheck(ArrayList<CheckBox> reminderCheck) {
		this.reminderCheck = reminderCheck;
	}

	public boolean isReminderRunning() {
		return isReminderRunning;
	}

	public void setReminderRunning(boolean isReminderRunning) {
		this.isReminderRunning = isReminderRunning;
	}

	public String getReminderLast() {
		return reminderLast;
	}

	public void setReminderLast(String reminderLast) {
		this.reminderLast = reminderLast;
	}

	public ArrayList<RecipeFinderIngredientData> getRecipefinderIngredData() {
		return recipefinderIngredData;
	}

	public void setRecipefinderIngredData(ArrayList<RecipeFinderIngredientData> recipefinderIngredData) {
		this.recipefinderIngredData = recipefinderIngredData;
	}

	public byte[] getImageData() {
		return selectedRecipeImage;
	}

	public void setImageData(byte[] selectedRecipeImage) {
		this.selectedRecipeImage = selectedRecipeImage;
	}

	public int getSelectedRecipeId() {
		return selectedRecipeId;
	}

	public void setSelectedRecipeId(int selectedRecipeId) {
		this.selectedRecipeId = selectedRecipeId;
	}

	public String getSelectedRecipeName() {
		return selectedRecipeName;
	}

	public void setSelectedRecipeName(String selectedRecipeName) {
		this.selectedRecipeName = selectedRecipeName;
	}

	public String getSelectedRecipeIntro() {
		return selectedRecipeIntro;
	}

	public void setSelectedRecipeIntro(String selectedRecipeIntro) {
		this.selectedRecipeIntro = selectedRecipeIntro;
	}

	public DataBaseManager getDataBase() {
		return dataBase;
	}

	public void setDataBase(DataBaseManager dataBase) {
		this.dataBase = dataBase;
	}

	/**
	 * Package-private and not assigned by any method of this class; getTotalCountDown and
	 * setTotalCountDown dereference it, so it must hold a SharedPreferences before either is
	 * called.
	 */
	SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Android calls this when the process starts, before any activity or service is created,
		// which is what makes getContext non-null from then on.
		appContext = getApplicationContext();

	}

	public static Context getContext() {
		return appContext;
	}

	public ArrayList<StepsGetterSetter> getRecipeContent() {
		return recipeContent;
	}

	public void setRecipeContent(ArrayList<StepsGetterSetter> recipeContent) {
		this.recipeContent = recipeContent;
	}

	public String getSelectedChapterID() {
		return selectedChapterID;
	}

	public void setSelectedChapterID(String selectedChapterID) {
		this.selectedChapterID = selectedChapterID;
	}

	public String getSelectedChapterName() {
		return selectedChapterName;
	}

	public void setSelectedChapterName(String selectedChapterName) {
		this.selectedChapterName = selectedChapterName;
	}

	public String[] getIngredientList() {
		return ingredientList;
	}

	public void setIngredientList(String[] ingredientList) {
		this.ingredientList = ingredientList;
	}

	/** Arraylist to store Recipefinder data. */

	public ArrayList<String> getRecipefinderData() {
		return recipefinderData;
	}

	public void setRecipefinderData(ArrayList<String> recipefinderData) {
		this.recipefinderData = recipefinderData;
	}

	public String getTotalCountDown() {
		// Reads the stored value on every call, giving an empty string when TOTAL_COUNT has never
		// been written, and overwrites the cached field with it.
		totalCountDown = sp.getString("TOTAL_COUNT", "");
		return totalCountDown;
	}

	public void setTotalCountDown(String totalCountDown) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("TOTAL_COUNT", totalCountDown);
		// commit writes synchronously and its boolean result is ignored, so the in-memory field
		// below is updated even if the write fails.
		ed.commit();
		this.totalCountDown = totalCountDown;
	}

	/**
	 * Picks the length threshold for the screen size bucket. Titles at or above it are placed
	 * right of the view with id anchorViewId; shorter ones are centred. With normalLength 20 on a
	 * normal screen, a 25-character title goes right of it and a 12-character one is centred.
	 * Other size values change nothing.
	 */
	public void alignmentTitleText(String title, TextView titleScreen, int anchorViewId, int smallLength,
			int normalLength, int largeLength, int xLargeLength) {

		// Masking screenLayout keeps only the size-bucket bits and drops the other layout flags,
		// so the result can be matched against the SIZE constants.
		int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		switch (screenSize) {

		case Configuration.SCREENLAYOUT_SIZE_SMALL:

			if (title.length() >= smallLength) {

				// The cast requires titleScreen's parent to be a RelativeLayout, otherwise it
				// throws ClassCastException; passing the params back through setLayoutParams makes
				// the new RIGHT_OF rule take effect on the next layout pass.
				final LayoutParams lParams = (LayoutParams) titleScreen.getLayoutParams();
				lParams.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
				titleScreen.setLayoutParams(lParams);

			} else {
				// Centring changes only the text gravity; a RIGHT_OF rule an earlier call added to
				// the view's params stays in place.
				titleScreen.setGravity(Gravity.CENTER);

			}

			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:

			if (title.length() >= normalLength) {

				final LayoutParams lParams = (LayoutParams) titleScreen.getLayoutParams();
				lParams.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
				titleScreen.setLayoutParams(lParams);

			} else {

				titleScreen.setGravity(Gravity.CENTER);

			}

			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:

			if (title.length() >= largeLength) {

				final LayoutParams lParams = (LayoutParams) titleScreen.getLayoutParams();
				lParams.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
				titleScreen.setLayoutParams(lParams);

			} else {

				titleScreen.setGravity(Gravity.CENTER);

			}

			break;
		// Each branch repeats the same placement steps with its own threshold, so a change to the
		// placement has to be made in all four.
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:

			if (title.length() >= xLargeLength) {

				final LayoutParams lParams = (LayoutParams) titleScreen.getLayoutParams();
				lParams.addRule(RelativeLayout.RIGHT_OF, anchorViewId);
				titleScreen.setLayoutParams(lParams);

			} else {

				titleScreen.setGravity(Gravity.CENTER);

			}
			break;

		}
	}

	public int getStepNo() {
		return stepNo;
	}

	public void setStepNo(int stepNo) {
		this.stepNo = stepNo;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public String getStepTimerValue() {
		return stepTimerValue;
	}

	public void setStepTimerValue(String stepTimerValue) {
		this.stepTimerValue = stepTimerValue;
	}

	public static int getVersion_code() {
		return version_code;
	}

	/**
	 * An instance method that writes a static field, so an instance is needed to set a value that
	 * every instance then shares.
	 */
	public void setVersion_code(int version_code) {
		CalreDexQuytechApplication.version_code = version_code;
	}

}
