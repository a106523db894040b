/*
 * Stores app settings and session state as key-value pairs in one Android SharedPreferences file
 * named by KEY, opened in private mode. Callers get the instance from the lazily created singleton
 * and pass a Context on every call. Each setter opens an editor through getEditor, writes one key
 * (or a list's entries plus its size), and commits at once. The matching getter opens the same
 * file through getPreference and reads that key back, with a fixed default when the key was never
 * written. Some keys are constants and others are string literals inside the methods, so each
 * getter and setter pair agrees only because both use the same string.
 */
package com.calredex.classic.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Single access point for the app's stored settings. Every method opens the private "CalreDex"
 * preferences file again, so the instance holds no state of its own and any caller sees what the
 * last commit wrote.
 */
public class CalreDexSharedPreference {

	/**
	 * These three keys are static. The keys below are instance fields, so code outside the class
	 * must go through the singleton to read them.
	 */
	public static final String IS_FIRST_TIME="isFirstTime";
	public static final String KEY="CalreDex";
	public static final String BOOKMARK_RECIPE="bookmarkRecipe";
	/**
	 * Changing any key string here or in a literal below changes the name stored in the file, and
	 * values saved under the old name would no longer be found by the getters.
	 */
	public final String CHAPTER_ID = "chapterId";
	public final String RECIEPE_ID = "reciepeId";
	public final String RECIEPE_NAME = "reciepe_name";
	public final String REMINDER_REQUEST_ID = "reminder_request_id";
	public final String RECIEPE_START_TIME = "reciepe_start_time";
	public final String RECIEPE_TOTAL_TIME = "reciepe_total_time";
	public final String IS_REMINDER_RUNNING = "is_reminder_running";
	public final String LAST_RECEIPE_NAME = "last_receipe_name";
	public final String IS_REMINDER_PAUSE = "is_reminder_pause";
	/**
	 * The constructor is private, so getSingletonObject is the only way to obtain an instance.
	 */
	private CalreDexSharedPreference() {
		super();
	}
	
	private static CalreDexSharedPreference singletonObject;
	
	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static CalreDexSharedPreference getSingletonObject()
	{
		if (singletonObject == null) {
			singletonObject=new CalreDexSharedPreference();
		}
		return singletonObject;
	}
	/**
	 * These package-private keys hold the OAuth token and secret written and read by the token
	 * methods below.
	 */
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

	/**
	 * Returns a new editor each time. Its puts reach the file only when commit is called, and
	 * every setter here calls commit right after its put.
	 */
	private SharedPreferences.Editor getEditor(Context context) {
		SharedPreferences sh = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		return sh.edit();
	}

	/**
	 * Opens the same KEY file as getEditor, so reads see every value committed through editors
	 * from that file.
	 */
	private SharedPreferences getPreference(Context context) {
		SharedPreferences sh = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		return sh;
	}
     
	/**
	 * Writes under IS_FIRST_TIME. saveIsFirstTimePref uses "IS_FIRST_TIME_PREF", a different key,
	 * so the two flags change independently.
	 */
	public void saveIsFirstTimeCredentials(Context mcContext,boolean isFirstTime)
	{
		SharedPreferences.Editor editor = getEditor(mcContext);
		editor.putBoolean(IS_FIRST_TIME, isFirstTime);
		editor.commit();
	
	}
	
	/**
	 * Defaults to true, so the flag reads as first time until saveIsFirstTimeCredentials stores
	 * false.
	 */
	public boolean getIsFirstTimeCredentials(Context mContext)
	{
		boolean isFirstTime;
		SharedPreferences preferences = getPreference(mContext);
		isFirstTime= preferences.getBoolean(IS_FIRST_TIME, true);
		return isFirstTime;
		
	}
	
	/**
	 * Stores the object's JSON text, which reteriveBookmarkRecipee hands back as a String for the
	 * caller to parse. A null argument throws NullPointerException on toString before anything is
	 * written.
	 */
	public void saveBookmarkRecipee(Context context,JSONObject bookmarkRecipe)
	{
		SharedPreferences.Editor editor = getEditor(context);
		String recipedetail=bookmarkRecipe.toString();
		editor.putString(BOOKMARK_RECIPE,recipedetail);
		editor.commit();
	}
	
	/**
	 * Returns "" both when nothing was ever saved and after deleteBookmarkRecipe, so callers
	 * cannot tell the two cases apart.
	 */
	public String reteriveBookmarkRecipee(Context context)
	{
		String BookmarkRecipe="";
		SharedPreferences sharedPreferences = getPreference(context);
		BookmarkRecipe=sharedPreferences.getString(BOOKMARK_RECIPE, "");
		return BookmarkRecipe;

	}
	
	/**
	 * Overwrites the value with an empty string rather than removing the key, which gives the same
	 * result as the getter's default.
	 */
	public void deleteBookmarkRecipe(Context context)
	{
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(BOOKMARK_RECIPE,"");
		editor.commit();
	}
	
	/**
	 * Stored under the literal "ALTERNATE", which getAltenateIngredetient must read with the same
	 * spelling.
	 */
	public void saveAltenateIngredetient(Context mcContext, String alternate) {
		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString("ALTERNATE", alternate);

		editor.commit();

	}
	
	/**
	 * The initial null is always replaced, because getString returns "" when the key is absent.
	 */
	public String getAltenateIngredetient(Context mContext) {
		String alternateData = null;

		SharedPreferences preferences = getPreference(mContext);

		alternateData = preferences.getString("ALTERNATE", "");

		return alternateData;

	}


	/**
	 * A single boolean under "IsTwitterLoggedIn". The getter returns false until true is stored.
	 */
	public void saveIsTwitterLoggedIn(Context mcContext, boolean isLoggedIn) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putBoolean("IsTwitterLoggedIn", isLoggedIn);

		editor.commit();

	}

	public boolean getIsTwitterLoggedIn(Context mContext) {

		boolean isLoggedin = false;

		SharedPreferences preferences = getPreference(mContext);

		isLoggedin = preferences.getBoolean("IsTwitterLoggedIn", false);

		return isLoggedin;

	}

	/**
	 * The token and the secret are committed by separate calls, so a read between the two calls
	 * can see a new token with an old secret.
	 */
	public void saveTwitterOAUTHTOKEN(Context mcContext, String tokenKey) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString(PREF_KEY_OAUTH_TOKEN, tokenKey);

		editor.commit();

	}

	/**
	 * Returns "" when no token is stored, so an empty token and a missing token look the same to
	 * callers.
	 */
	public String getTwitterOAUTHTOKEN(Context mContext) {

		String oauthToken = null;

		SharedPreferences preferences = getPreference(mContext);

		oauthToken = preferences.getString(PREF_KEY_OAUTH_TOKEN, "");

		return oauthToken;

	}

	public void saveTwitterOAUTHSECRET(Context mcContext, String tokenSecret) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString(PREF_KEY_OAUTH_SECRET, tokenSecret);

		editor.commit();

	}

	public String getTwitterOAUTHSECRET(Context mContext) {

		String secret = null;

		SharedPreferences preferences = getPreference(mContext);

		secret = preferences.getString(PREF_KEY_OAUTH_SECRET, "");

		return secret;

	}
	
	/**
	 * Stored under "MEASUREMENT_PREF". The getter returns "" when nothing was saved.
	 */
	public void saveMeasurementPref(Context mcContext, String measurementPref) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString("MEASUREMENT_PREF", measurementPref);

		editor.commit();

	}

	public String getMeasurementPref(Context mContext) {

		String measurementPref = null;

		SharedPreferences preferences = getPreference(mContext);

		measurementPref = preferences.getString("MEASUREMENT_PREF", "");

		return measurementPref;

	

	}
	/**
	 * Uses its own key, "MEASUREMENT_PREF_TEMP", so writing here leaves the value from
	 * getMeasurementPref unchanged.
	 */
	public void saveTempMeasurementPref(Context mcContext, String tempMeasurementPref) {

		SharedPreferences.Editor editor = getEditor(mcContext);
		editor.putString("MEASUREMENT_PREF_TEMP", tempMeasurementPref);
		editor.commit();
	}

	public String getTempMeasurementPref(Context mContext) {
		String measurementPref = null;

		SharedPreferences preferences = getPreference(mContext);

		measurementPref = preferences.getString("MEASUREMENT_PREF_TEMP", "");

		return measurementPref;

	

	}

	/**
	 * Defaults to true in getIsFirstTimePref. This flag is separate from the IS_FIRST_TIME flag
	 * above.
	 */
	public void saveIsFirstTimePref(Context mcContext, boolean isFirstTime) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putBoolean("IS_FIRST_TIME_PREF", isFirstTime);

		editor.commit();

	}

	public boolean getIsFirstTimePref(Context mContext) {

		boolean isFirstTimePref = true;

		SharedPreferences preferences = getPreference(mContext);

		isFirstTimePref = preferences.getBoolean("IS_FIRST_TIME_PREF", true);

		return isFirstTimePref;

	

	}
	
	/**
	 * The value is stored under "Where_From", the same literal that getIsFBPref reads. It defaults
	 * to "".
	 */
	public void saveFBPref(Context mcContext, String fbSetting) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString("Where_From", fbSetting);

		editor.commit();

	}

	public String getIsFBPref(Context mContext) {

		String fbSetting = "";

		SharedPreferences preferences = getPreference(mContext);

		fbSetting = preferences.getString("Where_From", "");

		return fbSetting;

	}
	/**
	 * Stored under "Session_Store" and read back as "" when unset.
	 */
	public void saveFBSession(Context mcContext, String success) {

		SharedPreferences.Editor editor = getEditor(mcContext);

		editor.putString("Session_Store", success);

		editor.commit();

	}

	public String getFBSession(Context mContext) {

		String fbSetting = "";

		SharedPreferences preferences = getPreference(mContext);

		fbSetting = preferences.getString("Session_Store", "");

		return fbSetting;

	}

	/**
	 * Keyed by the CHAPTER_ID constant. getChapterId returns "" when nothing is stored.
	 */
	public void setChapterId(Context mContext, String chapterId) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(CHAPTER_ID, chapterId);
	     editor.commit();


	}

	public String getChapterId(Context mContext) {

		String chapterId = "";

		SharedPreferences preferences = getPreference(mContext);

		chapterId = preferences.getString(CHAPTER_ID, "");

		return chapterId;

	}

	public void setRecipeLaunchMode(Context mContext, String recipeLaunchMode) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("Recipe_Launch_Mode", recipeLaunchMode);
		editor.commit();
	}

	public String getRecipeLaunchMode(Context mContext) {
		String recipeLaunchMode = "";
		SharedPreferences preferences = getPreference(mContext);
		recipeLaunchMode = preferences.getString("Recipe_Launch_Mode", "");
		return recipeLaunchMode;
	}

	/**
	 * Stored as an int. getReciepeId returns 0 when unset, so a real id of 0 cannot be told apart
	 * from no id.
	 */
	public void setReciepeId(Context mContext, int reciepeId) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt(RECIEPE_ID, reciepeId);
	    editor.commit();
	}

	public int getReciepeId(Context mContext) {
		int reciepeId = 0;
		SharedPreferences preferences = getPreference(mContext);
		reciepeId = preferences.getInt(RECIEPE_ID, 0);
		return reciepeId;
	}

	public void setReciepeName(Context mContext, String reciepeName) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(RECIEPE_NAME, reciepeName);
	    editor.commit();


	}

	public String getReciepeName(Context mContext) {
		String reciepeName = "";
		SharedPreferences preferences = getPreference(mContext);
		reciepeName = preferences.getString(RECIEPE_NAME, "");
		return reciepeName;
	}

	/**
	 * The request id is kept as a String, so a caller that needs a number must parse it. The
	 * getter returns "" when unset.
	 */
	public void setAlarmId(Context mContext, String requestId) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(REMINDER_REQUEST_ID, requestId);
		editor.commit();

	}

	public String getAlarmID(Context mContext) {
		String requestId = "";
		SharedPreferences preferences = getPreference(mContext);
		requestId = preferences.getString(REMINDER_REQUEST_ID, "");
		return requestId;
	}

	/**
	 * The start time is kept as an unparsed String under RECIEPE_START_TIME, with "" when unset.
	 */
	public void setAlarmStartTime(Context mContext, String startTime) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(RECIEPE_START_TIME, startTime);
     	editor.commit();
	}

	public String getAlarmStartTime(Context mContext) {
		String startTime = "";
		SharedPreferences preferences = getPreference(mContext);
		startTime = preferences.getString(RECIEPE_START_TIME, "");
		return startTime;
	}
	/**
	 * Stored under the literal "CHAPTER_NAME", separate from the "TIMER_CHAPTER_NAME" key used
	 * further down.
	 */
	public void setChapterName(Context mContext, String chapterName) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("CHAPTER_NAME", chapterName);
     	editor.commit();
	}

	public String getChapterName(Context mContext) {
		String chapterName = "";
		SharedPreferences preferences = getPreference(mContext);
		chapterName = preferences.getString("CHAPTER_NAME", "");
		return chapterName;
	}
	/**
	 * Kept as a String under RECIEPE_TOTAL_TIME. Nothing here parses it or checks its format.
	 */
	public void setTotalTime(Context mContext, String totalTime) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(RECIEPE_TOTAL_TIME, totalTime);
		editor.commit();
	}

	public String getTotalTime(Context mContext) {
		String totalTime = "";
		SharedPreferences preferences = getPreference(mContext);
		totalTime = preferences.getString(RECIEPE_TOTAL_TIME, "");
		return totalTime;
	}
	public void setRecipeIntro(Context mContext, String recipeIntro) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("RECIPE_INTRO", recipeIntro);
		editor.commit();
	}

	public String getRecipeIntro(Context mContext) {
		String recipeIntro = "";
		SharedPreferences preferences = getPreference(mContext);
		recipeIntro = preferences.getString("RECIPE_INTRO", "");
		return recipeIntro;
	}

	/**
	 * putBoolean unboxes the Boolean argument, so passing null throws NullPointerException and
	 * nothing is committed.
	 */
	public void setIsReminderRunning(Context mContext, Boolean isReminderRunning) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean(IS_REMINDER_RUNNING, isReminderRunning);
		editor.commit();

	}

	/**
	 * Returns a boxed false when the key is absent, so the result is never null.
	 */
	public Boolean getIsReminderRunning(Context mContext) {
		Boolean isReminderRunning = false;
		SharedPreferences preferences = getPreference(mContext);
		isReminderRunning = preferences.getBoolean(IS_REMINDER_RUNNING, false);
		return isReminderRunning;
	}

	/**
	 * Name of the recipe the running timer belongs to.
	 */
	public void setTimerReceipeName(Context mContext, String lastReceipeName) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString(LAST_RECEIPE_NAME, lastReceipeName);
		editor.commit();
	}

	/**
	 * Reads LAST_RECEIPE_NAME, the key that setTimerReceipeName writes, with "" as the default.
	 */
	public String getTimerReceipeName(Context mContext) {
		String lastReceipeName = "";
		SharedPreferences preferences = getPreference(mContext);
		lastReceipeName = preferences.getString(LAST_RECEIPE_NAME, "");
		return lastReceipeName;
	}

	/**
	 * RECIPE_PIC and TIMER_RECIPE_PIC are separate keys, so setting one picture leaves the other
	 * unchanged.
	 */
	public void setRecipePic(Context mContext, String recipePic) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("RECIPE_PIC", recipePic);
		editor.commit();
	}

	public String getRecipePic(Context mContext) {
		String recipePic = "";
		SharedPreferences preferences = getPreference(mContext);
		recipePic = preferences.getString("RECIPE_PIC", "");
		return recipePic;
	}
     public void setTimerRecipePic(Context mContext, String recipePic) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("TIMER_RECIPE_PIC", recipePic);
		editor.commit();
		
	}
	public String getTimerRecipePic(Context mContext) {
		String recipePic = "";
		SharedPreferences preferences = getPreference(mContext);
		recipePic = preferences.getString("TIMER_RECIPE_PIC", "");
		return recipePic;
	}
	
	/**
	 * Stored under "TIMER_RECIPE_ID". Unlike getReciepeId, which defaults to 0, the timer id
	 * defaults to -1 when the key was never written.
	 */
	public void setTimerRecipeID(Context mContext, int timerRecipeID) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt("TIMER_RECIPE_ID", timerRecipeID);
		editor.commit();
		
	}
	public int getTimerRecipeID(Context mContext) {
		int timerRecipeID =-1;
		SharedPreferences preferences = getPreference(mContext);
		timerRecipeID = preferences.getInt("TIMER_RECIPE_ID", -1);
		return timerRecipeID;
	}
	
   /**
    * Stored under a key separate from CHAPTER_ID, so the timer's chapter and the current chapter
    * can differ.
    */
   public void setTimerChapterId(Context mContext, String chapterId) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("TIMER_CHAPTER_ID", chapterId);
		editor.commit();
		
	}
	public String getTimerChapterId(Context mContext) {
		String chapterId = "";
		SharedPreferences preferences = getPreference(mContext);
		chapterId = preferences.getString("TIMER_CHAPTER_ID", "");
		return chapterId;
	}
	public void setTimerChapterName(Context mContext, String chapterName) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("TIMER_CHAPTER_NAME", chapterName);
		editor.commit();
		
	}
	public String getTimerChapterName(Context mContext) {
		String chapterName = "";
		SharedPreferences preferences = getPreference(mContext);
		chapterName = preferences.getString("TIMER_CHAPTER_NAME", "");
		return chapterName;
	}

	/**
	 * The step id and the index id below both default to -1, so callers can tell when no value was
	 * stored.
	 */
	public void setTimerStepId(Context mContext, int StepId) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt("TIMER_STEP_ID", StepId);
		editor.commit();
		
	}
	public int getTimerStepId(Context mContext) {
		int stepId =-1;
		SharedPreferences preferences = getPreference(mContext);
		stepId = preferences.getInt("TIMER_STEP_ID", -1);
		return stepId;
	}
	public void setTimerIndexId(Context mContext, int indexID) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putInt("TIMER_INDEX_ID", indexID);
		editor.commit();
		
	}
	public int getTimerIndexId(Context mContext) {
		int indexId = -1;
		SharedPreferences preferences = getPreference(mContext);
		indexId = preferences.getInt("TIMER_INDEX_ID", -1);
		return indexId;
	}
	/**
	 * Writes each entry under "INGREDIENT_LIST" plus its position. Saving ["salt","oil","egg"]
	 * writes keys INGREDIENT_LIST0 to INGREDIENT_LIST2 and size 3. Saving ["milk"] later
	 * overwrites INGREDIENT_LIST0 and sets size 1. INGREDIENT_LIST1 and INGREDIENT_LIST2 stay in
	 * the file, but the reader stops at the size. An empty list writes only size 0, and a null
	 * list throws NullPointerException on size().
	 */
	public void setIngredientList(Context mContext, ArrayList<String> myArrayList) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		
		for(int i = 0; i < myArrayList.size(); i++) {
		   editor.putString("INGREDIENT_LIST" + i, myArrayList.get(i));
		}
		// The size is put in the same editor as the entries, so one commit stores both together.
		editor.putInt("INGREDIENT_SIZE", myArrayList.size());
		editor.commit();
		
	}
	/**
	 * Reads the stored size first (0 when absent), then that many entries. An entry missing from
	 * the file comes back as "" rather than being skipped.
	 */
	public ArrayList<String> getIngredientData(Context mContext) {
		SharedPreferences preferences = getPreference(mContext);
		ArrayList<String> myArrayList=new ArrayList<String>();
		int size = preferences.getInt("INGREDIENT_SIZE", 0);
		for(int j = 0; j < size; j++) {
			myArrayList.add(preferences.getString("INGREDIENT_LIST" + j, ""));
		}
		return myArrayList;
	}
	
	/**
	 * Uses the same entry-plus-size layout as setIngredientList but with "TIMER_" prefixed keys,
	 * so the two lists never overwrite each other.
	 */
	public void setTimerIngredientList(Context mContext, ArrayList<String> myArrayList) {
		
		SharedPreferences.Editor editor = getEditor(mContext);
		
		for(int i = 0; i < myArrayList.size(); i++) {
		   editor.putString("TIMER_INGREDIENT_LIST" + i, myArrayList.get(i));
		}
		editor.putInt("TIMER_INGREDIENT_SIZE", myArrayList.size());
		editor.commit();
		
	}
	public ArrayList<String> getTimerIngredientData(Context mContext) {
		SharedPreferences preferences = getPreference(mContext);
		ArrayList<String> myArrayList=new ArrayList<String>();
		int size = preferences.getInt("TIMER_INGREDIENT_SIZE", 0);
		for(int j = 0; j < size; j++) {
			myArrayList.add(preferences.getString("TIMER_INGREDIENT_LIST" + j, ""));
		}
		return myArrayList;
	}
	
	/**
	 * "IS_REMINDER_START" is a different key from IS_REMINDER_RUNNING, so the two flags are stored
	 * and read separately.
	 */
	public void setIsReminderStart(Context mContext, Boolean isReminderStart) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean("IS_REMINDER_START", isReminderStart);
		editor.commit();
	}

	public Boolean getIsReminderStart(Context mContext) {
		Boolean isReminderStart = false;
		SharedPreferences preferences = getPreference(mContext);
		isReminderStart = preferences.getBoolean("IS_REMINDER_START", false);
		return isReminderStart;
	}
	/**
	 * Stored with putLong. getTimeLeft returns -1 when unset, which is also what a stored -1 would
	 * return.
	 */
	public void saveTimeleft(Context mContext, long timeLeft) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putLong("TIME_LEFT", timeLeft);
     	editor.commit();
	}

	public long getTimeLeft(Context mContext) {
		long timeLeft = -1;
		SharedPreferences preferences = getPreference(mContext);
		timeLeft = preferences.getLong("TIME_LEFT", -1);
		return timeLeft;
	}
	/**
	 * The key "SYSTEM_TIME_LEFT" is separate from "TIME_LEFT", and getSystemTime also defaults to
	 * -1.
	 */
	public void saveSystemTime(Context mContext, long timeLeft) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putLong("SYSTEM_TIME_LEFT", timeLeft);
     	editor.commit();
	}

	public long getSystemTime(Context mContext) {
		long timeLeft = -1;
		SharedPreferences preferences = getPreference(mContext);
		timeLeft = preferences.getLong("SYSTEM_TIME_LEFT", -1);
		return timeLeft;
	}
	/**
	 * The literal keeps the spelling "RECIEPE_FINDER_PATH", and the getter must use exactly that
	 * string.
	 */
	public void setRecipeFinderPath(Context mContext, String path) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putString("RECIEPE_FINDER_PATH", path);
		editor.commit();
	}

	public String getRecipeFinderPath(Context mContext) {
		String path = "";
		SharedPreferences preferences = getPreference(mContext);
		path = preferences.getString("RECIEPE_FINDER_PATH", "");
		return path;
	}
	/**
	 * Defaults to false until true is stored.
	 */
	public void setIsBasicAllDone(Context mContext, Boolean isBasicAllDone) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean("Basic_All_Done", isBasicAllDone);
		editor.commit();
	}
	public boolean getIsBasicAllDone(Context mContext) {
		boolean isBasicAllDone = false;
		SharedPreferences preferences = getPreference(mContext);
		isBasicAllDone = preferences.getBoolean("Basic_All_Done", false);
		return isBasicAllDone;
	}
	/**
	 * The hands-free flag defaults to false when never set. A null argument fails on unboxing
	 * before commit.
	 */
	public void setIsHandsFreeActivate(Context mContext, Boolean isHandsFree) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean("HANDS_FREE_ACTIVATE", isHandsFree);
		editor.commit();
	}
	public boolean getIsHandsFreeActivate(Context mContext) {
		boolean isHandsFree = false;
		SharedPreferences preferences = getPreference(mContext);
		isHandsFree = preferences.getBoolean("HANDS_FREE_ACTIVATE", false);
		return isHandsFree;
	}
	/**
	 * The boolean is written under a literal key that the getter below reads with the same
	 * spelling, and it defaults to false.
	 */
	public void setWatchEricVideo(Context mContext, Boolean watchEricVideo) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.putBoolean("Watch_Sam_Video", watchEricVideo);
		editor.commit();
	}
	public boolean getWatchEricVideo(Context mContext) {
		boolean watchEricVideo = false;
		SharedPreferences preferences = getPreference(mContext);
		watchEricVideo = preferences.getBoolean("Watch_Sam_Video", false);
		return watchEricVideo;
	}
}
