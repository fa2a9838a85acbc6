// Stand-in for libGDX's TextureRegion: a rectangle of a Texture in texture pixels (x, y from the image's top-left).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion
{
	private final Texture texture;
	private final int regionX, regionY, regionWidth, regionHeight;

	public TextureRegion(Texture texture)
	{
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public TextureRegion(Texture texture, int x, int y, int width, int height)
	{
		this.texture = texture;
		this.regionX = x;
		this.regionY = y;
		this.regionWidth = width;
		this.regionHeight = height;
	}

	public Texture getTexture()
	{
		return texture;
	}

	public int getRegionX()
	{
		return regionX;
	}

	public int getRegionY()
	{
		return regionY;
	}

	public int getRegionWidth()
	{
		return regionWidth;
	}

	public int getRegionHeight()
	{
		return regionHeight;
	}
}
