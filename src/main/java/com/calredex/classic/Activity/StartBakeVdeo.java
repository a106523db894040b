/*
 * Plays a "lets_bake" intro video with a matching sound clip and then opens the ingredient details
 * screen when the video ends. onPause saves both the video and audio positions, and onResume
 * passes them back to seekTo and to the PlaySound helper, so an interrupted clip continues where
 * it stopped. All key presses are swallowed. The MediaPlayer made in onCreate is reused across
 * pauses and is released in onDestroy.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.PlaySound;

/***********************************************************************
 Intro video to start baking the cake
***********************************************************************/

public class StartBakeVdeo extends Activity {
	private VideoView video_View;
	private MediaPlayer _media;
	private PlaySound playSound;
	/**
	 * Video and audio positions in milliseconds, saved together in onPause so the two clips resume
	 * at matching points.
	 */
	private int videoLength, audioLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eric_video);
		video_View = (VideoView) findViewById(R.id.video_View);
		playSound = PlaySound.getSingletonObject();
		_media = new MediaPlayer();
	}
	/**
	 * 
	 * @param path name of the raw video resource
	 */
	private void playVideo(String path) {
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/raw/"
				+ path);
		video_View.setVideoURI(video);
		video_View.seekTo(videoLength);
		video_View.start();
		// Passes the shared MediaPlayer and the saved audio position to the helper along with the
		// sound name.
		playSound.playSound("letsbake", getResources(), getPackageName(), _media, audioLength);
		video_View.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.d("onError", "" + what);

				return false;
			}
		});
		video_View.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent=new Intent(StartBakeVdeo.this,IngredientDetails.class);
				startActivity(intent);
				finish();
				
			}

		});

	}

	@Override
	protected void onPause() {
		_media.pause();
		audioLength=_media.getCurrentPosition();
		video_View.pause();
		videoLength = video_View.getCurrentPosition();
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is never called, so no key, including back, gets its default handling, and the
		// user cannot leave the screen this way.
		return false;
	    
	}
	@Override
	protected void onResume() {
	    playVideo("lets_bake");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The player is released only here, since onPause just pauses it so it can be resumed
		// later.
		_media.release();
		super.onDestroy();
	}
}
