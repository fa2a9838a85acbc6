/*
 * Draws one of two textures, swapping to the pressed one on pressButton and back on releaseButton.
 * Its size comes from the normal texture.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * TetrisButton is implemented in order to simulate button
 * click operation.
 */
public class TetrisButton extends Actor
{
	private TextButton button;
	private TextureRegion _skin;
	public TextureRegion skinNormal;
	public TextureRegion skinPressed;

	public TetrisButton(TextureRegion skinNormal, TextureRegion skinPressed)
	{
		this.skinNormal = skinNormal;
		this.skinPressed = skinPressed;

		this._skin = this.skinNormal;

		// Only the normal skin sets the size, so the pressed skin is drawn stretched to the same
		// width and height.
		width = this.skinNormal.getRegionWidth();
		height = this.skinNormal.getRegionHeight();
	}

	public void pressButton()
	{
		_skin = skinPressed;
	}

	public void releaseButton()
	{
		_skin = skinNormal;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		batch.draw(_skin, x, y, width, height);
	}

	@Override
	public Actor hit(float x, float y)
	{
		// Coordinates are local, and the strict comparisons mean points on the edges do not hit.
		return (x > 0 && x < width && y > 0 && y < height) ? this : null;
	}
}
