// Stand-in for the Play APK-expansion downloader library: the client side of the connection to
// the download service, made by DownloaderClientMarshaller.CreateStub.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	Messenger getMessenger();

	void connect(Context c);

	void disconnect(Context c);
}
