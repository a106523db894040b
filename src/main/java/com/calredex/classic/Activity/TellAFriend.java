/*
 * Lets the user share a fixed promotional message through Facebook, Twitter or an email chooser,
 * or go back to the main menu. Facebook posts go through the SDK's active Session: with publish
 * permission a me/feed POST is sent asynchronously and its outcome is shown in an alert, and
 * without it a separate Facebook login screen is opened. Twitter uses OAuth: loginToTwitter keeps
 * a request token in static fields and opens the authentication page, and the callback URI returns
 * through onNewIntent, where the verifier is exchanged for an access token that is saved in
 * preferences before the updateTwitterStatus task posts the tweet. A shared CommonDialog shows
 * progress and results.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.CommonDialog;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

/*****************************************************************
 Activity to tell a friend sharing with FB,twitter and Email.
*****************************************************************/
public class TellAFriend extends Activity implements View.OnClickListener {
	/**
	 * Static so the instance and request token set by loginToTwitter are still there when
	 * twitterStaus exchanges the verifier; the exchange needs this same request token.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	// Preference Constants
	 static String PREFERENCE_NAME = "twitter_oauth";
	 static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	 static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	 static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	 /**
	  * Given when the request token is requested, and twitterStaus accepts only incoming URIs that
	  * start with it.
	  */
	 static final String TWITTER_CALLBACK_URL = "oauth://tellaFriend";
	 static final String URL_TWITTER_AUTH = "auth_url";
	 /**
	  * Name of the query parameter in the callback URI that carries the OAuth verifier.
	  */
	 static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	 static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
	/**
	 * Set on a failed tweet and cleared after a success; onPostExecute decides the outcome from
	 * _errorCodeTwitter, not from this flag.
	 */
	private boolean isTwitterError = false;
	/**
	 * An empty string means the last tweet attempt raised no TwitterException; it is reset at the
	 * start of each task.
	 */
	private String _errorCodeTwitter = "";
	private String _errorMsgTwitter = "";
	private TextView cake_boy_intro;
	private RelativeLayout _fbShare;
	private RelativeLayout _emailShare;
	private RelativeLayout _twitterShare;
	private Button switch_to_main_menu;
	private CalreDexSharedPreference _share;
	/**
	 * Filled in onCreate: the longer message goes to email and Facebook, and _shareMessageTw goes
	 * to Twitter.
	 */
	String _shareMessage = "";
	String _shareMessageTw = "";
	String _link = "";
	 private static final String TAG = "com.calredex.classic.Activity.TellAFriend";
	private UiLifecycleHelper uiHelper;
	 String _linkApple="";
	 String _linkAndroid="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tellafriend);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		// permitAll lifts the thread policy so the Twitter network calls made on the main thread,
		// in loginToTwitter and twitterStaus, do not throw.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		_dialog=new CommonDialog(this);
		_link = "www.bakery-app.example";
		_linkApple="http://bit.ly/1gtpBuW"; 
		_linkAndroid="http://bit.ly/16QCRXs"; 
		
		// A separate, shorter text is used for the tweet; both texts embed the two store links
		// built just above.
		_shareMessageTw = "Master Pâtissier/TV personality Jean Dupont's app Cake-Boy Classics is out now! " +
				"Apple:"+ _linkApple +" Android:" +_linkAndroid;
		_shareMessage = "Master Pâtissier, Author & Television personality Jean Dupont's new app 'Cake-Boy'is available now! \n" +
				"Apple:" + _linkApple + "  \n" +  "Android:" + _linkAndroid;
		
		// The helper must receive this activity's lifecycle calls (onCreate, onPause, onDestroy,
		// onActivityResult) so Facebook session changes reach callback, which was set up in a
		// field initializer before onCreate ran.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		
	}

	private void initView() {
		_fbShare = (RelativeLayout) findViewById(R.id.btn_Fb_Share);
		_emailShare = (RelativeLayout) findViewById(R.id.btn_Email_Share);
		switch_to_main_menu = (Button) findViewById(R.id.switch_to_main_menu);
		_twitterShare = (RelativeLayout) findViewById(R.id.btn_Twitter_Share);
		cake_boy_intro = (TextView) findViewById(R.id.cake_boy_intro);
		// Makes the intro text scroll inside its own view when it is longer than the view.
		cake_boy_intro.setMovementMethod(new ScrollingMovementMethod());
		_fbShare.setOnClickListener(this);
		_emailShare.setOnClickListener(this);
		switch_to_main_menu.setOnClickListener(this);
		_twitterShare.setOnClickListener(this);
		// _share is needed by onResume, which runs right after onCreate, so it is set here.
		_share = CalreDexSharedPreference.getSingletonObject();

	}

	@Override
	public void onClick(View v) {
		// One listener serves all four buttons and chooses the action by view id.
		switch (v.getId()) {
		case R.id.switch_to_main_menu:
			Intent tellIntent = new Intent(this, Main_Menu_Activity.class);
			startActivity(tellIntent);
			finish();
			break;
		case R.id.btn_Fb_Share:
			tellAFriend();
			break;
		case R.id.btn_Email_Share:
			SendEmail("Cake-Boy Recipe App", _shareMessage);
			break;
		case R.id.btn_Twitter_Share:
			loginToTwitter();
			break;
		default:
			break;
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
	
	private CommonDialog _dialog;
	@Override
	protected void onResume() {
		super.onResume();
	    // Only the stored value "success" shows the prompt; an empty string or any other value
	    // shows nothing.
	    String fbStatus = _share.getFBSession(this);
		if(!fbStatus.equals("")){
			if(fbStatus.equals("success")){
				_dialog.showFbStatus("Success! Now tap on the Facebook button below to make a post!",_share);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Facebook helper so login and permission flows started from this
		// activity can complete.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		if (pendingPublishReauthorization && 
		        session.getState().equals(SessionState.OPENED)) {
		        pendingPublishReauthorization = false;
		    }
	}
	/****************************************************************
	  Caalback method for facebook session change state
	*****************************************************************/
  private Session.StatusCallback callback = new Session.StatusCallback() {
     @Override
     public void call(Session session, SessionState state, Exception exception) {
		// Every state change of the Facebook session is forwarded to onSessionStateChange.
		onSessionStateChange(session, state, exception);
     }
  };
  
  private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	  // Only logs the change; posting is never triggered from here.
	  if (state.isOpened()) {
          Log.i(TAG, "Logged in...");
      } else if (state.isClosed()) {
          Log.i(TAG, "Logged out...");
      }
  }
  /****************************************************************
   Method to send Email to Friend
   *****************************************************************/
	private void SendEmail(String sub, String msg) {
		// The message/rfc822 type narrows the chooser to email apps, and the empty recipient array
		// leaves the To field blank for the user.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] {});// String[])
		email.putExtra(Intent.EXTRA_SUBJECT, sub);// String)
		email.putExtra(Intent.EXTRA_TEXT, msg);// String)
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	
	
	Session session;
	  boolean pendingRequest;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	
	 static final String PENDING_REQUEST_BUNDLE_KEY = "com.facebook.samples.graphapi:PendingRequest";
	 private boolean pendingPublishReauthorization = false;
   /****************************************************************
    	Check for app is authorized to post
   *****************************************************************/
	  private boolean hasPublishPermission() {
	        // A local variable that reads the SDK's current active session on each call; it
	        // returns true only when a session exists and has publish_actions.
	        Session session = Session.getActiveSession();
	        return session != null && session.getPermissions().contains("publish_actions");
	    }
	  /****************************************************************
	   Method for connect with FB ,sharr info and check call back
	  *****************************************************************/
	  private void tellAFriend(){
	      // Tries first to reopen a cached session without showing login UI (the false argument),
	      // then checks for publish permission.
	      checkSessionState();
	      if(hasPublishPermission()){
	    	  
	      // The progress dialog is closed in the request callback, whether the post succeeded or
	      // failed.
	      _dialog.showProgressDialog(TellAFriend.this, "Sharing your post!...");
		  Bundle postParams = new Bundle();
		    postParams.putString("description", _shareMessage);
		    postParams.putString("link", _link);

		    Request.Callback callback= new Request.Callback() {
		        @Override
		        public void onCompleted(Response response) {
		        	_dialog.CloseProgressDialog();
		        	 String message = "Facebook Share Complete!";
		             showPublishResult(message, response.getGraphObject(), response.getError());
		        }
		    };

		    // POST to the me/feed edge of the active session, sent with executeAsync so the
		    // request does not block the caller.
		    Request request = new Request(Session.getActiveSession(), "me/feed", postParams, 
		                          HttpMethod.POST, callback);
		      
		    request.executeAsync();
	      }
	      else{
				// Without publish permission, the Facebook login screen is opened and this
				// screen's name is saved in the Facebook preference.
				Intent fbSetting = new Intent(this, HelloFacebookSampleActivity.class);
				startActivity(fbSetting);
				_share.saveFBPref(this, "TellAFriend");
		}
		}
		
	 /*****************************************************************
	   Check state of the session
	 *****************************************************************/
	  private void checkSessionState(){
		  Session session =Session.getActiveSession();
		    if (!session.isOpened()) {
		     Session.openActiveSession(this, false,callback);
		   }
	  }
	/**
         	show dailog for FB status
	 */
	  private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		    String title = null;
		    if (error == null) {
		    	// A null error means success and keeps the given message; any error replaces it
		    	// with the fixed failure text.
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

	
	
	/**
	  twitter login call back
	 */
	private void loginToTwitter() {
		// Check if already logged in
		if (!isTwitterLoggedInAlready()) {
			// The consumer key and secret come from string resources; the user's access token is
			// added later in updateTwitterStatus.
			ConfigurationBuilder builder = new ConfigurationBuilder();
			Log.d("loginToTwitter'","setOAuthConsumerKey");
			builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
			builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));
			Configuration configuration = builder.build();
			
			TwitterFactory factory = new TwitterFactory(configuration);
			// Replaces the static instance, so twitterStaus uses whichever client made the latest
			// request token.
			twitter = factory.getInstance();
			
			try {
				// Network call on the main thread, allowed by the policy set in onCreate; the flow
				// continues only when an intent with the callback URI reaches onNewIntent.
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
	 *  verify twitter login status
	 *  */
	private boolean isTwitterLoggedInAlready() {
		return _share.getIsTwitterLoggedIn(this);
	}

	/**
	  submit twitter oAuth status
	 *  */
	private void twitterStaus(Intent intent) {
		// Runs only before login is recorded, so a callback that arrives after login is ignored.
		if (!isTwitterLoggedInAlready()) {
			Uri uri = intent.getData();
				// Intents with no data or a URI that does not start with the callback prefix are
				// ignored without any message.
				if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
					String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
					try {
						// The exchange uses the static client and request token from
						// loginToTwitter together with the verifier from the URI.
						AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
						_share.saveTwitterOAUTHTOKEN(this, accessToken.getToken());
						_share.saveTwitterOAUTHSECRET(this, accessToken.getTokenSecret());
						// The logged-in flag is set only after both the token and the secret are
						// saved. If showUser then fails, the catch shows the failure: the credentials
						// stay saved and no tweet is sent.
						_share.saveIsTwitterLoggedIn(this, true);
						Log.e("Twitter OAuth Token", "> received");

						long userID = accessToken.getUserId();
						// A second network call, made only to fetch the display name for the
						// welcome toast.
						User user = twitter.showUser(userID);
						String username = user.getName();
						Toast.makeText(this, "Welcome to twitter " + username, Toast.LENGTH_LONG).show();
						// After login the tweet is posted by the same task used on the
						// already-logged-in path.
						new updateTwitterStatus().execute();
						
					} catch (Exception e) {
						Log.e("Twitter Login Error", "> " + e.getMessage());
						_dialog.showTwDialog("Sorry! Your Tweet was unsuccesful");
					}
				}
		   }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("onNewIntent", "Called");
		Uri test=intent.getData();
		Log.d("onNewIntent", "URI=="+test);
		// An activity that is already running receives the Twitter callback here rather than in
		// onCreate.
		twitterStaus(intent);
	}
	
	
	/**
	 * twitter AsyncTask
	 * */
	class updateTwitterStatus extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears the previous run's code so an earlier failure cannot change this run's
			// result; the message field is shown only when a code is set.
			_errorCodeTwitter = "";
			pDialog = new ProgressDialog(TellAFriend.this);
			pDialog.setMessage("Sharing your tweet!...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Builds a new client from the token and secret saved in preferences, so posting works
			// in a later session when the static client was never created.
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				
				builder.setOAuthConsumerKey(getString(R.string.TWITTER_CONSUMER_KEY));
				builder.setOAuthConsumerSecret(getString(R.string.TWITTER_CONSUMER_SECRET));
				String access_token =_share.getTwitterOAUTHTOKEN(TellAFriend.this);
				String access_token_secret =_share.getTwitterOAUTHSECRET(TellAFriend.this);

				AccessToken accessToken = new AccessToken(access_token, access_token_secret);
				Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

				// The text is fixed, so tweeting a second time from the same account hits
				// Twitter's duplicate-status error, which onPostExecute reports separately.
				StatusUpdate ad = new StatusUpdate(_shareMessageTw);
				twitter4j.Status response = twitter.updateStatus(ad);
				Log.d("Status", "> " + response.getText());
			} catch (TwitterException e) {
				isTwitterError = true;
				_errorCodeTwitter = String.valueOf(e.getErrorCode());
				_errorMsgTwitter = "Sorry! Your Tweet was unsuccesful";
				Log.d("Twitter Update Error", e.getMessage());
				Log.d("Twitter Error Code", _errorCodeTwitter + "");
			}
			// The result is always null; the outcome reaches onPostExecute only through the error
			// fields.
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (pDialog != null || pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// onPostExecute already runs on the UI thread, and there runOnUiThread runs the
			// Runnable at once.
			TellAFriend.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String message="";
					// Three cases: "187" shows the already-tweeted text, any other non-empty code
					// shows the failure dialog, and an empty code means success.
					if (!_errorCodeTwitter.equalsIgnoreCase("")&&_errorCodeTwitter.equalsIgnoreCase("187")) {
					    message = "The status text has been Tweeted already by the authenticated account.";
						_dialog.showDialog(message);
					}
					  else if(!_errorCodeTwitter.equalsIgnoreCase("")) {
						_dialog.showTwDialog(_errorMsgTwitter);
					} else {
						message = "Tweet successful.";
						_dialog.showDialog(message);
						isTwitterError=false;
					}
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back opens the main menu and finishes this screen instead of returning to the previous
		// activity; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent back=new Intent(this,Main_Menu_Activity.class);
			startActivity(back);
			finish();
			handled = true;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
}
/**
 * 
 * @throws NoSuchAlgorithmException
 * @throws PackageManager.NameNotFoundException
 */
	private void key() throws NoSuchAlgorithmException, PackageManager.NameNotFoundException {
  	  PackageInfo info = getPackageManager().getPackageInfo("<your_package_name>",//com.calredex.classic
                PackageManager.GET_SIGNATURES);
        // For each signing certificate, logs the Base64 of its SHA-1 digest ("SHA" in
        // MessageDigest), which is the key hash format Facebook uses.
        for (Signature signature : info.signatures) {
          MessageDigest md = MessageDigest.getInstance("SHA");
          md.update(signature.toByteArray());
          Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

          }

}
}
