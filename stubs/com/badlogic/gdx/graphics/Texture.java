// Stand-in for libGDX's Texture: an image file decoded into an android.graphics.Bitmap.
package com.badlogic.gdx.graphics;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

public class Texture
{
	private Bitmap bitmap;

	public Texture(FileHandle file)
	{
		InputStream in = file.read();
		try
		{
			bitmap = BitmapFactory.decodeStream(in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch ( IOException e )
			{
			}
		}
		if ( bitmap == null )
			throw new RuntimeException("Couldn't decode image: " + file.path());
	}

	/** The decoded pixels, drawn by SpriteBatch. */
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public void dispose()
	{
		bitmap.recycle();
	}
}
