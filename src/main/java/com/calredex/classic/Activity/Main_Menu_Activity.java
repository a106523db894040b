/*
 * Shows the app's main menu and sends each entry to another screen, an email chooser, a rating
 * dialog or a browser page. When CalreDexConstants.checkServer is set, onCreate checks whether the
 * expansion file for the current version code exists with its expected size. If it does not, the
 * downloader service is started and a client stub is created, which onResume connects and onStop
 * disconnects. Download callbacks only log. Most menu entries start a new activity and finish this
 * one, so coming back means a fresh instance. The same flag also decides which store page the
 * rating dialog opens.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calredex.classic.ExpansionService.SampleDownloaderService;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

public class Main_Menu_Activity extends Activity implements View.OnClickListener,IDownloaderClient{
	/**
	 * Read once when the class loads; the expansion file name is built from this number, so the
	 * file must match the current version code.
	 */
	private static int version_Code = CalreDexQuytechApplication.getVersion_code();
	/**
	 * expansionFilesDelivered requires each entry here to exist on the device with exactly the
	 * listed size.
	 */
	private static final XAPKFile[] xAPKS = {
        new XAPKFile(
        	 true, // true signifies a main file
             version_Code, // the version of the APK that the file was uploaded against
             111106592L // the size of the file in bytes
             )
    };
	private IStub mDownloaderClientStub;
	private IDownloaderService mRemoteService;
	ProgressDialog downloadprogress;
	/**
	 * Result code that closes a chain of activities: when a child returns it, onActivityResult
	 * passes it on to this activity's caller and finishes.
	 */
	private final int CLOSE_ALL_ACTIVITY = 5;
	private TextView _Recipes_Chapter;
	private TextView _Recipes_Play_Tutorial;
	private TextView _Recipe_Finder_Tool;
	private TextView _Recipes_Measurement_Preference;
	private LinearLayout _Recipes_Settings_facebook_twitter;
	private TextView _Recipes_Tell_Friend;
	private TextView _Recipes_Rate_CalreDex_App;
	private TextView _Recipes_Eric_Books;
	private TextView _Recipes_Contacts_Us;
	private TextView _Recipes_Copy_Rights;
	private CalreDexSharedPreference _share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("Main_Menu_Activity",""+version_Code);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// Keeps the display from sleeping while the menu is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		intialize();
		setClickListener();
		// With the flag off, no stub is ever created, so the download-related lifecycle code in
		// onResume and onStop does nothing.
		if(CalreDexConstants.checkServer)
		{
			downloadResources();
		}
	}
	/**
	 * This runs only when CalreDexConstants.checkServer is set. The client stub is created only if
	 * the library reports that a download is needed, so when the files are already present,
	 * onResume and onStop never connect and no download callbacks arrive. Any exception is only
	 * printed, and the menu stays usable.
	 */
	private void downloadResources()
	{
		try {
			if (!expansionFilesDelivered()) {
				// Calls the file check a second time, only to log its result.
				Log.d("downloadResources",""+expansionFilesDelivered());
				
				// Intent that the download notification fires; it reopens this same activity, and
				// CLEAR_TOP brings an existing instance forward instead of stacking another.
				Intent notifierIntent = new Intent(this,this.getClass());
	            notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 PendingIntent pendingIntent = PendingIntent.getActivity(
			                this, 
			                0,
			                notifierIntent,
			                PendingIntent.FLAG_UPDATE_CURRENT);		 
					// The library compares the files already delivered with what the store lists.
					// It starts the service only if something is missing and returns
					// NO_DOWNLOAD_REQUIRED otherwise.
					int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
			                pendingIntent, SampleDownloaderService.class);	
					if(startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
					{
						// The stub relays service messages to this activity's IDownloaderClient
						// methods; this is the only place it is created.
						mDownloaderClientStub = DownloaderClientMarshaller
			                .CreateStub(this, SampleDownloaderService.class);
					}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mDownloaderClientStub != null) {
			// Connects on every return to the foreground so callbacks resume; this pairs with the
			// disconnect in onStop.
			mDownloaderClientStub.connect(this);
		}
	}
	@Override
	protected void onStop() {
	    if (null != mDownloaderClientStub) {
	    	// Drops the connection made in onResume while the activity is not visible.
	    	mDownloaderClientStub.disconnect(this);
	    }
		super.onStop();
	}


	/**
	 * Must run after setContentView, because findViewById searches the inflated layout and would
	 * return null before it.
	 */
	public void intialize() {
		_Recipes_Chapter = (TextView) findViewById(R.id.txt_Recipes_Chapter);
		_Recipes_Play_Tutorial = (TextView) findViewById(R.id.txt_Recipes_Play_Tutorial);
		_Recipe_Finder_Tool = (TextView) findViewById(R.id.txt_Recipes_Recipe_Finder_Tool);
		_Recipes_Measurement_Preference = (TextView) findViewById(R.id.txt_Recipes_Measurement_Preference);
		_Recipes_Settings_facebook_twitter = (LinearLayout) findViewById(R.id.txt_Recipes_Settings_facebook_twitter);
		_Recipes_Tell_Friend = (TextView) findViewById(R.id.txt_Recipes_Tell_Friend);
		_Recipes_Rate_CalreDex_App = (TextView) findViewById(R.id.txt_Recipes_Rate_CalreDex_App);
		_Recipes_Eric_Books = (TextView) findViewById(R.id.txt_Recipes_Eric_Books);
		_Recipes_Contacts_Us = (TextView) findViewById(R.id.txt_Contact_US);
		_Recipes_Copy_Rights = (TextView) findViewById(R.id.txt_Copy_Rights);
		_share = CalreDexSharedPreference.getSingletonObject();

	}
	/**
	 * Depends on intialize having filled every field. All ten views share this activity as
	 * listener, and onClick tells them apart by id.
	 */
	public void setClickListener() {
		_Recipes_Chapter.setOnClickListener(this);
		_Recipes_Play_Tutorial.setOnClickListener(this);
		_Recipe_Finder_Tool.setOnClickListener(this);
		_Recipes_Eric_Books.setOnClickListener(this);
		_Recipes_Tell_Friend.setOnClickListener(this);
		_Recipes_Contacts_Us.setOnClickListener(this);
		_Recipes_Rate_CalreDex_App.setOnClickListener(this);
		_Recipes_Measurement_Preference.setOnClickListener(this);
		_Recipes_Settings_facebook_twitter.setOnClickListener(this);
		_Recipes_Copy_Rights.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt_Recipes_Chapter:
		Intent intent = new Intent(Main_Menu_Activity.this, ChapterDetails.class);
			startActivity(intent);
			finish();
		break;
		case R.id.txt_Recipes_Recipe_Finder_Tool:
			Intent recipe_finder = new Intent(Main_Menu_Activity.this, RecipeFinder.class);
			startActivity(recipe_finder);
			finish();
			break;
		case R.id.txt_Recipes_Measurement_Preference:
			Intent measureIntent = new Intent(Main_Menu_Activity.this, MeasurementPreferences.class);
			startActivity(measureIntent);
			finish();
			break;
		case R.id.txt_Recipes_Settings_facebook_twitter:
			 Intent fbSetting = new Intent(Main_Menu_Activity.this, HelloFacebookSampleActivity.class);
			 startActivity(fbSetting);
			 finish();
		break;
		case R.id.txt_Recipes_Tell_Friend:
			Intent tellIntent = new Intent(Main_Menu_Activity.this, TellAFriend.class);
			startActivity(tellIntent);
			finish();
			break;
		case R.id.txt_Recipes_Rate_CalreDex_App:
			
			// Only opens a dialog, so the menu stays in place, unlike the entries that finish it.
			rateTheApp("Do you want to rate the Cake Boy App?");
			break;
		case R.id.txt_Recipes_Eric_Books:
			Intent ericBook = new Intent(Main_Menu_Activity.this, EricBooks.class);
			startActivity(ericBook);
			finish();
			break;
		case R.id.txt_Contact_US: 
			// Empty body; the user writes the message in the chosen mail app.
			SendEmail("Cake-Boy App Enquiry","");
			break;
		case R.id.txt_Recipes_Play_Tutorial:
			// Stores the flag as true before the tutorial screen opens.
			_share.setWatchEricVideo(this, true);
			 Intent intent_Tutorials = new Intent(Main_Menu_Activity.this, com.calredex.classic.Activity.FirstTimeEricVedio.class);
			 startActivity(intent_Tutorials);
			 finish();
			 break;
		case R.id.txt_Copy_Rights:
			// Opens the site without finishing, so pressing back in the browser returns to this
			// menu.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cakeshop.example"));
			startActivity(browserIntent);
			
			break;
		}
		
	}
	/**
	 * Web store page, used when checkServer is false. NEW_TASK opens it in its own task.
	 */
	private void rateTheAppOnAmazone() {
		 Intent goToAppstore = new Intent(Intent.ACTION_VIEW, 
				 					Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.calredex.classic"));
		 goToAppstore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(goToAppstore); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean exit = false;
		 // Handles only the first event of a press; auto-repeat events (repeat count above 0) go
		 // to the default handling.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			 Log.d("CDA", "onKeyDown Called");

			  // Closes the menu through onBackPressed and returns true so the system does not also
			  // process the key.
			  onBackPressed();
			  exit = true;
	    }
		else
			exit = super.onKeyDown(keyCode, event);
	    return exit;
	}
	/**
	 * Builds a send intent with a fixed recipient and the given subject and body. It then always
	 * shows a chooser, so the user picks the app each time.
	 */
	private void SendEmail(String sub, String msg) {
		Intent email = new Intent(Intent.ACTION_SEND);
		String to = "app@cakeshop.example";
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
		email.putExtra(Intent.EXTRA_SUBJECT, sub);
		email.putExtra(Intent.EXTRA_TEXT, msg);
		//need this to prompts email client only
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
		
	}
	@Override
    public void onBackPressed() {
        Log.d("onBackPressed", "Clicked");
        finish();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("onActivityResult", "called");
		// Any other result code is ignored and the menu stays open.
		if(resultCode == CLOSE_ALL_ACTIVITY)
		{
			setResult(CLOSE_ALL_ACTIVITY);
			finish();
		}
	}
	/*
	 * Method for rating popup
	 */
	private void rateTheApp(String message)
	{
		
		// A custom TextView is used as the dialog body to control text size and centering.
		// setCancelable(false) means only OK or Cancel close the dialog, and Cancel's null
		// listener just dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(Main_Menu_Activity.this);
		
		TextView myMsg = new TextView(this);
		   myMsg.setText(message);
		   myMsg.setTextSize(20);
		   myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		builder.setView(myMsg)
		       .setCancelable(false)
		       .setTitle("Rate the Cake-Boy App")
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		                // The same flag that enables the expansion check also picks the store:
		                // when set, rateAppOnClick opens the platform store; otherwise the web
		                // store page opens.
		                if(CalreDexConstants.checkServer)
		                {
		                	rateAppOnClick();
		                }
		                else
		                {
		                	rateTheAppOnAmazone();
		                }
		           }
		       })
		       .setNegativeButton("Cancel", null);
		
		Dialog alert = builder.create();
		
		// Any exception from show is only printed, and the user sees no dialog.
		try
		{
		  alert.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Immutable description of one expected expansion file: main or patch, the version code it
	 * belongs to, and its size in bytes.
	 */
	private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;
        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
	
    
    /**
     * Returns false at the first file that is missing or has a different size; an empty array
     * would give true. The false argument tells the library not to delete a file whose size does
     * not match.
     */
    boolean expansionFilesDelivered() {
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
            boolean fileIsged = Helpers.doesFileExist(this, fileName, xf.mFileSize, false);
            if (!fileIsged)
            {
                return false;
            }
        }
        return true;
    }
    
    
    
    
    
    @Override
	public void onServiceConnected(Messenger m) {
		// Builds a proxy for sending commands to the service, then registers this client's
		// messenger so the service knows where to send updates.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
		
	}
    @Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
	}
	
	@Override
	public void onDownloadStateChanged(int newState) {
		// Every state only logs a tag, or does nothing; no state changes the menu or restarts the
		// download.
		switch (newState) 
		{
	        case IDownloaderClient.STATE_IDLE:
	            // STATE_IDLE means the service is listening, so it's
	            // safe to start making calls via mRemoteService.
	            Log.i("MainWindow.java","STATE_IDLE*****************************8");
	            break;
	        case IDownloaderClient.STATE_FETCHING_URL:
	        	 Log.i("MainWindow.java","STATE_FETCHING_URL*****************************8");
	            break;
	        case IDownloaderClient.STATE_CONNECTING:
	        	Log.i("MainWindow.java","STATE_CONNECTING*****************************8");
	            break;
	        case IDownloaderClient.STATE_DOWNLOADING:
	            Log.i("MainWindow.java","STATE_DOWNLOADING*****************************8");
	            break;
	        case IDownloaderClient.STATE_COMPLETED:
	        	Log.i("MainWindow.java","STATE_COMPLETED*****************************8");
	        	break;
	        case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
	        case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
	        case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
	        case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
	            break;
	            // Error handling
	        case IDownloaderClient.STATE_FAILED_UNLICENSED:
	        	Log.i("MainWindow.java","STATE_FAILED_UNLICENSED*****************************8");
	        	break;
	        case IDownloaderClient.STATE_FAILED_FETCHING_URL:
	        	Log.i("MainWindow.java","STATE_FAILED_FETCHING_URL*****************************8");
	        	break;
	        case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
	        	Log.i("MainWindow.java","STATE_FAILED_SDCARD_FULL*****************************8");
	        	break;
	        case IDownloaderClient.STATE_FAILED_CANCELED:
	        	Log.i("MainWindow.java","STATE_FAILED_CANCELED*****************************8");
	        	break;
	        case IDownloaderClient.STATE_FAILED:
	        	Log.i("MainWindow.java","STATE_FAILED*****************************8");
	        case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
	        case IDownloaderClient.STATE_PAUSED_ROAMING:
	        	break;
    }
		
	}
	
	/**
	 * Stores the dialog in downloadprogress so dismissProgressDialog can close the same instance.
	 */
	private void showProgressDialog() {
	    downloadprogress = new ProgressDialog(this);
	    downloadprogress.setProgress(0);
	   
	    downloadprogress.show();
	}
	private void dismissProgressDialog() {
	    // The null check covers a call made before any dialog was created.
	    if (downloadprogress != null) 
	    {
	    	downloadprogress.dismiss();
	    }
	}
	/**
	 * Returns false instead of throwing when no installed app can handle the intent;
	 * rateAppOnClick relies on this to fall back.
	 */
	private boolean rateTheApp(final Intent intent) {
	    boolean started = false;
	    try {
	        startActivity(intent);
	        started = true;
	    } catch (ActivityNotFoundException e) {
	    }
	    return started;
	}
	//onClick rate app
	public void rateAppOnClick() {
		
	    // Tries the market scheme first, which only a store app handles. If that fails, it reuses
	    // the same intent with an https address for a browser, and shows a toast only when both
	    // fail.
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    
	    intent.setData(Uri.parse("market://details?id=com.calredex.classic"));

	    if (!rateTheApp(intent)) {

	        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calredex.classic"));
	        
	        if (!rateTheApp(intent)) {
	            Toast.makeText(this, "Could not open Android market, please install the market app.",
	                    Toast.LENGTH_SHORT).show();
	        }
	    }
	}


}
