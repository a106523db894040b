/*
 * Plays the video of the recipe whose chapter and recipe ids are stored in shared preferences.
 * Each resume starts a background query for that recipe row, and the row names the video.
 * Depending on a constant flag, the video is either copied out of the main expansion zip into a
 * temporary file and played by path, or played as a raw resource by URI. The playback position
 * lives in a field that pause, resume and saved state all share, and each pause deletes the
 * temporary copy so the next resume copies it again. Completion, the back key, a missing expansion
 * file and a failing read all return to the recipe list.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this activity is play all video related to bakeboy application.
 */
public class PlayVideo extends Activity {

	Configuration config;
	private DataBaseManager _database;
	/**
	 * Playback position in milliseconds, despite the name. It is set by onPause, restored from the
	 * "pos" key, and used as the seek target when playback starts, so it is 0 on a first launch.
	 */
	private int videoLength = 0;
	/**
	 * Path of the temporary copy of the expansion video. It stays null while the flag is off, so
	 * onPause then has nothing to delete.
	 */
	private String video_Name;
	private VideoView video_View;
	private CalreDexSharedPreference _share;
	private ProgressDialog pdialog;
	/**
	 * Read once, when the class loads. It serves both as the expected expansion file version and
	 * as the main version in the zip lookup.
	 */
	private static int version_Code=CalreDexQuytechApplication.getVersion_code();
	/**
	 * Expansion files that must exist before playback: one main file, whose size is checked by
	 * expansionFilesDelivered.
	 */
	private static final XAPKFile[] xAPKS = { new XAPKFile(true, version_Code,111106592L)
	    };
	private boolean isbackground=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout follows the current orientation, and both layouts must contain video_View.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setContentView(R.layout.eric_video);
		else
			setContentView(R.layout.play_vedio_port);
		_share = CalreDexSharedPreference.getSingletonObject();
		video_View = (VideoView) findViewById(R.id.video_View);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		this.getIntent();
		// A recreated activity resumes from the position saved under "pos".
		if (savedInstanceState != null) {
			videoLength = savedInstanceState.getInt("pos");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The query runs on every resume, not only on create, so that coming back from the
		// background reloads the video and recopies the file deleted in onPause.
		new AsynTaskForRecipeVideo().execute();
		super.onResume();
	}

	/**
	 * this class use for get video detail from Data base in background process.
	 */
	class AsynTaskForRecipeVideo extends AsyncTask<Void, Void, Cursor> {

		/**
		 * Runs on the UI thread before {@link #doInBackground}
		 */
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by the user; only cancelProgressDialog in
			// onPostExecute dismisses it.
			showProgressDialog();
			super.onPreExecute();
		}

		/**
		 * this method fetches the selected recipe from the database in background.
		 */
		@Override
		protected Cursor doInBackground(Void... params) {
			_database = DataBaseManager.instance();
			String chapterID = _share.getChapterId(PlayVideo.this);
			int recID = _share.getReciepeId(PlayVideo.this);
			String query = " select  * from recipe  where chapter_id = "+ chapterID + " and recipees_id ="+ recID;
			return fetchRecipeDetails(query);
		}

		/**
		 * Runs on the UI thread after the query completes
		 */
		@Override
		protected void onPostExecute(Cursor result) {
			if (result != null) {
				// Only the first row is used; an empty cursor plays nothing.
				if (result.moveToNext()) {
					int id = result.getColumnIndex("recipees_id");
					int recipeVideo = result.getColumnIndex("recipee_video");
					int name = result.getColumnIndex("recipees_name");
					int chapterId = result.getColumnIndex("chapter_id");

					result.getString(name);
					result.getInt(chapterId);
					result.getInt(id);
					String videoName = result.getString(recipeVideo);
					// True reads the zip entry "video/<name>.mp4" from the expansion file; false
					// plays a raw resource with the bare name.
					if(CalreDexConstants.checkServer){
						InputStream ins;
						try{
							if(expansionFilesDelivered()){
							// Opens the main expansion file at the application's version code,
							// with 0 as the patch version.
							ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getBaseContext(), version_Code, 0);
							ins =  expansionFile.getInputStream("video/"+videoName + ".mp4");
							// The entry is copied to a temporary file because setVideoPath needs a
							// filesystem path; an empty path skips playback.
							video_Name=getDataSource(ins);
							if(!video_Name.equals("") && video_Name.length()>0)
							{
								cancelProgressDialog();
								playVideo(video_Name);
							}
							}
							else{
								cancelProgressDialog();
								Toast.makeText(PlayVideo.this, "No resource found", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(PlayVideo.this,RecipeList.class);
								startActivity(intent);
								finish();
							}
						}catch(IOException e){
							e.printStackTrace();
							cancelProgressDialog();
							Intent intent = new Intent(PlayVideo.this,RecipeList.class);
							startActivity(intent);
							finish();
						}
					}
					else{
						cancelProgressDialog();
						playVideo(videoName);
					}
				}
				// The cursor is closed here, after its values have been read on the UI thread.
				if (!result.isClosed())
				result.close();
			}
		}
	}

	/**
	 * This method is also use for play video of recipe.
	 */
	private void playVideo(final String videoSource) {
		video_View.setMediaController(new MediaController(PlayVideo.this));
		if(CalreDexConstants.checkServer){
			
			video_View.setVideoPath(videoSource);
		}
		else{
		Uri video = Uri.parse("android.resource://" + getPackageName()+ "/raw/" + videoSource);
		video_View.setVideoURI(video);
		}
		// Seeking before start lets a resumed or recreated screen continue where onPause or saved
		// state left off.
		video_View.seekTo(videoLength);
		video_View.start();
		video_View.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.d("onError",""+what);
				// Returning false leaves the error to the view's default handling; the code here
				// only logs it.
				return false;
			}
		});
		video_View.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});
		
		// A finished video returns to the recipe list and closes this screen.
		video_View.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				Intent intent = new Intent(PlayVideo.this, RecipeList.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Saves the current video position.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Once paused, the view may have released its player (newer platforms save after onStop)
		// and would read 0, so the position onPause kept is saved instead.
		outState.putInt("pos", video_View.isPlaying() ? video_View.getCurrentPosition() : videoLength);
	}

	/**
	 * Pauses the video and remembers its position.
	 */
	@Override
	protected void onPause() {
		video_View.pause();
		// The position is read after pausing so it matches the frame left on screen.
		videoLength = video_View.getCurrentPosition();
		// The copy made for this resume is removed; the next resume copies the video again.
		if (video_Name != null) {
			new File(video_Name).delete();
		}
		super.onPause();
	}

	/**
	 * this method handles the back button by returning to the recipe list.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to the recipe list instead of the previous task entry.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(PlayVideo.this, RecipeList.class);
			startActivity(mainIntent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * this method is used to fetch recipe details in database.
	 */
	private Cursor fetchRecipeDetails(String query) {
		return _database.select(query);
	}

	/**
	 * Copies the stream into a new temporary file in 128-byte chunks, closes both streams and
	 * returns the file's absolute path. A null stream throws a RuntimeException instead.
	 */
	public static String getDataSource(InputStream inputStream)
			throws IOException {
		if (inputStream == null) {
			throw new RuntimeException("stream is null");
		} else {

			File temp = File.createTempFile("mediaplayertmp", "dat");
			temp.deleteOnExit();
			String tempPath = temp.getAbsolutePath();
			FileOutputStream out = new FileOutputStream(temp);
			byte buf[] = new byte[128];
			do {
				int numread = (inputStream.read(buf));
				// A read of 0 or -1 bytes ends the copy.
				if (numread <= 0)
					break;
				out.write(buf, 0, numread);
			} while (true);
			// Errors while closing are ignored, and the path is still returned.
			try {
				inputStream.close();
				out.close();

			} catch (IOException exception) {
			}
			return tempPath;
		}
	}
	
	
	 /**
	  * Returns true only if every listed file exists under its expected name with its expected
	  * size; the false argument tells the library not to delete a file whose size does not match.
	  */
	 boolean expansionFilesDelivered() {
	       for (XAPKFile xf : xAPKS) {
	           String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain,
	                   xf.mFileVersion);
	           if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false))
	               return false;
	       }
	       return true;
	   }

	   /**
	    * Holds what is needed to build an expansion file name (main or patch, version) plus the
	    * size it must have.
	    */
	   private static class XAPKFile {
	       public final boolean mIsMain;
	       public int mFileVersion;
	       public final long mFileSize;
	       
	       XAPKFile(boolean isMain, int fileVersion, long fileSize) {
	           mIsMain = isMain;
	           mFileVersion = fileVersion;
	           mFileSize = fileSize;
	       }
	   }
	   private void showProgressDialog(){
			pdialog =new ProgressDialog(this); 
			pdialog.setMessage("Please Wait...");
			pdialog.setCancelable(false);  
			pdialog.setIndeterminate(false);
			pdialog.show(); 
		}
	   
	   /**
	    * Does nothing if no dialog was created or it is already dismissed.
	    */
	   private void cancelProgressDialog(){
		   if(pdialog!=null){
			   if(pdialog.isShowing())
		   pdialog.dismiss();
		   }
		}
}
