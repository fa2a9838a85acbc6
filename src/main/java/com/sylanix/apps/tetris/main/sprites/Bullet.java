/*
 * A cell that moves one grid step per throttle call in its set direction across a 10×20 board,
 * positioned relative to the board origin. Moving off the board clears hasGotFired. While fired,
 * the bullet blinks.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Bullet extends StackCell{
	
	//Fields
	private float boardOriginX;
	private float boardOriginY;
	public BulletDirection direction;
	public boolean hasGotFired;

	//Constructors
	public Bullet(TextureRegion cellImg, short cellXIndex, short cellYIndex, float cellGap, float boardOriginX, float boardOriginY) {
		super(cellImg, cellXIndex, cellYIndex, cellGap);
		this.boardOriginX = boardOriginX;
		this.boardOriginY = boardOriginY;
		this.hasGotFired = false;
	}
	
	//Functions
	@Override
	public void act(float delta) {
		// While fired, visibility flips every frame so the bullet blinks. When not fired, it is
		// hidden.
		visible = hasGotFired?!visible:hasGotFired;
		super.act(delta);
	}
	
	/**
	 * direction must be set before this is called. Once the bullet passes columns 0–9 or rows
	 * 0–19, the index stays out of range and the coordinates are not updated.
	 */
	public void throttle(){
		switch (direction) {
			case DIR_LEFT:
				cellXIndex--;
				if(cellXIndex<0){
					hasGotFired = false;
				}else{
					setCellCoordinates();
				}
				break;
	
			case DIR_RIGHT:
				cellXIndex++;
				if(cellXIndex > 9){
					hasGotFired = false;
				}else{
					setCellCoordinates();
				}
				break;
	
			case DIR_UP:
				cellYIndex ++;
				if(cellYIndex > 19){
					hasGotFired = false;
				}else{
					setCellCoordinates();
				}
				break;
	
			case DIR_DOWN:
				cellYIndex --;
				if(cellYIndex < 0){
					hasGotFired = false;
				}else{
					setCellCoordinates();
				}
				break;
		}
	}
	
	public boolean isBulletHit(Bullet bullet){
		boolean isHit = false;
		if(this.cellXIndex == bullet.cellXIndex && this.cellYIndex == bullet.cellYIndex){
			isHit = true;
		}
		return isHit;
	}

	@Override
	public void setCellCoordinates(){
		// width serves as the cell size on both axes, with one gap added per step. For example,
		// column 2 sits at originX + 2*width + 2*gap. cellIndex is row*10 + column, the same
		// scheme BattleField uses.
		this.x = boardOriginX + this.cellXIndex * this.width + this.cellXIndex * this.cellGap;
		this.y = boardOriginY + this.cellYIndex * this.width + this.cellYIndex * this.cellGap;
		this.cellIndex = this.cellYIndex * 10 + this.cellXIndex;
	}
	
	//Enums
	public enum BulletDirection{
		DIR_LEFT, DIR_RIGHT, DIR_UP, DIR_DOWN
	}
}
