/*
 * A bullet that descends one row per throttle call while bouncing between columns 0 and 9, and
 * stops once it passes row 0.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FillerBullet extends Bullet{
	
	public FillerBullet(TextureRegion cellImg, short cellXIndex, short cellYIndex, float cellGap, float boardOriginX, float boardOriginY) {
		super(cellImg, cellXIndex, cellYIndex, cellGap, boardOriginX, boardOriginY);
	}

	@Override
	public void act(float delta) {
		// Resetting this to false makes Bullet.act set it true on every frame while fired, so this
		// bullet shows steadily instead of blinking.
		visible = false;
		super.act(delta);
	}
	
	@Override
	public void throttle(){
		// Only left and right are handled. At an edge the bullet steps back and reverses; for
		// example, at column 9 moving right it goes to column 8 and turns left. The other
		// directions just move it down a row.
		switch (direction) {
			case DIR_LEFT:
				if(this.cellXIndex == 0){
					this.cellXIndex ++;
					this.direction = BulletDirection.DIR_RIGHT;
				}else{
					this.cellXIndex --;
				}
				break;
	
			case DIR_RIGHT:
				if(this.cellXIndex == 9){
					this.cellXIndex --;
					this.direction = BulletDirection.DIR_LEFT;
				}else{
					this.cellXIndex ++;
				}
				break;
		}
		this.cellYIndex --;
		if(this.cellYIndex < 0){
			hasGotFired = false;
		}else{
			setCellCoordinates();
		}
	}
}
