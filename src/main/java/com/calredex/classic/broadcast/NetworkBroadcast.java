/*
 * Shows a dialog asking the user to turn on the internet when a broadcast finds no connection, at
 * most once per receiver instance.
 */
package com.calredex.classic.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calredex.classic.Utils.CommonDialog;
import com.calredex.classic.Utils.ConnectionDetector;

public class NetworkBroadcast extends BroadcastReceiver {
	ConnectionDetector connectionDetector;
	CommonDialog _dialog;
	Activity mActivity;
	/**
	 * Counts the dialogs shown; after the first, later disconnected broadcasts show nothing until
	 * a new receiver is built.
	 */
	int i = 0;

	public NetworkBroadcast(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The detector and dialog are rebuilt on each broadcast, and the dialog is tied to the
		// activity passed to the constructor.
		connectionDetector = new ConnectionDetector(context);
		_dialog = new CommonDialog(mActivity);
		Log.d("NetworkBroadcast", "onReceive");

		if (!connectionDetector.isConnectingToInternet()) {
			if (i == 0 ) {
				// Internet Connection is not present
				_dialog.showDialog(
						"Please activate your internet connection to use handsfree.");
				i++;
			}
		}
	}
}
