/*
 * Shows the current recipe's picture with a share message and lets the user post that picture to
 * their own Facebook photos, to a fixed Facebook page, or as a tweet. Both Facebook paths call
 * checkSessionState and then hasPublishPermission. With permission they upload the asset bytes
 * through a Graph request; without it the user is sent to HelloFacebookSampleActivity. Twitter
 * takes two steps: loginToTwitter fetches a request token and opens the browser, and the browser's
 * callback comes back through onNewIntent to twitterStaus, which stores the access token and
 * starts updateTwitterStatus. The static twitter and requestToken fields carry state between those
 * two steps.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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
import android.widget.RelativeLayout;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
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

/**
 * Acts as its own click listener, so onClick dispatches the four buttons by view id.
 */
public class LetEveryOneKnow extends Activity implements View.OnClickListener {
	

	private RelativeLayout _update_CalreDex_FB;
	private RelativeLayout _userFBShare,_userTwitterShare;
	private UiLifecycleHelper uiHelper;
	/**
	 * Bundle key under which pendingPublishReauthorization is saved and restored.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private ImageView imgView_Recipe_Share;
	private ImageView imgView_Recipe_Share_Bg;
	private String _recipeImage; 
	private Button _btn_back;
	private CommonDialog _dialog;
	private static final String TAG = "com.calredex.classic.Activity.LetEveryOneKnow";
	private CalreDexSharedPreference _sharedPreference;
	private TextView txt_Msg_For_Share;
	/**
	 * Written by updateTwitterStatus on its background thread and read in onPostExecute; an empty
	 * _errorCodeTwitter means the last tweet succeeded.
	 */
	private String _errorCodeTwitter="",_errorMsgTwitter="",_twitterfinalmessage="";
	/**
	 * Both pending flags are saved in onSaveInstanceState and cleared in onActivityResult once the
	 * session reports OPENED.
	 */
	private boolean pendingPublishReauthorization = false;
	private boolean pendingPublishReauthorizationCBWall = false;
	private boolean isTwitterError = false;
	private String _recipeMessageFb = "";
	private String _recipeName="";
	private String _recipeMessageTw = "";
	private CalreDexQuytechApplication _calreDexQuytechApplication;
	boolean pendingRequest;
	/**
	 * PENDING_REQUEST_BUNDLE_KEY stores pendingRequest, while PENDING_REQUEST_BUNDLE_KEY_CB is the
	 * key used for pendingPublishReauthorizationCBWall.
	 */
	static final String PENDING_REQUEST_BUNDLE_KEY = "com.facebook.samples.graphapi:PendingRequest";
	static final String PENDING_REQUEST_BUNDLE_KEY_CB = "com.facebook.graphapi:PendingRequest";
	Session session;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_stream","manage_pages");
	/**
	 * Static, so the instance that handles the browser callback in twitterStaus uses the same
	 * client that loginToTwitter built and the request token that client issued.
	 */
	private static Twitter twitter;
	
	static String PREFERENCE_NAME = "twitter_oauth";
    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn"; 
	/**
	 * Request token from loginToTwitter; twitterStaus exchanges it, together with the verifier,
	 * for an access token.
	 */
	private static RequestToken requestToken;
	// Twitter oauth urls
    static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
    
    /**
     * Callback passed when requesting the token; twitterStaus ignores any intent whose data does
     * not start with this prefix.
     */
    static final String TWITTER_CALLBACK_URL ="oauth://t4jsample";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.let_everyone_known);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_sharedPreference = CalreDexSharedPreference.getSingletonObject();
		_recipeImage = _sharedPreference.getRecipePic(this); 
		_recipeName = _sharedPreference.getReciepeName(this);
		// The Facebook text is also the text shown on screen; the Twitter text is a separate,
		// shorter message.
		_recipeMessageFb = "I just started making "+_recipeName+" from the #cakeboyapp Apple: http://bit.ly/1gtpBuW  Android: http://bit.ly/16QCRXs";
		_recipeMessageTw = "I just started making "+_recipeName+" @ #cakeboyapp";
		// Must run after _recipeMessageFb is built, because initView copies that message into
		// txt_Msg_For_Share.
		initView();
		if (android.os.Build.VERSION.SDK_INT > 9) {
		      // The permit-all thread policy lets loginToTwitter and twitterStaus make their
		      // network calls directly on the UI thread.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		Log.d("onCreate","Clicked back");
		// The session is created before uiHelper so that onActivityResult can always read its
		// state.
		session = createSession();
        if (savedInstanceState != null) {
        	// Restores the pending flags after recreation, defaulting to false when they were
        	// never saved.
        	pendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        	pendingPublishReauthorizationCBWall = savedInstanceState.getBoolean(PENDING_REQUEST_BUNDLE_KEY_CB, false);
        }
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
	}
	
	/**
	 * Binds the three share buttons and the back button to this listener and makes the message
	 * text scrollable.
	 */
	private void initView()
	{
		_userFBShare = (RelativeLayout)findViewById(R.id.btn_Update_user_FB);
		_userTwitterShare = (RelativeLayout)findViewById(R.id.btn_Update_user_TW);
		_update_CalreDex_FB = (RelativeLayout)findViewById(R.id.btn_Update_CalreDex_FB);
		_btn_back = (Button) findViewById(R.id.btn_Update_Status_Back);
		imgView_Recipe_Share_Bg = (ImageView) findViewById(R.id.imgView_Recipe_Share_Bg);
		imgView_Recipe_Share = (ImageView) findViewById(R.id.imgView_Recipe_Share);
		txt_Msg_For_Share = (TextView) findViewById(R.id.txt_Msg_For_Share);
		_userFBShare.setOnClickListener(this);
		_userTwitterShare.setOnClickListener(this);
		_update_CalreDex_FB.setOnClickListener(this);
		_btn_back.setOnClickListener(this);
		_dialog = new CommonDialog(this);
		txt_Msg_For_Share.setText(_recipeMessageFb);
		txt_Msg_For_Share.setMovementMethod(new ScrollingMovementMethod());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Update_Status_Back:
			// Back goes forward to IngredientDetails and finishes this screen, the same as the
			// hardware back key in onKeyDown.
			Intent ing = new Intent(this, IngredientDetails.class);
			startActivity(ing);
			finish();
			break;
			
		case R.id.btn_Update_user_FB:
			postPhoto();
			break;
			
		case R.id.btn_Update_user_TW:
			loginToTwitter();
			break;
			
		case R.id.btn_Update_CalreDex_FB:
			postPhotoCBPage();
			break;
			
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding to uiHelper lets the Facebook SDK finish login or permission flows started
	    // elsewhere and update the session before the flags below are checked.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	    if (pendingPublishReauthorization && session.getState().equals(SessionState.OPENED)) {
	        pendingPublishReauthorization = false;
	    }
	    if (pendingPublishReauthorizationCBWall && session.getState().equals(SessionState.OPENED)) {
	        pendingPublishReauthorizationCBWall = false;
	    }
	}
	
	/**
	 * The browser redirect to TWITTER_CALLBACK_URL arrives here, and this is the only place
	 * twitterStaus is called.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("onNewIntent","Called");
		Uri test = intent.getData();
		Log.d("onNewIntent","URI=="+test);
		twitterStaus(intent);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		String fbStatus = _sharedPreference.getFBSession(this);
		// Shows the prompt only when the stored Facebook status is exactly "success"; an empty
		// status skips both checks.
		if(!fbStatus.equals("")){
			if (fbStatus.equals("success"))
			{
				_dialog.showFbStatus("Success! Now tap on the Facebook button below to make a post!", _sharedPreference);
			}
		}
		Log.d("onResume","Called");
		int[] deviceDetail = getDeviceDetail();
		int width = deviceDetail[0];
		int height = deviceDetail[1];
		try {

			// The picture and its background frame share a square side of screen width minus 120
			// pixels, e.g. 600 by 600 on a 720-pixel-wide screen.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((width - 120), (width - 120));
			lp.gravity = Gravity.CENTER;
			imgView_Recipe_Share.setLayoutParams(lp);
			imgView_Recipe_Share_Bg.setLayoutParams(lp);
			// The bitmap is decoded at the full screen width even though the view is 120 pixels
			// narrower.
			loadDataFromAsset(imgView_Recipe_Share, _sharedPreference.getRecipePic(this), width, width);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isTwitterLoggedInAlready() {
		// return twitter login status from Shared Preferences
		return _sharedPreference.getIsTwitterLoggedIn(this);
	}
	
	/**
	 * Runs only while the user is not yet marked as logged in to Twitter and the intent carries
	 * the callback URI.
	 */
	private void twitterStaus(Intent intent)
    {
		if(!isTwitterLoggedInAlready())
        {
	        Uri uri = intent.getData();
	        if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) 
	        {
	            // oAuth verifier
	            String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
	            try 
	            {
	                // Get the access token
	                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
	                // Shared Preferences
	                
	                _sharedPreference.saveTwitterOAUTHTOKEN(this,accessToken.getToken());
	                // Token, secret and logged-in flag are saved before showUser runs, so if the
	                // later lookup fails the user stays marked as logged in and the next tap goes
	                // straight to posting.
	                _sharedPreference.saveTwitterOAUTHSECRET(this,accessToken.getTokenSecret());
	                _sharedPreference.saveIsTwitterLoggedIn(this, true);
	                
	                
	                Log.e("Twitter OAuth Token", "> received");

                    // Getting user details from twitter
                    // For now i am getting his name only
                    long userID = accessToken.getUserId();
                    User user = twitter.showUser(userID);
                    String username = user.getName();
                    Toast.makeText(this,"Welcome to twitter "+username, Toast.LENGTH_LONG).show();
                    // After a successful login the tweet is posted at once, without a second tap.
                    new updateTwitterStatus().execute();
	            } catch (Exception e) {
	                // Check log for login errors
	                Log.e("Twitter Login Error", "> " + e.getMessage());
	                // Any failure in the exchange, the lookup or starting the task shows the same
	                // failure dialog.
	                _dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
	            }
	        }
        }
    }
	
	/**
	 * When the user is already logged in, posting uses the stored tokens; otherwise login starts,
	 * and posting happens only after the browser returns through onNewIntent.
	 */
	private void loginToTwitter() {
        // Check if already logged in
        if (!isTwitterLoggedInAlready()) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            Log.d("loginToTwitter'","setOAuthConsumerKey="+getString(R.string.TWITTER_CONSUMER_KEY));
            builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
            builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));
            Configuration configuration = builder.build();
 
            TwitterFactory factory = new TwitterFactory(configuration);
            // Replaces the shared static client, so a login started later discards the token from
            // any earlier attempt.
            twitter = factory.getInstance();
            
            try {
                requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
                // Opens the authentication page in the browser; this activity continues only when
                // the callback intent comes back.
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
	
	
	
	
	
	
	@Override
	public void onPause() {
	    super.onPause();
	    // uiHelper must see each lifecycle event so that the Facebook session follows the
	    // activity.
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
		// Reads only pendingRequest; the other two flags are read back in onCreate.
		pendingRequest = savedInstanceState.getBoolean(PENDING_REQUEST_BUNDLE_KEY, pendingRequest);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(PENDING_REQUEST_BUNDLE_KEY_CB, pendingPublishReauthorizationCBWall);
		outState.putBoolean(PENDING_REQUEST_BUNDLE_KEY, pendingRequest);
		outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
		// Lets uiHelper add the Facebook session state to the same bundle.
		uiHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Reuses the active session unless it is missing or closed; a new one is built with the app id
	 * and made active so later Session.getActiveSession calls see it.
	 */
	private Session createSession() {
		Session session = Session.getActiveSession();
	    if (session == null || session.getState().isClosed()) {
	        session = new Session.Builder(LetEveryOneKnow.this)
	        .setApplicationId(getString(R.string.app_id))
	        .build();
	        Session.setActiveSession(session);
	    }
	    return session;
	}
	/**
	 * True when each element of subset is in superset, so an empty subset is always true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	private Session.StatusCallback callback = new Session.StatusCallback() 
	{
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	    	onSessionStateChange(session, state, exception);
	    }
	};
	    
	/**
	 * Only logs transitions; neither callback registration starts a post.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		
		if (state.isOpened()) {
	        Log.i(TAG, "Logged in...");
	    } else if (state.isClosed()) {
	        Log.i(TAG, "Logged out...");
	    }
	    
	}
	
	/**
	 * False when there is no active session or it lacks "publish_actions".
	 */
	private boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    return session != null && session.getPermissions().contains("publish_actions");
	}
	
	/**
	 * Uploads the recipe asset with the Facebook message to the user's own photos.
	 */
	private void postPhoto() {
		checkSessionState();
        if (hasPublishPermission()) {
    	    _dialog.showProgressDialog(this, "Sharing your post!...");
        	byte[] pic = null;
        	try {
    			InputStream ims = getAssets().open("images/"+_sharedPreference.getRecipePic(this));
    			pic = extract(ims);
    			ims.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	    Bundle postParams = new Bundle();
    	    postParams.putByteArray("photo", pic);
    	    postParams.putString("message", _recipeMessageFb);

    	    Request request = new Request(Session.getActiveSession(),"me/photos",postParams, HttpMethod.POST,new Request.Callback(){

    	        public void onCompleted(Response response) {
    	        	// The progress dialog opened above is closed only here, once the request
    	        	// completes.
    	        	_dialog.CloseProgressDialog();
    	        	showPublishResult(getString(R.string.successfully_posted_post_Fb), response.getGraphObject(), response.getError());
    	        }       
    	    });
    	    Request.executeBatchAsync(request);
        }
        else{
        	// Without publish permission no request is made; HelloFacebookSampleActivity opens,
        	// and this screen's name is saved as the Facebook preference.
        	Intent fbSetting = new Intent(this,HelloFacebookSampleActivity.class);
        	startActivity(fbSetting);
        	_sharedPreference.saveFBPref(this,"LetEveryOneKnow");
        }
	}
	
	/**
	 * On success the caller's message is shown; on any error it is replaced by a fixed failure
	 * text and the error details are not shown.
	 */
	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
	    String title = null;
	    String alertMessage = message;
	    if (error == null) {
	        title = getString(R.string.success);
	    } else {
	        title = getString(R.string.error);
	        alertMessage = "Sorry! Your Facebook post was unsuccessful";
	    }

	    new AlertDialog.Builder(this)
	        .setTitle(title)
	        .setMessage(alertMessage)
	        .setPositiveButton(R.string.ok, null)
	        .show();
	}
	
	/**
	 * Same flow as postPhoto, but it posts to the photos of the page id in the Graph path and uses
	 * a different success string.
	 */
	private void postPhotoCBPage() {
	  	checkSessionState();
	    if (hasPublishPermission()) {
	    	_dialog.showProgressDialog(this, "Sharing your post!...");
	    	byte[] pic = null;
	    	try {
	    		InputStream ims = getAssets().open("images/"+_sharedPreference.getRecipePic(this));
	    		pic = extract(ims);
	    		ims.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	        Bundle postParams = new Bundle();
	        postParams.putByteArray("photo", pic);
	        postParams.putString("message", _recipeMessageFb);
	        
	        Request request = new Request(Session.getActiveSession(),"151198951738704/photos",postParams, HttpMethod.POST,new Request.Callback(){

	            public void onCompleted(Response response) {
	            	_dialog.CloseProgressDialog();
	            	showPublishResult(getString(R.string.successfully_posted_post_CB_Fb), response.getGraphObject(), response.getError());
	            }       
	        });
	        Request.executeBatchAsync(request);
	    }
	    else{
	    	Intent fbSetting = new Intent(this,HelloFacebookSampleActivity.class);
	    	startActivity(fbSetting);
	    	_sharedPreference.saveFBPref(this,"LetEveryOneKnow");
	    }
	}
	
  
	
	/**
	 * Assumes an active session exists, which createSession ensures in onCreate. Passing false to
	 * openActiveSession means it tries to reopen the session without showing a login screen.
	 */
	private void checkSessionState() {

	    Session session = Session.getActiveSession();
	    if(!session.isOpened()){
	
	    Session.openActiveSession(this, false, new Session.StatusCallback() {
		    @Override
		    public void call(Session session, SessionState state, Exception exception) 
		    {
		    	onSessionStateChange(session, state, exception);
		    }
		});
	}
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, e.g. 2500 bytes arrive as 1024,
	 * 1024 and 452. An empty stream gives a zero-length array. The stream is not closed here; each
	 * caller closes it.
	 */
	private byte[] extract(InputStream inputStream) throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024] ;
	    for (;;) {
	        int rd = inputStream.read(buffer, 0, buffer.length);
	        if (rd == -1) {
	            break;
	        }
	        baos.write(buffer, 0, rd);
	    }
	    baos.flush();
	    return baos.toByteArray();
	}	

	/**
	 * Returns the display size in pixels, width at index 0 and height at index 1.
	 */
	private int[] getDeviceDetail() {

		// calculate the device detail to set the background image.
		int[] deviceWidthHeight = new int[2];

		Display display = getWindowManager().getDefaultDisplay();
		deviceWidthHeight[0] = display.getWidth();
		deviceWidthHeight[1] = display.getHeight();

		return deviceWidthHeight;
	}

	/**
	 * Decodes the asset under images/ at a target size of width by width; on IOException the view
	 * keeps its previous image.
	 */
	public void loadDataFromAsset(ImageView img, String imgName, int width, int height) {
		try {
			InputStream ims = getAssets().open("images/"+imgName);
			Bitmap bitmap = DecodeImage.decodeSampleByteBitmap(extract(ims), width,width); 
			ims.close();
			img.setImageBitmap(bitmap);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key opens IngredientDetails explicitly instead of returning to the previous
		// screen; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(this, IngredientDetails.class);
			startActivity(mainIntent);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Posts the Twitter message and picture off the UI thread and reports the result through the
	 * activity's error fields, not through its return value.
	 */
	class updateTwitterStatus extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the previous error code so that an earlier failure is not reported for this
			// run.
			_errorCodeTwitter = "";
			pDialog = new ProgressDialog(LetEveryOneKnow.this);
			pDialog.setMessage("Sharing your tweet!....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Posts the recipe tweet with its image
		 * */
		protected String doInBackground(String... args) {

			// Builds its own client from the stored access token and secret, so posting works even
			// when the static client from loginToTwitter was never set.
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();

				builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
				builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));
				// Access Token
				String access_token = _sharedPreference.getTwitterOAUTHTOKEN(LetEveryOneKnow.this);
				// Access Token Secret
				String access_token_secret = _sharedPreference.getTwitterOAUTHSECRET(LetEveryOneKnow.this);

				AccessToken accessToken = new AccessToken(access_token, access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);
				
				InputStream ims = null;
				// If the asset cannot be opened, the tweet is sent as text only.
				try {
	    			ims = getAssets().open("images/"+_sharedPreference.getRecipePic(LetEveryOneKnow.this));
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
				
				Environment.getExternalStorageDirectory().getPath();
				
				StatusUpdate ad = new StatusUpdate(_recipeMessageTw);
				Log.d("message ", "> "+ad.toString().length());
			    if (ims != null) {
			    	ad.setMedia("myMedia", ims);
			    }
				Log.d("message length", "> "+ad.toString().length());
				// Sends the text and, when present, the image in one update.
				twitter4j.Status response = twitter.updateStatus(ad);
				
				Log.d("Status", "> " + response.getText());
			
			} catch (TwitterException e) {
				isTwitterError = true;
				// The numeric error code is kept as a string; onPostExecute compares it against
				// "187".
				_errorCodeTwitter = String.valueOf(e.getErrorCode());
				_errorMsgTwitter = "Sorry! Your Tweet was unsuccesful";
				// Error in updating status
				Log.d("Twitter Update Error", e.getMessage());
			}
			// Always returns null; success or failure is carried by _errorCodeTwitter.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog and show
		 * the result in UI
		 */
		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();
			}
			runOnUiThread(new Runnable() {
				public void run() {
					if(!_errorCodeTwitter.equalsIgnoreCase(""))
					{
						// Code 187 gets the already-tweeted message; any other code gets the
						// generic failure text.
						if(_errorCodeTwitter.equalsIgnoreCase("187"))
						{
							_dialog.showTwDialog("The status text has been Tweeted already by the authenticated account.");
						}
						else
							_dialog.showTwDialog(_errorMsgTwitter);
					}
					else
					{
						// Reached only when no TwitterException set an error code during this run.
						String message = "Tweet successful.";
						_dialog.showDialog(message);
						isTwitterError = false;
					}
				}
			});
		}
	}

}
