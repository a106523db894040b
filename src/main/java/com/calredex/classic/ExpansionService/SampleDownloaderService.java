package com.calredex.classic.ExpansionService;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The service that fetches the app's expansion file, started by Main_Menu_Activity when the file
 * is missing. The download library does all the work; no licence key is held here, so its licence
 * check can't pass.
 */
public class SampleDownloaderService extends DownloaderService {
}
