package com.calredex.classic.Utils;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

/**
 * Plays a raw sound of the app on a player the caller owns.
 */
public class PlaySound {

	private static PlaySound singletonObject;

	private PlaySound() {
		super();
	}

	public static PlaySound getSingletonObject() {
		if (singletonObject == null) {
			singletonObject = new PlaySound();
		}
		return singletonObject;
	}

	/**
	 * Plays the raw resource named soundName from position milliseconds. A missing sound is only
	 * printed.
	 */
	public void playSound(String soundName, Resources resources, String packageName,
			MediaPlayer player, int position) {
		try {
			int resId = resources.getIdentifier(soundName, "raw", packageName);
			AssetFileDescriptor afd = resources.openRawResourceFd(resId);
			player.reset();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.seekTo(position);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playSoundOnly(String soundName, Resources resources, String packageName,
			MediaPlayer player) {
		playSound(soundName, resources, packageName, player, 0);
	}
}
