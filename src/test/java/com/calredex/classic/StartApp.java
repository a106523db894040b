package com.calredex.classic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.twitter.TwitterServer;

/**
 * The start command (see README): launches the app as Android does, from the manifest's launcher
 * screen, with the host's part added by AppTestBase and here (the Twitter stand-in, a speech
 * recognizer). Each video plays to its end; every screen the app opens is drawn to
 * target/screens/ and named on the console, until a screen opens no other by itself.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		TwitterServer.start();
		installRecognizer();
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		for (int n = 1; screen != null; n++) {
			String name = n + "-" + screen.getClass().getSimpleName();
			draw(screen, new File(dir, name + ".png"));
			System.out.println("Screen " + name + ": target/screens/" + name + ".png");
			if (screen.findViewById(R.id.video_View) == null) {
				break;
			}
			screen = endVideo();
		}
	}

	private static void draw(Activity screen, File file) throws Exception {
		DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
