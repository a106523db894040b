/*
 * Plays a bundled splash video and, when it finishes, opens one of three screens: a first-run
 * video screen, recipe details restored from a saved bookmark, or the main menu. onCreate stores
 * the installed version code on the application object and finds the video view. onResume loads
 * the video and seeks to the position that onPause saved, so returning to the screen continues
 * playback instead of restarting it. The completion listener reads the first-run flag and the
 * bookmark from the shared-preference singleton, and the first-run flag is checked before the
 * bookmark.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;

import org.json.JSONObject;

/*****************************************************************
 Splash screen activity
 *****************************************************************/
public class SplashScreen extends Activity {

    private DataBaseManager dataBase;
    private static final int SPLASH_DURATION = 3000;
    private Bitmap _bitmap;
    private ImageView _splash_screen_image;
    private VideoView video_View;
    private boolean mIsBackButtonPressed;
    /**
     * Playback position in milliseconds, written by onPause and passed to seekTo in onResume; it
     * starts at 0, so the first resume plays from the beginning.
     */
    private int length;
    private CalreDexSharedPreference _sharedPref;
    private CalreDexQuytechApplication _calreDexApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash_screen);
            _calreDexApplication = ((CalreDexQuytechApplication) getApplication());
            // versionCode of this installed package, read from the package manager and kept on the
            // shared Application instance.
            int _version_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            _calreDexApplication.setVersion_code(_version_code);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            video_View = (VideoView) findViewById(R.id.video_View);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onResume() {
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
        video_View.setVideoURI(video);
        video_View.seekTo(length);
        video_View.start();
        // The listener only logs the what code and returns false, which leaves the error to
        // VideoView's own handling.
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
                _sharedPref = CalreDexSharedPreference.getSingletonObject();
                // The first-run flag is read before the bookmark, so on a first launch any saved
                // bookmark is left in place and waits for a later launch.
                boolean isFirstTime = _sharedPref.getIsFirstTimeCredentials(SplashScreen.this);
                String bookmarkRecipe = _sharedPref.reteriveBookmarkRecipee(SplashScreen.this);
                if (isFirstTime) {
                    Intent intentVideo = new Intent(SplashScreen.this, FirstTimeEricVedio.class);
                    startActivity(intentVideo);
                    finish();
                    // The flag is cleared only after the first-run screen is started, so every
                    // later launch skips that screen.
                    _sharedPref.saveIsFirstTimeCredentials(SplashScreen.this, false);
                } else if (bookmarkRecipe.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(bookmarkRecipe);
                        int recipeID = json.getInt("recipees_id");
                        String recipename = json.getString("recipees_name");
                        String recipeIntro = json.getString("recipees_intro");
                        String recipePic = json.getString("recipee_pic");
                        String launchMode = json.getString("recipe_launch_status");
                        String chapterId = json.getString("chapter_id");
                        String chapterName = json.getString("chapter_name");
                        dataBase = DataBaseManager.instance();
                        // The RecipeDetails intent below carries no extras, so the bookmarked
                        // recipe reaches it only through these preference values.
                        _sharedPref.setReciepeId(SplashScreen.this, recipeID);
                        _sharedPref.setReciepeName(SplashScreen.this, recipename);
                        _sharedPref.setRecipeIntro(SplashScreen.this, recipeIntro);
                        _sharedPref.setRecipePic(SplashScreen.this, recipePic);
                        _sharedPref.setRecipeLaunchMode(SplashScreen.this, launchMode);
                        _sharedPref.setChapterId(SplashScreen.this, chapterId);
                        _sharedPref.setChapterName(SplashScreen.this, chapterName);
                        // The bookmark is removed only after every field has been copied into
                        // preferences. If a key is missing or recipees_id is not an int, the catch
                        // drops the bookmark and opens the main menu, as without one.
                        _sharedPref.deleteBookmarkRecipe(SplashScreen.this);
                        Intent intent = new Intent(SplashScreen.this, RecipeDetails.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        _sharedPref.deleteBookmarkRecipe(SplashScreen.this);
                        startActivity(new Intent(SplashScreen.this, Main_Menu_Activity.class));
                        finish();
                    }

                } else {
                    Intent intent = new Intent(SplashScreen.this, Main_Menu_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }

        });

        // The listeners are set up before super.onResume, and each resume sets them up again on
        // the same VideoView.
        super.onResume();
    }

    @Override
    protected void onPause() {
        video_View.pause();
        // The video is paused before its position is read, so onResume seeks back to the frame
        // where playback stopped.
        length = video_View.getCurrentPosition();
        super.onPause();
    }

    /**
     * Returns the default display's size in pixels as {width, height}, for example {1080, 1920} on
     * a 1080 by 1920 portrait screen.
     */
    private int[] getDeviceDetail() {
        int[] deviceDetail = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        deviceDetail[0] = display.getWidth(); // deprecated
        deviceDetail[1] = display.getHeight(); // deprecated
        return deviceDetail;
    }

    @Override
    public void onBackPressed() {
        // The flag is set and then the default back handling runs, which finishes this activity.
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }
}
