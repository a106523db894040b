package com.calredex.classic.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.List;

/*****************************************************************
 Facebook sign-in screen. It is opened from the main menu and from
 every Facebook share that lacks permission to post.
*****************************************************************/
public class HelloFacebookSampleActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "com.calredex.classic.Activity.HelloFacebookSampleActivity";
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private UiLifecycleHelper uiHelper;
	private Button _loginButton;
	private CalreDexSharedPreference _share;
	// Set by a tap on the sign-in button, so only the sign-in asked for here leaves the screen.
	private boolean pendingLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hello_facebook_sample);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_share = CalreDexSharedPreference.getSingletonObject();
		_loginButton = (Button) findViewById(R.id.btn_Facebook_Login);
		_loginButton.setOnClickListener(this);
		// The helper must receive onCreate, onPause, onDestroy, onSaveInstanceState and
		// onActivityResult to track the Facebook session.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Facebook_Login:
			signIn();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the active session with the login UI, asking to post for the user. The callback
	 * leaves the screen once the permission is granted.
	 */
	private void signIn() {
		pendingLogin = true;
		Session.openActiveSession(this, true, PERMISSIONS, callback);
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			Log.i(TAG, "Logged in...");
			if (pendingLogin && session.getPermissions().contains("publish_actions")) {
				pendingLogin = false;
				// The calling screen shows its "Success!" dialog once on its next onResume.
				_share.saveFBSession(this, "success");
				leave();
			}
		} else if (state.isClosed()) {
			Log.i(TAG, "Logged out...");
		}
	}

	/**
	 * A share screen that sent the user here is still in the back stack, so finishing returns to
	 * it. Opened from the main menu (no stored caller), the main menu is started again. The stored
	 * caller is cleared either way.
	 */
	private void leave() {
		if (isFinishing()) {
			return;
		}
		String caller = _share.getIsFBPref(this);
		_share.saveFBPref(this, "");
		if (caller.equals("")) {
			Intent mainMenu = new Intent(this, Main_Menu_Activity.class);
			startActivity(mainMenu);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
}
