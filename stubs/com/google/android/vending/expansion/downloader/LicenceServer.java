// Stand-in for Google Play's licence server, which the downloader asks before any download.
// The real server signs its answer, and the app would need its licence key to trust it; no key
// is held here and the server can't be reached, so every check is refused.
package com.google.android.vending.expansion.downloader;

class LicenceServer {
	static final int LICENSED = 0;
	static final int NOT_LICENSED = 1;

	static int check(String packageName, int versionCode) {
		return NOT_LICENSED;
	}
}
