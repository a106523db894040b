package com.calredex.classic.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message and progress dialogs shown on one screen.
 */
public class CommonDialog {

	private Activity mActivity;
	private ProgressDialog progressDialog;

	public CommonDialog(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Shows the message with an OK button that closes it.
	 */
	public void showDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		try {
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows Twitter's answer in the same dialog.
	 */
	public void showTwDialog(String message) {
		showDialog(message);
	}

	/**
	 * Shows the Facebook sign-in result once: the stored status is cleared first, so the next
	 * onResume finds nothing to show.
	 */
	public void showFbStatus(String message, CalreDexSharedPreference sharePref) {
		sharePref.saveFBSession(mActivity, "");
		showDialog(message);
	}

	/**
	 * The user can't cancel it; CloseProgressDialog closes it.
	 */
	public void showProgressDialog(Context context, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void CloseProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
