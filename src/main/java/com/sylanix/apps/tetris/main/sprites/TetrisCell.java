package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * TetrisCell is the base class for the cells used in tetris game.
 * It draws its sprite at its own position and size.
 */
public class TetrisCell extends Actor
{
	public TextureRegion _sprite;

	public TetrisCell(TextureRegion sprite)
	{
		// The actor's size starts as the sprite region's pixel size.
		width = sprite.getRegionWidth();
		height = sprite.getRegionHeight();
		_sprite = sprite;
	}

	public void draw(SpriteBatch batch, float parentAlpha)
	{
		batch.draw(_sprite, x, y, width, height);
	}

	public Actor hit(float x, float y)
	{
		// Coordinates are local to the cell, and points on the border do not count as a hit.
		return (x > 0 && x < width && y > 0 && y < height) ? this : null;
	}
}
