// Stand-in for the Play APK-expansion downloader library: what a screen implements to follow a
// download. The stub made by DownloaderClientMarshaller.CreateStub calls these on the main thread.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	int STATE_IDLE = 1;
	int STATE_FETCHING_URL = 2;
	int STATE_CONNECTING = 3;
	int STATE_DOWNLOADING = 4;
	int STATE_COMPLETED = 5;
	int STATE_PAUSED_NETWORK_UNAVAILABLE = 6;
	int STATE_PAUSED_BY_REQUEST = 7;
	int STATE_PAUSED_NETWORK_SETUP_FAILURE = 8;
	int STATE_PAUSED_SDCARD_UNAVAILABLE = 9;
	int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 10;
	int STATE_PAUSED_ROAMING = 11;
	int STATE_FAILED_UNLICENSED = 12;
	int STATE_FAILED_FETCHING_URL = 13;
	int STATE_FAILED_SDCARD_FULL = 14;
	int STATE_FAILED_CANCELED = 15;
	int STATE_FAILED = 16;

	/**
	 * The service is bound; m reaches it (wrap it with DownloaderServiceMarshaller.CreateProxy).
	 */
	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
