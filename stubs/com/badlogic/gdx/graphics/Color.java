// Stand-in for libGDX's Color: an RGBA colour with components from 0 to 1.
package com.badlogic.gdx.graphics;

public class Color
{
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color WHITE = new Color(1, 1, 1, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/** The colour as an Android ARGB int, each component clamped to 0..1. */
	public static int toArgb(float r, float g, float b, float a)
	{
		return android.graphics.Color.argb(channel(a), channel(r), channel(g), channel(b));
	}

	private static int channel(float v)
	{
		return Math.round(Math.max(0f, Math.min(1f, v)) * 255);
	}
}
