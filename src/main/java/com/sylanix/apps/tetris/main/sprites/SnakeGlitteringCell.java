/*
 * Snake cell that draws its sprite on every other draw call, so it blinks. The flag starts false,
 * so the first call after creation draws nothing and the next one does.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SnakeGlitteringCell extends SnakeCell {

	private boolean isNotDrawnLast;
	
	public SnakeGlitteringCell(TextureRegion sprite, short cellXIndex,
			short cellYIndex, float cellGap, CellDirection direction) {
		super(sprite, cellXIndex, cellYIndex, cellGap, direction);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(isNotDrawnLast) {
			batch.draw(_sprite, x, y, width, height);
		}
		isNotDrawnLast = !isNotDrawnLast;
	}
}
