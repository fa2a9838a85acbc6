// Stand-in for libGDX's Android GL wrapper: glClearColor/glClear fill the frame's bitmap (no GL).
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;

/**
 * The surface is opaque like the original GL surface, so the clear colour's alpha is not used; components are clamped to
 * 0..1 (the game passes 255 for white).
 */
class AndroidGL implements GL10, GL20
{
	private final AndroidGraphics graphics;
	private int clearColor = Color.toArgb(0, 0, 0, 1);

	AndroidGL(AndroidGraphics graphics)
	{
		this.graphics = graphics;
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha)
	{
		clearColor = Color.toArgb(red, green, blue, 1);
	}

	@Override
	public void glClear(int mask)
	{
		if ( (mask & GL10.GL_COLOR_BUFFER_BIT) != 0 )
			graphics.bitmap.eraseColor(clearColor);
	}
}
