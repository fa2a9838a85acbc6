/*
 * Base for a tank that fills a 3-by-3 block of cells on a 10-by-20 grid, with xIndex and yIndex as
 * its lowest column and row. A move command first turns the tank to face that way, and only steps
 * it when it already faces that way. Subclasses react to every change through setStatus.
 * Collision, blocking and bullet checks all compare the other object against the block
 * xIndex..xIndex+2, yIndex..yIndex+2.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.screens.BattleScreen;

public abstract class Tank extends Group {

	public short nossleXIndex;
	public short nossleYIndex;
	public	BattleScreen.TankState status;
	
	float cellGap;
	
	short xIndex;
	short yIndex;
	
	float lastDelta;
	
	/**
	 * Takes yIndex before xIndex. initialize runs inside this constructor, before any subclass
	 * constructor body, so subclass fields still hold their defaults there.
	 */
	public Tank(float cellGap, TextureRegion cellRegion, short yIndex, short xIndex) {
		this.cellGap = cellGap;
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		initialize(cellRegion);
	}
	
	public abstract void initialize(TextureRegion cellRegion);
	public abstract void setStatus(BattleScreen.TankState status);
	
	/**
	 * Returns false only when the tank already faces left at column 0. Otherwise it either steps
	 * one column or just turns, and returns true. setStatus runs after the step, so it sees the
	 * new xIndex.
	 */
	public boolean moveLeft() {
		switch(status) {
		case DIR_LEFT:
			if(xIndex > 0) {
				xIndex--;
			} else {
				return false;
			}
			setStatus(BattleScreen.TankState.DIR_LEFT);
			break;
		default:
			setStatus(BattleScreen.TankState.DIR_LEFT);
			break;
		}
		return true;
	}
	
	public boolean moveRight() {
		switch(status) {
		case DIR_RIGHT:
			// The limit 7 keeps the three columns 7..9 inside a 10-column field, and the row limit
			// 17 in moveUp keeps rows 17..19 inside 20 rows.
			if(xIndex < 7) {
				xIndex++;
			} else {
				return false;
			}
			setStatus(BattleScreen.TankState.DIR_RIGHT);
			break;
		default:
			setStatus(BattleScreen.TankState.DIR_RIGHT);
			break;
		}
		return true;
	}
	
	public boolean moveUp() {
		switch(status) {
		case DIR_UP:
			if(yIndex < 17) {
				yIndex++;
			} else {
				return false;
			}
			setStatus(BattleScreen.TankState.DIR_UP);
			break;
		default:
			setStatus(BattleScreen.TankState.DIR_UP);
			break;
		}
		return true;
	}
	
	public boolean moveDown() {
		switch(status) {
		case DIR_DOWN:
			if(yIndex > 0) {
				yIndex--;
			} else {
				return false;
			}
			setStatus(BattleScreen.TankState.DIR_DOWN);
			break;
		default:
			setStatus(BattleScreen.TankState.DIR_DOWN);
			break;
		}
		return true;
	}
	
	/**
	 * Clockwise order is up, right, down, left. Any other status, such as OVER, is left unchanged.
	 */
	public void rotateTank(boolean isClockWise) {
		switch(status) {
		case DIR_UP:
			setStatus(isClockWise ? BattleScreen.TankState.DIR_RIGHT : BattleScreen.TankState.DIR_LEFT);
			break;
		case DIR_DOWN:
			setStatus(isClockWise ? BattleScreen.TankState.DIR_LEFT : BattleScreen.TankState.DIR_RIGHT);
			break;
		case DIR_RIGHT:
			setStatus(isClockWise ? BattleScreen.TankState.DIR_DOWN : BattleScreen.TankState.DIR_UP);
			break;
		case DIR_LEFT:
			setStatus(isClockWise ? BattleScreen.TankState.DIR_UP : BattleScreen.TankState.DIR_DOWN);
			break;
		}
	}
	
	public void enterTankToBattle(short xIndex, short yIndex, BattleScreen.TankState status) {
		this.xIndex = xIndex;
		this.yIndex = yIndex;
		this.setStatus(status);
	}
	
	/**
	 * An axis overlaps when either edge of the other tank (its index or index+2) lies in this
	 * tank's span; e.g. this tank at column 3 and the other at 5 gives 5 in 3..5. A tank whose
	 * status is OVER never collides.
	 */
	public boolean isTankColliding(Tank tank) {
		if(tank.status != BattleScreen.TankState.OVER) {
			if((tank.xIndex >= xIndex && tank.xIndex <= (xIndex + 2)) || 
					(tank.xIndex + 2 >= xIndex && tank.xIndex + 2 <= (xIndex + 2))) {
				if((tank.yIndex >= yIndex && tank.yIndex <= (yIndex + 2)) ||
						(tank.yIndex + 2 >= yIndex && tank.yIndex + 2 <= (yIndex + 2))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Called on a standing tank with the moving tank as argument. Returns false when the mover is
	 * at the field edge, or when the row or column it would enter falls in this tank's span while
	 * they overlap across. Any status other than the four headings returns true.
	 */
	public boolean canTankMove(Tank tank) {
		boolean canMove = false;
		switch(tank.status) {
		case DIR_UP:
			if(tank.yIndex < 17) {
				if(((tank.xIndex >= xIndex && tank.xIndex <= (xIndex + 2)) 
						|| (tank.xIndex + 2 >= xIndex && tank.xIndex + 2 <= (xIndex + 2)))) {
					
					// The mover's top row is yIndex+2, so the row it would enter is yIndex+3.
					if(tank.yIndex + 2 + 1 >= yIndex && tank.yIndex + 2 + 1 <= (yIndex + 2)) {
						return canMove;
					}
				} 
				return true;
			}
			break;
		case DIR_DOWN:
			if(tank.yIndex > 0) {
				if(((tank.xIndex >= xIndex && tank.xIndex <= (xIndex + 2)) 
						|| (tank.xIndex + 2 >= xIndex && tank.xIndex + 2 <= (xIndex + 2)))) {
					if(tank.yIndex - 1 >= yIndex && tank.yIndex - 1 <= (yIndex + 2)) {
						return canMove;
					}
				}
				return true;
			}
			break;
		case DIR_RIGHT:
			if(tank.xIndex < 7) {
				if(((tank.yIndex >= yIndex && tank.yIndex <= (yIndex + 2)) 
						|| (tank.yIndex + 2 >= yIndex && tank.yIndex + 2 <= (yIndex + 2)))) {
					
					if(tank.xIndex + 2 + 1 >= xIndex && tank.xIndex + 2 + 1 <= (xIndex + 2)) {
						return canMove;
					}
				} 
				return true;
			}
			break;
		case DIR_LEFT:
			if(tank.xIndex > 0) {
				if(((tank.yIndex >= yIndex && tank.yIndex <= (yIndex + 2)) 
						|| (tank.yIndex + 2 >= yIndex && tank.yIndex + 2 <= (yIndex + 2)))) {
					
					if(tank.xIndex - 1 >= xIndex && tank.xIndex - 1 <= (xIndex + 2)) {
						return canMove;
					}
				} 
				return true;
			}
			break;
		default:
			return true;
		}
		return canMove;
	}
	
	public boolean isTankHitByBullet(Bullet bullet) {
		if(status != BattleScreen.TankState.OVER && bullet.cellXIndex >= xIndex && bullet.cellXIndex <= (xIndex + 2) &&
				bullet.cellYIndex >= yIndex && bullet.cellYIndex <= (yIndex + 2)) {
			return true;
		}
		return false;
	}
	
	public enum TankCommandState {
		NO_COMMAND, LEFT_PRESSED, RIGHT_PRESSED, UP_PRESSED, DOWN_PRESSED, SHOOTER_PRESSED
	};
}
