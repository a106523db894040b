// Stand-in for the Play APK-expansion downloader library: starts the download service when the
// app finds its expansion file missing, and makes the client stub that binds to it and passes the
// service's messages on to the IDownloaderClient.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;

	/** Service to client: the state changed; arg1 holds the new state. */
	static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

	/**
	 * The library answers NO_DOWNLOAD_REQUIRED only from its record of a finished download of the
	 * installed version, which the stand-in never makes. So, as the library does on a fresh
	 * install, it starts serviceClass, whose first step is the licence check, and answers
	 * LVL_CHECK_REQUIRED. The notification intent is not used: the stand-in's service shows no
	 * notification.
	 */
	public static int startDownloadServiceIfRequired(Context context,
			PendingIntent notificationClient, Class<?> serviceClass) throws NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass) {
		return new Stub(client, serviceClass);
	}

	/**
	 * Binds to the service. Once bound, the client gets the service's Messenger; messages the
	 * service sends to getMessenger() reach the client on the main thread.
	 */
	private static class Stub implements IStub {
		private final IDownloaderClient mClient;
		private final Class<?> mServiceClass;
		private boolean mBound = false;

		private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
					mClient.onDownloadStateChanged(msg.arg1);
				}
			}
		});

		private final ServiceConnection mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Without a binder there is no service to talk to.
				if (service != null) {
					mClient.onServiceConnected(new Messenger(service));
				}
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};

		Stub(IDownloaderClient client, Class<?> serviceClass) {
			mClient = client;
			mServiceClass = serviceClass;
		}

		public Messenger getMessenger() {
			return mMessenger;
		}

		public void connect(Context c) {
			if (!mBound) {
				mBound = c.bindService(new Intent(c, mServiceClass), mConnection,
						Context.BIND_AUTO_CREATE);
			}
		}

		public void disconnect(Context c) {
			if (mBound) {
				c.unbindService(mConnection);
				mBound = false;
			}
		}
	}
}
