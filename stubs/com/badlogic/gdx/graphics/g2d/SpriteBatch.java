// Stand-in for libGDX's SpriteBatch: draws TextureRegions straight onto the frame's android.graphics.Canvas.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Matrix4;

/**
 * World units are view pixels with y up, so a region at (x, y, w, h) lands at canvas (x, H-y-h, x+w, H-y), H being the
 * view height. The projection matrix is not used (see Camera).
 */
public class SpriteBatch
{
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	Canvas canvas;
	int canvasHeight;

	/** Takes the Canvas of the frame being rendered. */
	public void begin()
	{
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		canvas = graphics.getCanvas();
		canvasHeight = graphics.getHeight();
	}

	public void end()
	{
		canvas = null;
	}

	public void setProjectionMatrix(Matrix4 projection)
	{
	}

	public void draw(TextureRegion region, float x, float y, float width, float height)
	{
		src.set(region.getRegionX(), region.getRegionY(), region.getRegionX() + region.getRegionWidth(),
				region.getRegionY() + region.getRegionHeight());
		dst.set(x, canvasHeight - y - height, x + width, canvasHeight - y);
		canvas.drawBitmap(region.getTexture().getBitmap(), src, dst, paint);
	}

	public void dispose()
	{
	}
}
