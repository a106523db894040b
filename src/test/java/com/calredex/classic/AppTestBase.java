package com.calredex.classic;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.calredex.classic.DataBase.DataBaseManager;
import com.calredex.classic.ExpansionService.SampleDownloaderService;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexQuytechApplication;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.facebook.Request;
import com.facebook.Session;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Starts each test as a fresh process of the app under Robolectric, its host: the app's static
 * state starts over, media plays for a second, and background tasks run in order. The back stack
 * of screens follows what the app starts and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected CalreDexQuytechApplication app;
	protected final CalreDexSharedPreference prefs = CalreDexSharedPreference.getSingletonObject();
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

	@Before
	public void newProcess() throws Exception {
		app = (CalreDexQuytechApplication) RuntimeEnvironment.getApplication();
		CalreDexConstants.isTimerActivity = false;
		CalreDexConstants.isBackFromAnotherActivity = false;
		CalreDexConstants.is_Normal_Back_Pressed = false;
		CalreDexConstants.isDeviceSupportVoiceRecognization = true;
		CalreDexConstants.newReminder = null;
		CalreDexConstants.reminderLast = "00:00:00";
		CalreDexConstants.IsComingFromNextStep = false;
		CalreDexConstants.IsRecipeStepsToIngredient = false;
		CalreDexConstants.IS_HANDSFREE_ON = false;
		CalreDexConstants.cancel_Timer_return_To_Recipe = false;
		CalreDexConstants.IsFromPause = false;
		CalreDexConstants.IsFromStop = false;
		CalreDexConstants.next_Step_Remainder = false;
		CalreDexConstants.is_Final_Step = false;
		databaseField().set(null, null);
		Session.setActiveSession(null);
		Request.clearPosted();
		// SplashScreen stores the version code before any other screen reads it.
		app.setVersion_code(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The downloader's service as the host binds it.
		Intent downloader = new Intent(app, SampleDownloaderService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(downloader,
				new ComponentName(app, SampleDownloaderService.class),
				Robolectric.setupService(SampleDownloaderService.class).onBind(downloader));
	}

	@After
	public void endProcess() throws Exception {
		if (databaseField().get(null) != null) {
			DataBaseManager.instance().close();
		}
	}

	private static Field databaseField() throws Exception {
		Field field = DataBaseManager.class.getDeclaredField("_dataBaseManager");
		field.setAccessible(true);
		return field;
	}

	/** A speech-recognition service on the device, as hands-free needs. */
	protected void installRecognizer() {
		ComponentName recognizer = new ComponentName("org.example.speech", "org.example.speech.Recognizer");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
		shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer,
				new IntentFilter(RecognitionService.SERVICE_INTERFACE));
	}

	/** The user says words; the recognizer hands them to the listening screen. */
	protected void say(String... words) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		settle();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch(Class<T> screen) {
		return (T) launch(new Intent(app, screen));
	}

	protected Activity launch(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			screens.push(Robolectric.buildActivity(screen, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		idle();
		return screen();
	}

	protected Activity screen() {
		return screens.peek().get();
	}

	/** The screen's lifecycle as the host drives it, e.g. to pause, resume or recreate it. */
	protected ActivityController<? extends Activity> controller() {
		return screens.peek();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs what the last action posted, closes the screens that finished, and opens the screens
	 * that the app started, if any.
	 */
	protected Activity settle() {
		idle();
		Intent next = shadowOf(app).peekNextStartedActivity();
		if (next != null && next.getComponent() != null
				&& next.getComponent().getPackageName().equals(app.getPackageName())) {
			shadowOf(app).getNextStartedActivity();
		} else {
			next = null;
		}
		boolean topFinished = false;
		for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) {
			if (c.get().isFinishing()) {
				if (c == screens.peek()) {
					topFinished = true;
				}
				c.pause().stop().destroy();
				screens.remove(c);
			}
		}
		if (next != null) {
			if (!screens.isEmpty() && !topFinished) {
				screens.peek().pause().stop();
			}
			launch(next);
			return settle();
		}
		if (topFinished && !screens.isEmpty()) {
			screens.peek().restart().resume();
			idle();
		}
		return screens.isEmpty() ? null : screen();
	}

	protected Activity click(int id) {
		View view = screen().findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		return settle();
	}

	protected Activity back() {
		screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** An intent that Android hands to the running screen, such as the browser's redirect. */
	protected Activity newIntent(Intent intent) {
		screens.peek().newIntent(intent);
		return settle();
	}

	/** The video on screen plays to its end, as the host's player reports it. */
	protected Activity endVideo() {
		VideoView video = screen().findViewById(R.id.video_View);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	protected static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected Activity pressDialog(int whichButton) {
		dialog().getButton(whichButton).performClick();
		return settle();
	}
}
