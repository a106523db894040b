// Stand-in for the Play APK-expansion downloader library: the progress of a download. The
// stand-in never downloads, so none is ever reported.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
}
