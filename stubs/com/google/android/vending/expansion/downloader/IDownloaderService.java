// Stand-in for the Play APK-expansion downloader library: the calls a client makes to the
// download service, through DownloaderServiceMarshaller.CreateProxy.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	/**
	 * Tells the service where to send its state: clientMessenger is the stub's getMessenger().
	 */
	void onClientUpdated(Messenger clientMessenger);
}
