/*
 * Plays the bundled "you_done" video from the app's raw resources together with the "all_done"
 * sound, then moves to another screen when the video ends. onResume starts playback each time the
 * screen comes back. onPause records both positions, so the next onResume seeks the video back to
 * where it was and hands the saved audio position to the sound helper. When the video completes,
 * the basic-all-done preference picks the next screen: if it is set, it is cleared and the main
 * menu opens; otherwise the user status screen opens; in both cases this activity finishes.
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
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.PlaySound;

public class AllDoneVideo extends Activity {
    
   private CalreDexSharedPreference _share;
   private VideoView video_View;
   private PlaySound play;
   /**
    * Video position in milliseconds, saved in onPause; it is zero before the first pause, so the
    * first playback starts at the beginning.
    */
   private int videoLength;
   private Thread _threadVideo, _threadSound;
   private MediaPlayer _media;
   /**
    * Audio position saved in onPause and passed to the sound helper on the next resume; it starts
    * at zero.
    */
   private int audioLength;
      
   @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.eric_video);
      
        _share = CalreDexSharedPreference.getSingletonObject();
        
        video_View =  (VideoView)findViewById(R.id.video_View);

        play = PlaySound.getSingletonObject();
        
        // One player serves this screen's sound across pauses and resumes, and it is released only
        // in onDestroy.
        _media = new MediaPlayer();
    }
    
   
    private void playVideo(String videoName) {
        Uri video = Uri.parse("android.resource://" + getPackageName() +  "/raw/" + videoName);
        video_View.setVideoURI(video);
        // On a resume this restores the position captured in onPause, because the URI is set again
        // and would otherwise restart from zero.
        video_View.seekTo(videoLength);
        video_View.start();
        play.playSound("all_done", getResources(), getPackageName(), _media, audioLength);
        video_View.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("onError", what+"");
                return false;
            }
        });
        
        video_View.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the flag before leaving means a later completion of this video goes to
                // the user status screen unless the flag is set again.
                if (_share.getIsBasicAllDone(AllDoneVideo.this)) {
                    _share.setIsBasicAllDone(AllDoneVideo.this, false);
                    Intent intent = new Intent(AllDoneVideo.this, Main_Menu_Activity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                Intent intent = new Intent(AllDoneVideo.this, UserStatusUpdate.class);
                startActivity(intent);
                finish();                
            }
        });
        
        
    }
   
    @Override
    protected void onPause() {
        _media.pause();
        audioLength = _media.getCurrentPosition();
        
        video_View.pause();
        videoLength = video_View.getCurrentPosition();
        super.onPause();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default key handling, so keys
        // such as back are not acted on by it here.
        return false;
    }
    
    @Override
    protected void onResume() {
        playVideo("you_done");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The sound player is released once the activity is destroyed; pause and
        // getCurrentPosition must not be called on it after this.
        _media.release();
        super.onDestroy();
    }
}
