/*
 * Plays the bundled intro video full screen and opens the main menu when it finishes. onPause
 * keeps the playback position in length, onSaveInstanceState puts it in the bundle, and onCreate
 * reads it back. onResume then seeks to that position after rotation or a return to the screen.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexSharedPreference;

public class FirstTimeEricVedio extends Activity {

	private VideoView video_View;

	private int length;

	private boolean isbackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape and portrait use different layouts, and both must contain video_View.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.eric_video);
		} else {
			setContentView(R.layout.play_vedio_port);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		video_View = (VideoView) findViewById(R.id.video_View);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		video_View.setMediaController(new MediaController(this));
		if (savedInstanceState != null) {
			length = savedInstanceState.getInt("pos");
		}
	}

	@Override
	protected void onResume() {

		// raw video resource referenced by its numeric id
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
		video_View.setVideoURI(video);
		// length is 0 on a first start, so playback begins at the start.
		video_View.seekTo(length);
		video_View.start();
		video_View.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(final MediaPlayer arg0, final int arg1,
					final int arg2) {
				Log.d("onError", "" + arg1);
				// Returning false leaves the error to VideoView's own handling.
				return false;
			}
		});
		video_View.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent intent = new Intent(FirstTimeEricVedio.this,
						Main_Menu_Activity.class);
				startActivity(intent);
				FirstTimeEricVedio.this.finish();
			}
		});
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Once paused, the view may have released its player (newer platforms save after onStop)
		// and would read 0, so the position onPause kept is saved instead.
		outState.putInt("pos", video_View.isPlaying() ? video_View.getCurrentPosition() : length);
	}

	@Override
	protected void onPause() {
		video_View.pause();
		// Read after pausing, so the kept position is exactly where playback stopped.
		length = video_View.getCurrentPosition();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isConsumed = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			CalreDexSharedPreference _share = CalreDexSharedPreference
					.getSingletonObject();
			// Back only leaves when the watch-video flag is set, and the flag is cleared first so
			// this happens once.
			if (_share.getWatchEricVideo(FirstTimeEricVedio.this)) {
				_share.setWatchEricVideo(FirstTimeEricVedio.this, false);
				Intent intent = new Intent(FirstTimeEricVedio.this,
						Main_Menu_Activity.class);
				startActivity(intent);
				finish();
				isConsumed = true;
			}

			// With the flag unset, back returns false without calling the superclass, so the key
			// does nothing here.
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}
}
