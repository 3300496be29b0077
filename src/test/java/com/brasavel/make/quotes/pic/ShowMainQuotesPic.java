package com.brasavel.make.quotes.pic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start in its host: opens MainQuotesPic with the quote of -Dstt as the "stt" extra, as
 * the other screens of the app do, and writes what the screen shows to the PNG file -Dout.
 * Not a test (plain mvn test skips it): mvn -q test -Dtest=ShowMainQuotesPic -Dstt=... -Dout=...
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainQuotesPic {
	@Test
	public void show() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainQuotesPic.class)
				.putExtra("stt", System.getProperty("stt", "Hello world"));
		MainQuotesPic activity = Robolectric.buildActivity(MainQuotesPic.class, intent).setup().get();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
