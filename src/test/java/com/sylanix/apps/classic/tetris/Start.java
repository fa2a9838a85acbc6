package com.sylanix.apps.classic.tetris;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The start command (README): runs MainActivity under Robolectric for about two seconds of frames,
 * saves the window to target/screen.png and prints which screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Play play = new Play();
		Play.frames(1000);
		MainActivity activity = play.activity;

		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try ( FileOutputStream out = new FileOutputStream(file) )
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + play.screen().getClass().getSimpleName()
				+ " (" + window.getWidth() + "x" + window.getHeight() + "), saved " + file.getAbsolutePath());
	}
}
