// Stand-in for libGDX's BitmapFont: draws text with an android.graphics.Paint onto the batch's Canvas.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Paint;

import com.badlogic.gdx.graphics.Color;

/**
 * The default font is 15 px times the scale, white until setColor; the y given to draw is the top of the text.
 */
public class BitmapFont
{
	private static final float SIZE = 15;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextBounds bounds = new TextBounds();

	public static class TextBounds
	{
		public float width, height;
	}

	public BitmapFont()
	{
		paint.setColor(android.graphics.Color.WHITE);
		paint.setTextSize(SIZE);
	}

	public void setColor(Color color)
	{
		paint.setColor(Color.toArgb(color.r, color.g, color.b, color.a));
	}

	public void setScale(float scale)
	{
		paint.setTextSize(SIZE * scale);
	}

	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y)
	{
		batch.canvas.drawText(str.toString(), x, batch.canvasHeight - y - paint.ascent(), paint);
		return getBounds(str);
	}

	/** The size of the text at the current scale; the same object is returned on every call, as in libGDX. */
	public TextBounds getBounds(CharSequence str)
	{
		bounds.width = paint.measureText(str.toString());
		bounds.height = -paint.ascent();
		return bounds;
	}

	public void dispose()
	{
	}
}
