/*
 * Lets the user photograph a finished recipe and share that photo, with a message, to their own
 * Facebook timeline, to one fixed Facebook page, or to Twitter. It also shows a thumbnail of the
 * next recipe on the "see more" button. onCreate reads the recipe name and picture from shared
 * preferences, builds the share messages and routes every control to onClick. A camera result in
 * onActivityResult fills the PNG bytes in _image, and each share button does nothing but show a
 * prompt until that array is set. Facebook posts go through the active Session and need
 * publish_actions, and without it the user is sent to a separate login screen. Twitter uses a
 * browser OAuth round trip that comes back through onNewIntent, stores the token in preferences,
 * then tweets on a background AsyncTask.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.CommonDialog;
import com.calredex.classic.Utils.DecodeImage;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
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

public class UserStatusUpdate extends Activity implements View.OnClickListener{
	private Button _mainMenu , _userFbShare,  _userTwitter ,  _btnBack , btn_FB_Cake_Boy , btn_See_More_Recipe ,_finish;
	private ImageView _imgRecipe;
	private TextView _recipeTitle, txt_Take_Pic;
	private UiLifecycleHelper uiHelper;
	Session session;
	/**
	 * Written by updateTwitterStatus on its worker thread and read in onPostExecute; an empty code
	 * means the last tweet succeeded, any other text means it failed.
	 */
	private String _errorCodeTwitter = "";
	private String _errorMsgTwitter = "";
	/**
	 * Request code for the camera intent, matched in onActivityResult to tell a capture apart from
	 * other results.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    String _recipe_Title = "";
    /**
     * PNG bytes of the last camera capture; null until a photo is taken, and every share button
     * checks it before posting.
     */
    private byte[] _image = null;
    /**
     * Facebook text with store links, built in onCreate; _shareMessageTw below is the shorter
     * Twitter text without links.
     */
    String _shareMessage = "";
    String _shareMessageTw = "";
    private boolean isTwitterError = false;
    /**
     * Result code passed up the activity chain: when a child started with request code 1 returns
     * it, this screen sets it as its own result and finishes, so every screen in the chain closes.
     */
    private final int CLOSE_ALL_ACTIVITY = 5;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Cleared in onActivityResult once the Facebook session is open.
	 */
	private boolean pendingPublishReauthorization = false;
	private boolean pendingPublishReauthorizationCBWall = false;
	static final String PENDING_REQUEST_BUNDLE_KEY = "com.facebook.samples.graphapi:PendingRequest";
	static final String PENDING_REQUEST_BUNDLE_KEY_CB = "com.facebook.graphapi:PendingRequest";
	private CalreDexSharedPreference _sharePref;
	private CalreDexQuytechApplication _cakeApp;
	private CommonDialog _dialog;
	/**
	 * Restored from the saved bundle in onRestoreInstanceState.
	 */
	boolean pendingRequest;
	static String PREFERENCE_NAME = "twitter_oauth";
    /**
     * Given to Twitter when requesting a token; twitterStaus only handles incoming intents whose
     * data starts with this text.
     */
    static final String TWITTER_CALLBACK_URL = "oauth://UserStatusUpdate";
	static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private static final String TAG = "com.calredex.classic.Activity.StatusUpdate";
	/**
	 * Static so the token from loginToTwitter is still there when the browser redirect arrives
	 * later through onNewIntent.
	 */
	private static RequestToken requestToken;
	
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
	/**
	 * Set in loginToTwitter and read in twitterStaus; updateTwitterStatus builds its own local
	 * client instead.
	 */
	private static Twitter twitter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.status_update_on_social_media);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        _cakeApp = (CalreDexQuytechApplication) getApplication();
        _sharePref = CalreDexSharedPreference.getSingletonObject();
        _recipe_Title = _sharePref.getReciepeName(this);
        _dialog =  new CommonDialog(this);
        // Permits every operation on the main thread, which stops the network calls made directly
        // in loginToTwitter and twitterStaus from throwing NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = 
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

          }
        initializeViews();
        clickListeners();
        // nextRecipeImage throws for picture names not in name_number.ext form, for example a
        // split index or number parse failure; catching it lets the screen open without the
        // thumbnail.
        try {
			nextRecipeImage(_sharePref.getRecipePic(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
        _recipeTitle.setText(_recipe_Title);
	  _cakeApp.alignmentTitleText(_recipe_Title, _recipeTitle, R.id.switch_to_main_menu, 15, 18, 22, 25);
	  _shareMessageTw = "All done! " + _recipe_Title + " from the #cakeboyapp";
	  _shareMessage = "All done! " + _recipe_Title + " from the #cakeboyapp" + "   Apple: http://apps.example/ios  Android: http://apps.example/android" ;
       _sharePref.getIsTwitterLoggedIn(this);
       // The helper must be created here and then be given the pause, destroy, save-state and
       // activity-result calls below so the Facebook session follows this activity; callback sends
       // session changes to onSessionStateChange.
       uiHelper = new UiLifecycleHelper(this, callback);
       uiHelper.onCreate(savedInstanceState);
    }
	private void initializeViews() {
		_recipeTitle = (TextView)findViewById(R.id.txt_Recipe_Title);
		_imgRecipe = (ImageView)findViewById(R.id.imgView_RecipeDetails);
		_userFbShare = (Button)findViewById(R.id.btn_FB_User);
	    _userTwitter =  (Button)findViewById(R.id.btn_TW_Cake_Boy);
	    _btnBack =  (Button)findViewById(R.id.btn_Recipe_Steps_Back);
		_mainMenu = (Button)findViewById(R.id.switch_to_main_menu);
		btn_FB_Cake_Boy = (Button)findViewById(R.id.btn_FB_Cake_Boy);
		btn_See_More_Recipe = (Button)findViewById(R.id.btn_See_More_Recipe);
		_finish =  (Button)findViewById(R.id.btn_All_Finish);
		_btnBack.setVisibility(View.GONE);
		txt_Take_Pic = (TextView)findViewById(R.id.txt_Take_Pic);
	}
	private void clickListeners() {
		_imgRecipe.setOnClickListener(this);
		_userFbShare.setOnClickListener(this);
		_userTwitter.setOnClickListener(this);
		_finish.setOnClickListener(this);
		_mainMenu.setOnClickListener(this);
		btn_FB_Cake_Boy.setOnClickListener(this);
		btn_See_More_Recipe.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Main menu and Finish both open Main_Menu_Activity with request code 1 and close this
		// screen at once.
		case R.id.switch_to_main_menu:
			intent = new Intent(this, Main_Menu_Activity.class);
			startActivityForResult(intent, 1);
			finish();
			break;
		case R.id.imgView_RecipeDetails:
			// No output file is given, so the camera returns only a small bitmap in the "data"
			// extra, which onActivityResult reads.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.btn_All_Finish:
			intent = new Intent(this, Main_Menu_Activity.class);
			startActivityForResult(intent, 1);
			finish();
			break;
		case R.id.btn_FB_User:
			if(_image != null)
			{
			 postPhoto();
			}
			else
			{
				_dialog.showDialog("Please capture the image to share.");
			}
			
			break;
		case R.id.btn_FB_Cake_Boy:
			if(_image != null)
			{
			  postPhotoCBPage();
			}
			else
			{
				_dialog.showDialog("Please capture the image to share.");
			}
			break;
		case R.id.btn_TW_Cake_Boy:
			// loginToTwitter either tweets at once with a stored token or starts the browser login
			// first.
			if(_image != null)
			{
			  loginToTwitter();
			}
			else
			{
				_dialog.showDialog("Please capture the image to share.");
			}
			break;
		case R.id.btn_See_More_Recipe:
			intent = new Intent(this, ChapterDetails.class);
			startActivityForResult(intent, 1);
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Passes the close-all signal on to this screen's caller; the rest of the method still
		// runs afterwards.
		if (resultCode == CLOSE_ALL_ACTIVITY && requestCode == 1) {
			setResult(CLOSE_ALL_ACTIVITY);
			finish();
		}
	    // Lets the Facebook SDK finish any login or permission request it started from this
	    // activity.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	    if (pendingPublishReauthorization && 
	            session.getState().equals(SessionState.OPENED)) {
	           pendingPublishReauthorization = false;
	            }
	    if (pendingPublishReauthorizationCBWall && session.getState().equals(SessionState.OPENED)) {
	 	   pendingPublishReauthorizationCBWall = false;
	    }
	    
	    // A camera result without an extras bundle is not checked here; with one, the thumbnail is
	    // shown, the "take a picture" hint is hidden and the bytes are kept for upload.
	    if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
	    	if(data.getExtras().get("data") != null)
	    	{
	    	 txt_Take_Pic.setVisibility(View.GONE);	
	    	 Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			 _image = getImage(bitmap);
			 _imgRecipe.setImageBitmap(bitmap);
              
	    	  Log.d("camera data",""+ data.getExtras().get("data"));
	    	  Log.d("camera data",""+ data.getData());
	    	}
	    } 
	}
	/**
	 * PNG is lossless, so the quality value 100 has no effect; the result is the full encoded
	 * image in memory.
	 */
	private byte[] getImage(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
    @Override
    protected void onResume() {
      super.onResume();
       // Shows the prompt only when the stored Facebook session value is exactly "success";
       // showFbStatus is given the preference object as well.
       String fbStatus = _sharePref.getFBSession(this);
       if(!fbStatus.equals("") && fbStatus.equals("success"))
       {
    	  _dialog.showFbStatus("Success! Now tap on the Facebook button below to make a post!",_sharePref);
       }
    }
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
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Keeps the current value of pendingRequest when the bundle has no entry for the key.
      pendingRequest = savedInstanceState.getBoolean(PENDING_REQUEST_BUNDLE_KEY, pendingRequest);
     }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      uiHelper.onSaveInstanceState(outState);
    }
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
          onSessionStateChange(session, state, exception);
        }
      };
	  /**
	   * Only logs open and close transitions; posting is started by the buttons, not by session
	   * changes.
	   */
	  private void onSessionStateChange(Session session, SessionState state, Exception exception) {
      if (state.isOpened()) {
    	  Log.i(TAG, "Logged in...");
      } else if (state.isClosed()) {
    	  Log.i(TAG, "Logged out...");
      }
    }
    /**
     * The Twitter login redirect to the callback URL reaches this existing activity as a new
     * intent rather than a new screen.
     */
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("onNewIntent", "Called");
		Uri test = intent.getData();
		Log.d("onNewIntent", "URI==" + test);

		twitterStaus(intent);
	}

    private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return _sharePref.getIsTwitterLoggedIn(this);
	}
    /**
     * Handles the browser redirect to TWITTER_CALLBACK_URL delivered through onNewIntent. It
     * depends on the static twitter and requestToken set by loginToTwitter in the same process; if
     * they are missing, the exception is caught and the failure is shown.
     */
    private void twitterStaus(Intent intent) {  
		// Once a token is stored the redirect is ignored, because loginToTwitter then tweets
		// without a browser step.
		if (!isTwitterLoggedInAlready()) {
			  
				Uri uri = intent.getData();
				if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
					String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
				try {
					// Trades the stored request token and the verifier from the redirect for a
					// long-lived access token; this is a network call on the main thread.
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

					// Shared Preferences
					_sharePref.saveTwitterOAUTHTOKEN(this, accessToken.getToken());
					_sharePref.saveTwitterOAUTHSECRET(this, accessToken.getTokenSecret());
					// Saving the token, secret and flag makes every later loginToTwitter call skip
					// the browser and tweet directly.
					_sharePref.saveIsTwitterLoggedIn(this, true);
					Log.e("Twitter OAuth Token", "> saved");

					// working with twitter
					long userID = accessToken.getUserId();
					// Another network call, used only to get the display name for the welcome
					// toast.
					User user = twitter.showUser(userID);
					String username = user.getName();
					Toast.makeText(this, "Welcome to twitter " + username, Toast.LENGTH_LONG).show();
					// Posts the pending tweet right after login completes, so the user does not
					// have to tap again.
					new updateTwitterStatus().execute();
				} catch (Exception e) {
					Log.e("Twitter Login Error", "> " + e.getMessage());
					_dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
				}
			}

		}
	}

    private void loginToTwitter() {
		// Check if already logged in
		if (!isTwitterLoggedInAlready()) {
			// Consumer key and secret come from string resources; a new client is stored in the
			// static field for twitterStaus to use.
			ConfigurationBuilder builder = new ConfigurationBuilder();
			Log.d("loginToTwitter'" , "setOAuthConsumerKey=" +getString(R.string.TWITTER_CONSUMER_KEY)) ; 
			builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
			builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));
			Configuration configuration = builder.build();

			TwitterFactory factory = new TwitterFactory(configuration);
			twitter = factory.getInstance();

			try {
				// Asks for a request token tied to the callback URL and opens its authentication
				// page in the browser; control comes back through onNewIntent.
				requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
				this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
			} catch (TwitterException e) {
				e.printStackTrace();
				_dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
			}
		} else {
			// user already logged into twitter
			new updateTwitterStatus().execute();
		}
	}
    /**
     * Posts one tweet with the captured photo off the UI thread, using a progress dialog that
     * cannot be cancelled. It rebuilds the client from the token in preferences, so it does not
     * depend on the static client.
     */
    class updateTwitterStatus extends AsyncTask<String, String, String> {
		 ProgressDialog pDialog;
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the last error code so an earlier failure is not reported for this run.
			_errorCodeTwitter = "";
			pDialog = new ProgressDialog(UserStatusUpdate.this);
			pDialog.setMessage("Sharing your tweet!....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Tweets the captured image with the share message
		 * */
		protected String doInBackground(String... args) {
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
				builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));

				// Access Token
				String access_token = _sharePref.getTwitterOAUTHTOKEN(UserStatusUpdate.this);
				// Access Token Secret
				String access_token_secret = _sharePref.getTwitterOAUTHSECRET(UserStatusUpdate.this);

				AccessToken accessToken = new AccessToken(access_token, access_token_secret);
				// This local client shadows the static twitter field and is used only for this
				// tweet.
				Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
			
                // The PNG bytes from the camera are streamed as the tweet's media under the name
                // "myMedia".
                InputStream input = new ByteArrayInputStream(_image);

				Environment.getExternalStorageDirectory().getPath();
				StatusUpdate ad = new StatusUpdate(_shareMessageTw); 
			    ad.setMedia("myMedia",input);
				twitter4j.Status response = twitter.updateStatus(ad);
				
				Log.d("Status", "> " + response.getText());
			} catch (TwitterException e) {
				// String.valueOf of an int is never empty, so any caught TwitterException makes
				// onPostExecute report a failure. Only TwitterException is caught here.
				_errorCodeTwitter = String.valueOf(e.getErrorCode());
				_errorMsgTwitter = "Sorry! Your Tweet was unsuccesful";
				isTwitterError = true;
				Log.d("Twitter Update Error", e.getMessage());
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the result of the tweet
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the progress dialog
			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();
			}
		
			
			// show the tweet result
			runOnUiThread(new Runnable() {
				public void run() {
					// Error code 187 gets the duplicate-tweet message shown below; any other
					// non-empty code gets the generic failure text.
					if(!_errorCodeTwitter.equalsIgnoreCase("") && _errorCodeTwitter.equalsIgnoreCase("187"))
					{
					   _dialog.showTwDialog("The status text has been Tweeted already by the authenticated account.");
					} else
					if(!_errorCodeTwitter.equalsIgnoreCase(""))
					{
						_dialog.showTwDialog(_errorMsgTwitter);
					}
					else
					{
						String message = "Tweet successful";
						_dialog.showDialog(message);
						isTwitterError = false;
					}
				}
			});
		}
	}
	/**
	 * True only when an active session exists and its granted permissions include publish_actions.
	 */
	private boolean hasPublishPermission() {
		    Session session = Session.getActiveSession();
		    return session != null && session.getPermissions().contains("publish_actions");
    }
	private void postPhoto() {
		
		// Tries to reopen a cached session before the permission check, so a stored login can be
		// used without showing any screen.
		checkSessionState();
	    if (hasPublishPermission()) {
	    _dialog.showProgressDialog(this, "Sharing your post!...");
	    // The Graph request uploads the photo bytes and message to the user's own photos; its
	    // callback closes the progress dialog and shows the result.
	    Bundle postParams = new Bundle();
	    postParams.putByteArray("photo", _image);
	    postParams.putString("message", _shareMessage);
	    Request request = new Request(Session.getActiveSession(), "me/photos", postParams, HttpMethod.POST, new Request.Callback() {
	        public void onCompleted(Response response) {
	        	 _dialog.CloseProgressDialog();
	             showPublishResult(getString(R.string.successfully_posted_post_Fb), response.getGraphObject(), response.getError());
	        }
	        });
	      request.executeAsync();
	    } else
	     {
	      // Without publish permission nothing is posted; the user goes to the Facebook login
	      // screen, and this screen's name is saved with saveFBPref.
	      Intent fbSetting = new Intent(this, HelloFacebookSampleActivity.class);
	      startActivity(fbSetting);
          _sharePref.saveFBPref(this, "UserStatusUpdate");	  
          
	     }
   }
   private void showPublishResult(String message, GraphObject result, FacebookRequestError error) 
   {
	    String title = null;
	    // A non-null error replaces the caller's success text with a fixed failure message; the
	    // title comes from resources in both cases.
	    if (error == null) {
	      title = getString(R.string.success);
	    } else {
	      title = getString(R.string.error);
	      message = "Sorry! Your Facebook post was unsuccessful";
	    }
    
	    new AlertDialog.Builder(this)
	      .setTitle(title)
	      .setMessage(message)
	      .setPositiveButton(R.string.ok, null)
	      .show();
    }
    private void postPhotoCBPage() 
    {
	    checkSessionState();
	    if (hasPublishPermission()) 
	    {
	    _dialog.showProgressDialog(this, "Sharing your post!...");
	    // A different message from _shareMessage; the request below posts to the photos of one
	    // fixed page id instead of the user's own.
	    String cb_Msg = "Sam...I'm all done! " + _recipe_Title + " from the #cakeboyapp" + " Apple: http://apps.example/ios  Android: http://apps.example/android" ;	
	    Bundle postParams = new Bundle();
	    postParams.putByteArray("photo", _image);
	    postParams.putString("message", cb_Msg);
	    Request request = new Request(Session.getActiveSession(), "/50454681422/photos", postParams, HttpMethod.POST, new Request.Callback() {
	        public void onCompleted(Response response) 
	        {
	           _dialog.CloseProgressDialog();
	           showPublishResult(getString(R.string.successfully_posted_post_CB_Fb), response.getGraphObject(), response.getError());
	        }
	    });
	    request.executeAsync();
	    } else 
	    { 
	    	 Intent fbSetting = new Intent(this, HelloFacebookSampleActivity.class);
	         startActivity(fbSetting);
	         _sharePref.saveFBPref(this, "UserStatusUpdate");
	    }
   }
   private void checkSessionState() 
   {
	    Session session = Session.getActiveSession();
        // With allowLoginUI false, openActiveSession opens only from a cached token and never
        // shows a login screen; callback receives the new state.
        if (!session.isOpened()) 
        {
        	Session.openActiveSession(this, false, callback);
        } 
   }
   /**
    * Reads images/<imgName> from assets, decodes it at the requested size and sets it as the
    * button's left drawable. On IOException the button keeps its current drawable.
    */
   public void loadDataFromAsset(Button btn , final String imgName , int Width , int Height) 
   {
		  try {
		    InputStream ims = getAssets().open("images/" + imgName);
		    Bitmap bitmap = DecodeImage.decodeSampleByteBitmap(extract(ims), Width, Height);
		    ims.close();
		    Drawable drawable = new BitmapDrawable(getResources(),bitmap);
		    btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		  } catch (IOException ex) {
		    ex.printStackTrace();
		  }
		}
	/**
	 * Copies the whole stream in chunks of at most 1024 bytes until read returns -1; for example a
	 * 2500-byte asset could arrive as 1024, 1024 and 452.
	 */
	private byte[] extract(InputStream inputStream) throws IOException 
	{
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int len;
		    while (true) {
		      len = inputStream.read(buffer, 0, buffer.length);
		      if (len == -1) {
		        break;
		      }
		      baos.write(buffer, 0, len);
		    }
		    baos.flush();
		    return baos.toByteArray();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// Returns false for every key without calling super, so Activity's default key handling,
		// where Back is normally tracked, does not run from here.
		return false;
	} 
	// Shows the image of the next recipe in the chapter on the "see more" button,
	// falling back to the chapter's first image when there is no next one.
	private void nextRecipeImage(String recipePic) 
	{
		// Worked example: "choc_2.jpg" splits into "choc" and "2", gives "choc_3", and loads
		// choc_3.jpg if it exists, otherwise choc_1.jpg. Only the first two underscore parts are
		// used, so "a_b_2.jpg" fails to parse "b".
		String temp[] = recipePic.split("\\.");
		String part1 = temp[0];
		String part2 = temp[1];
		String orgName[] = part1.split("\\_");
		String left = orgName[0];
		String rght = orgName[1];
		int rghtPart = Integer.parseInt(rght);
		rghtPart = rghtPart + 1;
		String temp_Left = left + "_" + rghtPart;
		if(assetExists(this, temp_Left))
		{
			checkConfig(temp_Left + ".jpg");
		}
		else
		{
			left = left + "_1";
			checkConfig(left + ".jpg");
		}
	
	}
	/**
	 * Appends ".jpg" itself, so callers pass the name without an extension. Opening and closing
	 * the stream proves the asset exists; any IOException, FileNotFoundException included, is
	 * logged and gives false.
	 */
	public static boolean assetExists(final Activity context, final String path) {
		InputStream stream = null;
		boolean bAssetOk = false;
		try {
			stream = context.getAssets().open("images/" + path + ".jpg");
			stream.close();
			bAssetOk = true;
		} catch (final FileNotFoundException e) {
			Log.w("IOUtilities", "assetExists failed: " + e.toString());
		} catch (final IOException e) {
			Log.w("IOUtilities", "assetExists failed: " + e.toString());
		}
		return bAssetOk;
	}
	    private void checkConfig(String img) 
		{
			 // Chooses the thumbnail size from the screen size bucket; small screens get 10x10 and
			 // normal screens go through getDeviceDimension.
			 android.content.res.Configuration config=getResources().getConfiguration();
			 switch (config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) 
			 {
	      		  case android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL:
	      			  loadDataFromAsset(btn_See_More_Recipe,img, 10,10);
	      		      break;
	      		  case android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL:
	      			  getDeviceDimension(img);
	      			  break;
	      		  case android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE:
	      			  // The density-based drawable is then replaced by the 22x22 one, so large
	      			  // screens always end at 22x22.
	      			  getDeviceDimension(img);
	      			  loadDataFromAsset(btn_See_More_Recipe,img,22,22);
	      		      break;
	      		  // Undefined sizes fall through and leave the button without an image.
	      		  case android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE:
	      			  loadDataFromAsset(btn_See_More_Recipe,img,37,37);
	      		      break;
	    		 }
	    }
		/**
		 * Density buckets: up to 120 dpi gives 10, up to 160 gives 13, up to 240 gives 20, and
		 * anything higher gives 24; for example a 320 dpi screen loads 24x24.
		 */
		void getDeviceDimension(String imageName)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 int screenDensity = metrics.densityDpi;
			 if(screenDensity <= DisplayMetrics.DENSITY_LOW)
			 {
				 loadDataFromAsset(btn_See_More_Recipe, imageName,10,10);
			 }
			 else if(screenDensity > DisplayMetrics.DENSITY_LOW && screenDensity <=  DisplayMetrics.DENSITY_DEFAULT)
			 {
				 loadDataFromAsset(btn_See_More_Recipe, imageName,13,13);
			 }
			 else if(screenDensity > DisplayMetrics.DENSITY_DEFAULT && screenDensity <=  DisplayMetrics.DENSITY_HIGH)
			 {
				 loadDataFromAsset(btn_See_More_Recipe, imageName,20,20);
			 }
			 else
			 {
				 loadDataFromAsset(btn_See_More_Recipe, imageName,24,24);
			 }
		}	
}
