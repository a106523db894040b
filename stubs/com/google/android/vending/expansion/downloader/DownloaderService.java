// Stand-in for the Play APK-expansion downloader library: the download service. Its first step,
// the licence check, is always refused (see LicenceServer), so it downloads nothing and tells its
// clients STATE_FAILED_UNLICENSED. Clients reach it through the Messenger that onBind returns.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderService extends Service {
	private int mState = IDownloaderClient.STATE_IDLE;
	private boolean mLicenceChecked = false;
	private Messenger mClientMessenger;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
				mClientMessenger = msg.replyTo;
				checkLicence();
				sendState();
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkLicence();
		sendState();
		return START_NOT_STICKY;
	}

	/**
	 * Runs once. A licensed answer would lead on to fetching the file's address, which the
	 * stand-in doesn't have; a refusal ends in STATE_FAILED_UNLICENSED.
	 */
	private void checkLicence() {
		if (mLicenceChecked) {
			return;
		}
		mLicenceChecked = true;
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (LicenceServer.check(getPackageName(), versionCode) != LicenceServer.LICENSED) {
			mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
		}
	}

	private void sendState() {
		if (mClientMessenger == null) {
			return;
		}
		Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
				mState, 0);
		try {
			mClientMessenger.send(msg);
		} catch (RemoteException e) {
			mClientMessenger = null;
		}
	}
}
