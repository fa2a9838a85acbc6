package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.sylanix.apps.tetris.main.data.ImageData;

/**
 * A named image with a position and a size, drawn by the screens themselves. The size starts as
 * the image's pixel size.
 */
public class GameSprite
{
	public TextureRegion	skin;
	public float			x, y;
	public float			width, height;

	public GameSprite(String name, float x, float y)
	{
		skin = ImageData.getTexture(name);
		this.x = x;
		this.y = y;
		width = skin.getRegionWidth();
		height = skin.getRegionHeight();
	}

	/**
	 * Swaps the image only; position and size stay as they are, since the layout was worked out
	 * from the first image.
	 */
	public void setTexture(String name)
	{
		skin = ImageData.getTexture(name);
	}
}
