// Stand-in for libGDX's AndroidGraphics: view size, frame delta, and the offscreen Bitmap/Canvas each frame is drawn into.
package com.badlogic.gdx.backends.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.badlogic.gdx.Graphics;

public class AndroidGraphics implements Graphics
{
	int width, height;
	float deltaTime;
	Bitmap bitmap;
	Canvas canvas;

	/** Makes a new offscreen bitmap of the view's size. */
	void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public float getDeltaTime()
	{
		return deltaTime;
	}

	/** The Canvas over the offscreen bitmap; the view shows the bitmap after each frame. */
	public Canvas getCanvas()
	{
		return canvas;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
