package com.evlavan.listlauncher;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void dominantColorIsTheAverage() {
		Bitmap b = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		b.setPixel(0, 0, Color.RED);
		b.setPixel(1, 0, Color.BLUE);
		assertEquals(Color.rgb(127, 0, 127), LauncherAdapter.getDominantColor(b));
		assertEquals(0, LauncherAdapter.getDominantColor(null));
	}
}
