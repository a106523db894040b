/*
 * Shows the recipes that match a saved list of ingredients and lets the user prune that list or
 * share the result. onCreate takes the ingredient list from the application object and shows it in
 * a grid. It then starts AsynTaskForRecipeFinder, which builds a LIKE query, reads the cursor into
 * _arrayListRecipe and installs a fresh CustomAdapter; deleting a grid item reruns the same task.
 * Tapping a recipe copies its fields into shared preferences before opening RecipeDetails. Sharing
 * goes to Facebook through the active session, or to Twitter through an OAuth round trip whose
 * browser callback arrives in onNewIntent and ends in updateTwitterStatus.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.CommonDialog;
import com.calredex.classic.Utils.DecodeImage;
import com.calredex.classic.Utils.RecipeResultGetterSetter;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class RecipeFinderResult extends Activity {

	/**
	 * Recipes from the last query, cleared and refilled by AsynTaskForRecipeFinder.onPostExecute
	 * and read by the list adapter, the list click handler and fbMessage.
	 */
	private ArrayList<RecipeResultGetterSetter> _arrayListRecipe;
	/**
	 * Ingredient names taken from the application object; the grid adapter, the query builder and
	 * fbMessage all read this same list, so removing an item here changes all three.
	 */
	private ArrayList<String> arraylist;
	private GridView _grid;
	private DataBaseManager database;
	private CalreDexQuytechApplication _calreDexApp;
	private CommonDialog _dialog;
	private CalreDexSharedPreference _share;
	private TextView textview;

	private CustomGridAdapter gridAdapter;
	Button _back;

	ListView _listView_Recipe_Details;
	private Button btn_Share_Finder_Result_FB;
	private Button btn_Share_Finder_Result_TW;

	private UiLifecycleHelper uiHelper;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity _recipeFinder;

	// TWITTER INTEGRATION

	static String PREFERENCE_NAME = "twitter_oauth";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

	static final String TWITTER_CALLBACK_URL = "oauth://RecipeFinderResult";

	// Twitter oauth urls
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

	// Twitter
	private static Twitter twitter;
	/**
	 * Request token from loginToTwitter, read again by twitterStaus when the callback intent
	 * arrives; it and twitter are static, so the values are shared by every instance of this
	 * activity.
	 */
	private static RequestToken requestToken;
	
	
	/**
	 * Filled by updateTwitterStatus.doInBackground when posting fails; an empty code means the
	 * post succeeded.
	 */
	private String _errorCodeTwitter = "";
	private String _errorMsgTwitter = "";
	private boolean isTwitterError = false;

	private final int CLOSE_ALL_ACTIVITY=5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipe_finder_result);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The permit-all thread policy lets loginToTwitter and twitterStaus make their network
		// calls on the main thread; this block runs only from API 10 up.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		_recipeFinder = this;
		_calreDexApp = (CalreDexQuytechApplication) getApplication();
		_share = CalreDexSharedPreference.getSingletonObject();
		_arrayListRecipe = new ArrayList<RecipeResultGetterSetter>();
		arraylist = _calreDexApp.getRecipefinderData();
		database = DataBaseManager.instance();
		_dialog=new CommonDialog(RecipeFinderResult.this);

		_grid = (GridView) findViewById(R.id.gridView_Recipe_Ingredients);

		// The adapter is given arraylist itself, so getCount and getView see removals made in
		// showDialog once notifyDataSetChanged is called.
		gridAdapter = new CustomGridAdapter(RecipeFinderResult.this,
				R.id.txt_Grid_Item, arraylist);
		_grid.setAdapter(gridAdapter);

		_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d("onItemClick.", parent.getItemAtPosition(position)
						+ "/n" + " Position =" + parent.getItemIdAtPosition(position));

				// The position is passed on so the Ok button removes exactly this ingredient from
				// arraylist.
				showDialog("Would you like to refresh your Recipe Finder List by deleting this ingredient?", position, gridAdapter);

			}
		});

		_listView_Recipe_Details = (ListView) findViewById(R.id.listView_Recipe_Details);

		// Runs the first query; later runs come only from the delete confirmation in showDialog.
		new AsynTaskForRecipeFinder().execute();

		_back = (Button) findViewById(R.id.btn_Finder_Result_Back);
		btn_Share_Finder_Result_FB = (Button) findViewById(R.id.btn_Share_Finder_Result_FB);
		btn_Share_Finder_Result_TW = (Button) findViewById(R.id.btn_Share_Finder_Result_TW);

		btn_Share_Finder_Result_FB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postResult();
			}
		});

		btn_Share_Finder_Result_TW.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginToTwitter();
			}
		});

		_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Back opens a new RecipeFinder and finishes this screen, the same as the
				 // hardware back key in onKeyDown.
				 Intent finderIntent = new Intent(RecipeFinderResult.this,RecipeFinder.class);
				 startActivity(finderIntent);
				 finish();

			}
		});

		_listView_Recipe_Details.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position indexes _arrayListRecipe directly, which lines up with the rows
						// because CustomAdapter reads the same list.
						int recipeID = _arrayListRecipe.get(position)
								.getRecipeID();
						String recipeName = _arrayListRecipe.get(position)
								.getRecipe_Name();
						String recipeIntro = _arrayListRecipe.get(position)
								.getRecipe_Intro();
						String recipePic = _arrayListRecipe.get(position)
								.getRecipePic();
						String chapterID=String.valueOf(_arrayListRecipe.get(position)
								.getChapterId());

						// RecipeDetails gets the chosen recipe from these preferences rather than
						// from intent extras; the finder path records which screen the details
						// were opened from.
						_share.setChapterId(RecipeFinderResult.this,chapterID);
						_share.setReciepeName(RecipeFinderResult.this,recipeName);
						_share.setReciepeId(RecipeFinderResult.this, recipeID);
						_share.setRecipeIntro(RecipeFinderResult.this, recipeIntro);
						_share.setRecipePic(RecipeFinderResult.this, recipePic);
						_share.setRecipeFinderPath(RecipeFinderResult.this,"RECIPE_FINDER_RESULT");


						Intent intent = new Intent(RecipeFinderResult.this,RecipeDetails.class);
						startActivity(intent);

					}
				});

		// callback is a field initialized when the object is constructed, so it is already set
		// when the helper is created here.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

	}

	/**
	 * Returns whatever DataBaseManager.select gives; onPostExecute treats a null cursor as no
	 * result and leaves the current list in place.
	 */
	private Cursor fetchRecipeData(String query) {

		return database.select(query);
	}

	/**
	 * Modal message with a single Close button that leaves this screen for RecipeFinder; used when
	 * a query finds nothing.
	 */
	public void showDialogFinish(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
		myMsg.setText(message);
		myMsg.setTextSize(20);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		builder.setView(myMsg).setCancelable(false)
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						 Intent intent=new Intent(RecipeFinderResult.this,RecipeFinder.class);
						 startActivity(intent);
						 finish();

					}
				});
		Dialog alert = builder.create();
		// Any exception from show() is printed and ignored, so the screen keeps running without
		// the dialog.
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Facebook Integration
	 * 
	 */

	private boolean hasPublishPermission() {
		// Posting requires publish_actions; with no active session this returns false and
		// postResult sends the user to the Facebook login screen.
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	private void postResult() {

		// Tries to open a saved session with the login UI disabled by the false argument; if none
		// opens, the permission check below fails and the user is sent to log in.
		checkSessionState();

		if (hasPublishPermission()) {

			// The progress dialog is closed in the request callback, which runs when the
			// asynchronous post finishes, whether it succeeded or failed.
			_dialog.showProgressDialog(RecipeFinderResult.this, "Updating Facebook....");

			String _shareMessage = fbMessage();

			Bundle postParams = new Bundle();

			postParams.putString("message", _shareMessage);

			Request request = new Request(Session.getActiveSession(),
					"me/feed", postParams, HttpMethod.POST,
					new Request.Callback() {
						public void onCompleted(Response response) {
							_dialog.CloseProgressDialog();
							String message = "The found Recipies have been shared on facebook.";

							showPublishResult(message,
									response.getGraphObject(),
									response.getError());
						}
					});
			request.executeAsync();

		

		} else {
			Intent fbSetting = new Intent(RecipeFinderResult.this,
					HelloFacebookSampleActivity.class);
			startActivity(fbSetting);
			// Records this screen's name for the login screen; onResume later reads the session
			// status preference to report success.
			_share.saveFBPref(RecipeFinderResult.this, "RecipeFinderResult");
		}

	}

	private void checkSessionState() {
		Session session = Session.getActiveSession();
		if (!session.isOpened()) {
			Session.openActiveSession(RecipeFinderResult.this, false, callback);
		}
	}

	/**
	 * Title and body depend only on whether error is null; result is not read.
	 */
	private void showPublishResult(String message, GraphObject result,
			FacebookRequestError error) {
		String title = null;
		String alertMessage = null;
		if (error == null) {
			title = getString(R.string.success);
			alertMessage = message;
		} else {
			title = getString(R.string.error);
			alertMessage = error.getErrorMessage();
		}

		new AlertDialog.Builder(RecipeFinderResult.this).setTitle(title)
				.setMessage(alertMessage).setPositiveButton(R.string.ok, null)
				.show();
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// Only logs state changes; posting itself is driven by postResult.
		if (state.isOpened()) {
			Log.i("RecipeFinderResult", "Logged in...");
		} else if (state.isClosed()) {
			Log.i("RecipeFinderResult", "Logged out...");
		}
	}
	
	/**
	 * Twitter Implementation.
	 */
	
	private boolean isTwitterLoggedInAlready() {

		return _share.getIsTwitterLoggedIn(RecipeFinderResult.this);

	}

	/**
	 * Handles the browser callback only when no login is stored and the URI starts with the
	 * callback prefix. It trades the verifier for an access token using the twitter client and
	 * requestToken kept by loginToTwitter. Token, secret and logged-in flag are saved before the
	 * user lookup, so a failure in showUser still leaves the login stored. It then posts the
	 * status; any exception shows the failure dialog.
	 */
	private void twitterStaus(Intent intent) {

		if (!isTwitterLoggedInAlready()) {

			Uri uri = intent.getData();

			// Intents without data, or with a URI outside the callback prefix, are ignored.
			if (uri != null
					&& uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
				// oAuth verifier
				String verifier = uri
						.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);

				try {
					// Get the access token
					AccessToken accessToken = twitter.getOAuthAccessToken(
							requestToken, verifier);

					// Shared Preferences

					_share.saveTwitterOAUTHTOKEN(RecipeFinderResult.this,
							accessToken.getToken());

					_share.saveTwitterOAUTHSECRET(RecipeFinderResult.this,
							accessToken.getTokenSecret());

					_share.saveIsTwitterLoggedIn(RecipeFinderResult.this, true);

					Log.e("Twitter OAuth Token", "> received");

					long userID = accessToken.getUserId();
					User user = twitter.showUser(userID);
					String user_name = user.getName();

					Toast.makeText(RecipeFinderResult.this,
							"Welcome to twitter " + user_name, Toast.LENGTH_LONG)
							.show();
							
					new updateTwitterStatus().execute();

				} catch (Exception e) {
					// Check log for login errors
					Log.e("Twitter Login Error", "> " + e.getMessage());
					_dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
				}
			}
		}

	}

	/**
	 * Without a stored login this starts OAuth: it builds a fresh client from the consumer key and
	 * secret resources, asks for a request token tied to the callback URL and opens the
	 * authentication page in a browser, and posting continues in onNewIntent. With a stored login
	 * it posts at once.
	 */
	private void loginToTwitter() {

		// Check if already logged in

		if (!isTwitterLoggedInAlready()) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			Log.d("loginToTwitter'", "setOAuthConsumerKey");
			builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
			builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));

			Configuration configuration = builder.build();

			TwitterFactory factory = new TwitterFactory(configuration);
			twitter = factory.getInstance();

			try {
				// requestToken must last until the callback arrives, because twitterStaus needs
				// the same token to trade the verifier.
				requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
				
				
				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));

			} catch (TwitterException e) {
				e.printStackTrace();
				_dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
			}
		} else {
			new updateTwitterStatus().execute();
		}
	}

	/**
	 * The browser's return to the callback URL is delivered here as a new intent and handed to
	 * twitterStaus.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("onNewIntent", "Called");
		Uri test = intent.getData();
		Log.d("onNewIntent", "URI=="+test);
		twitterStaus(intent);
	}

	/**
	 * Both lifecycle methods forward to the Facebook helper, which needs them to track the
	 * session.
	 */
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/**
	 * Writing facebook message .
	 */

	private String fbMessage() {

		StringBuffer sb = new StringBuffer();
		String test = "Hi Friends I have found ";
		sb.append(test);
		int i;
		for (i = 0; i < _arrayListRecipe.size(); i++) {

			RecipeResultGetterSetter recipe = _arrayListRecipe
					.get(i);

			String name = recipe.getRecipe_Name();
			if (i < _arrayListRecipe.size() - 1) {
				sb.append(" " + name + ",");
			} else {
				sb.append(name + " made with ");
			}
		}

		for (i = 0; i < arraylist.size(); i++) {

			String id = arraylist.get(i);
			if (i < arraylist.size() - 1) {
				sb.append(" " + id + ",");
			} else {
				sb.append(id + " ingredients via Recipe Finder of  CalreDex Android App. ");
			}

		}

		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Facebook login happens on another screen, so its result is picked up here on return;
		// only the value "success" shows a message, and an empty value shows nothing.
		String fbStatus=_share.getFBSession(RecipeFinderResult.this);
		if(!fbStatus.equals("")){
			if(fbStatus.equals("success")){
				String messageFb="Login Successful, you can now make a post to facebook.";
				_dialog.showFbStatus(messageFb, _share);
			}
		}

	}
	
	/**
	 * Confirms deleting one ingredient; Ok removes it from arraylist, refreshes the grid and
	 * reruns the recipe query with the shorter list.
	 */
	public void showDialog(String message, final int itemPosition, final CustomGridAdapter adapter) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView myMsg = new TextView(this);
		myMsg.setText(message);
		myMsg.setTextSize(20);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		builder.setView(myMsg).setCancelable(false)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						Log.d("setPositiveButton before ", "" + arraylist.size());
						// Removes by index, so itemPosition must still point at the tapped
						// ingredient.
						arraylist.remove(itemPosition);
						Log.d("setPositiveButton after", "" + arraylist.size());
						
						adapter.notifyDataSetChanged();
						
						new AsynTaskForRecipeFinder().execute();
						
						dialog.cancel();	
					}
				});
		Dialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and runs the recipe query off the main thread, then publishes the rows on it.
	 */
	class AsynTaskForRecipeFinder extends
			AsyncTask<Void, Void, Cursor> {
		@Override
		protected Cursor doInBackground(Void... params) {
			
			StringBuffer sb=new StringBuffer();
			
			// Joins each recipe to its ingredient rows on both recipe id and chapter id; distinct
			// collapses a recipe that matches through several ingredients into one row.
			String test="select  distinct   re.recipees_name , re.recipees_id , re.recipees_intro , re.recipee_pic ,re.chapter_id  from recipe as re inner join recipee_ingredients as ri on ( re.recipees_id = ri.recipee_id  and re.chapter_id = ri.chapter_id ) where (";
			sb.append(test);

			// Each ingredient adds two substring tests, one on ingredients_name and one on
			// substitute_id_1, all joined by or, and the last closes the parenthesis. Quotes are
			// doubled first, so baker's becomes baker''s. For egg and milk the tail is
			// ri.ingredients_name like '%egg%' or ri.substitute_id_1 like '%egg%' or
			// ri.ingredients_name like '%milk%' or ri.substitute_id_1 like '%milk%' ).
			if (arraylist.size() > 0) {
				for (int i = 0; i < arraylist.size(); i++) {
					// escape quotes so an ingredient name cannot break the query
					String id = String.valueOf(arraylist.get(i)).replace("'", "''");
					if (i < arraylist.size() - 1) {
						sb.append("ri.ingredients_name like '%" + id
								+ "%' or " + "ri.substitute_id_1 like '%" + id + "%' or ");
					} else {
						sb.append("ri.ingredients_name like '%" + id
								+ "%' or " + "ri.substitute_id_1 like '%" + id + "%' )");
					}

				}
			} else {
				// With no ingredients left, the pattern has no wildcards, so only a name equal to
				// that exact text matches; an empty result leads to showDialogFinish.
				sb.append("ri.ingredients_name like" + "  ' ' )");
			}

			return fetchRecipeData(sb.toString());
		}

		@Override
		protected void onPostExecute(Cursor result) {
			if (result != null) {

				// Old results are dropped only when a cursor came back.
				_arrayListRecipe.clear();

				while (result.moveToNext()) {

					RecipeResultGetterSetter data = new RecipeResultGetterSetter();
					
					// Column indexes are looked up by the names in the select list, so renaming a
					// column there must be mirrored here.
					int id = result.getColumnIndex("recipees_id");
					int recipePicId = result.getColumnIndex("recipee_pic");
					int name = result.getColumnIndex("recipees_name");
					int recipeIntro = result.getColumnIndex("recipees_intro");
					int chapterId=result.getColumnIndex("chapter_id");

					String recipeName = result.getString(name);
					int chapter_Id=result.getInt(chapterId);
					String recipe_Intro = result.getString(recipeIntro);
					int recipe_ID = result.getInt(id);
					String picName = result.getString(recipePicId);

					data.setRecipeID(recipe_ID);
					data.setRecipe_Intro(recipe_Intro);
					data.setRecipe_Name(recipeName);
					data.setChapterId(chapter_Id);
					data.setRecipePic(picName);

					_arrayListRecipe.add(data);
				}

				// The cursor is closed here once read, since nothing else keeps it.
				if (!result.isClosed()) {
					result.close();
				}

				// Both branches install a new adapter so the list also empties when nothing
				// matched; only the empty case shows the closing dialog.
				if (_arrayListRecipe != null && _arrayListRecipe.size() > 0) {
					
					Log.d("_arrayListRecipe",
							"" + _arrayListRecipe.size());
					CustomAdapter adapter = new CustomAdapter(
							RecipeFinderResult.this, R.id.txt_Recipe_Name,
							_arrayListRecipe);
					_listView_Recipe_Details.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}else{
					CustomAdapter adapter = new CustomAdapter(
							RecipeFinderResult.this, R.id.txt_Recipe_Name,
							_arrayListRecipe);
					_listView_Recipe_Details.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					showDialogFinish("There are no matched Recipe as per the selected ingredients.");
				}

			}

		}

	}
	
	/*
	 * Class For creating custom list.
	 */
	
	class CustomAdapter extends ArrayAdapter<RecipeResultGetterSetter> {

		/**
		 * getCount and getItem read _arrayListRecipe directly, which is the same list passed to
		 * this constructor.
		 */
		public CustomAdapter(Context context, int textViewResourceId,
				List<RecipeResultGetterSetter> objects) {

			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			return _arrayListRecipe.size();
		}

		@Override
		public RecipeResultGetterSetter getItem(int position) {
			return _arrayListRecipe.get(position);
		}

		/**
		 * Rows are recycled: a row is inflated only when convertView is null, and its ViewHolder
		 * travels in the view tag. The position stored in the holder lets LoadImage drop a bitmap
		 * that arrives after the row has been reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			View v = convertView;
			if (v == null) {
				// if the row view is not
				// created then create it and its corresponding holder
				// object too.
				v = getLayoutInflater().inflate(
						R.layout.recipe_result_list_row, null);
				viewholder = new ViewHolder();

				viewholder.recipePic = (ImageView) v
						.findViewById(R.id.imgView_Recipe);
				viewholder.recipeName = (TextView) v
						.findViewById(R.id.txt_Recipe_Name);

				v.setTag(viewholder);
			}
			viewholder = (ViewHolder) v.getTag();

			viewholder.position = position;

			RecipeResultGetterSetter cursordata = getItem(position);

			viewholder.recipeName.setText(cursordata.getRecipe_Name());
			// A new image task starts on every bind, including rebinds of the same row.
			new LoadImage(viewholder, cursordata.getRecipePic(), position).execute();

			return v;
		}
	}
	
	/**
	 * One holder type serves both adapters: list rows fill recipePic and recipeName, and grid
	 * cells fill only ingName.
	 */
	static class ViewHolder {
		public TextView recipeName;
		public ImageView recipePic;
		public int position;
		public TextView ingName;
	}
	
	/*
	 * class for creating custom grid view.
	 */
	class CustomGridAdapter extends ArrayAdapter<String> {

		public CustomGridAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			return arraylist.size();
		}

		@Override
		public String getItem(int position) {
			return arraylist.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			View v = convertView;

			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.recipe_finder_grid_row, null);
				viewholder = new ViewHolder();
				viewholder.ingName = (TextView) v.findViewById(R.id.txt_Grid_Item);
				v.setTag(viewholder);
			}
			viewholder = (ViewHolder) v.getTag();
			viewholder.position = position;
			// Reads arraylist directly, so a position must be below its current size; calling
			// notifyDataSetChanged after each removal keeps the grid in step.
			viewholder.ingName.setText(arraylist.get(position));
			return v;
		}
	}
	
	/**
	 * Loads one recipe picture from the app assets in the background and puts it into the row that
	 * asked for it.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private ViewHolder mholder;
		private int position;
		private String path;

		public LoadImage(ViewHolder holder, String imgName, int position) {
			mholder = holder;
			path = imgName;
			this.position = position;

		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;
			try {
				AssetManager asset = getAssets();
				
				// Pictures are looked up under the images folder of the assets by the file name
				// stored in the recipe row.
				InputStream is = asset.open("images/" + path);
				
				// The bytes go to DecodeImage with 100 by 100 as the requested size; any failure,
				// such as a missing asset, is printed and yields a null bitmap.
				bitmap = DecodeImage.decodeSampleByteBitmap(extract(is), 100,
						100);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// If the row was rebound to another position while decoding, the bitmap is discarded;
			// otherwise it is set, even when null.
			if (mholder.position == position) {
				mholder.recipePic.setImageBitmap(result);
			} else
				Log.d("onPostExecute", "problem");
		}

		/**
		 * Copies the stream into memory in 1024-byte chunks until read returns -1; the caller
		 * closes the stream.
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
		

	}
	/**
	 * Posts a fixed status using the saved access token and reports the outcome in a dialog.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before each run so an earlier failure does not decide this one; the message
			// field is read only when the code is set.
			_errorCodeTwitter = "";
			pDialog = new ProgressDialog(RecipeFinderResult.this);
			pDialog.setMessage("Updating to twitter...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			try {

				// A new client is built from the stored token and secret, because loginToTwitter
				// does not create the static client when a login is already stored.
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
				builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));

				// Access Token
				String access_token = _share.getTwitterOAUTHTOKEN(RecipeFinderResult.this);
				// Access Token Secret
				String access_token_secret = _share.getTwitterOAUTHSECRET(RecipeFinderResult.this);

				AccessToken accessToken = new AccessToken(access_token,
						access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);

				Environment.getExternalStorageDirectory().getPath();
	
				String msg="Hi, I am using Cake-Boy android recipe finder.";
				 StatusUpdate ad = new StatusUpdate(msg);
				
				twitter4j.Status response = twitter.updateStatus(ad);
				Log.d("Status", "> " + response.getText());

			} catch (TwitterException e) {
				
				// Only TwitterException is caught; its code and message are left in the activity
				// fields for onPostExecute.
				_errorCodeTwitter=String.valueOf(e.getErrorCode());
				_errorMsgTwitter=e.getMessage();
				
				Log.d("Twitter Update Error Code", ""+e.getErrorCode());
				Log.d("Twitter Update Error", e.getMessage());
			}
			return null;
		}

		/**
		 * After completing background task dismiss the progress dialog and
		 * show the result.
		 * **/
		protected void onPostExecute(String file_url) {

			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Picks the dialog from the saved error code: empty means success.
			RecipeFinderResult.this.runOnUiThread(new Runnable() {
				public void run() {

					if(!_errorCodeTwitter.equalsIgnoreCase("")){
						// Code 187 gets its own text about a duplicate status; any other code
						// shows the library's message.
						if(_errorCodeTwitter.equalsIgnoreCase("187")){
							_dialog.showTwDialog("The status text has been Tweeted already by the authenticated account.");
						}else if(!_errorCodeTwitter.equalsIgnoreCase("")){
							String errorM="";
							errorM=_errorMsgTwitter;
							_dialog.showTwDialog(errorM);
						}
							
					}else{
						String messageTW="A Calredex tweet has been made for your twitter account.";
						_dialog.showDialog(messageTW);
						isTwitterError=false;
					}
				}
			});
		}
	}
	/**
	 * The back key works like the back button: it opens RecipeFinder, finishes this screen and
	 * returns true so the default handling does not also run; other keys fall through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	Intent i = new Intent(RecipeFinderResult.this, RecipeFinder.class);
	        startActivity(i);
	        finish();
	        
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

}
