/*
 * Manages the player's tank as seven StackCell actors laid out on a 3×3 grid anchored at (xIndex,
 * yIndex). setStatus places, shows or hides those cells for each facing direction or explosion
 * frame, and records where the tip cell sits in nossleXIndex/nossleYIndex. On each frame, act adds
 * up elapsed time, and every 0.05 s of play it applies the current commandStatus through a move
 * call, then asks the BattleScreen to check for a crash. initialize must add the cells in a fixed
 * order, because setStatus finds each cell by its position in the actor list, from 0 to 6.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.sylanix.apps.tetris.main.screens.BattleScreen;

/**
 * 
 * Class : PlayerTank.java
 * Desc : This class is a group of seven cells forming the player-controlled Tank,
 *        and also holds the command state of the Tank.
 *        
 */
public class PlayerTank extends Tank {

	/**
	 * Set from outside this class and read by act on every 0.05 s tick; for as long as it stays at
	 * a pressed value, the matching move repeats once per tick. initialize starts it at
	 * NO_COMMAND, and resetPlayerTank leaves it unchanged.
	 */
	public TankCommandState commandStatus;
	/**
	 * Supplies the game state that gates movement in act, and runs the crash check after each
	 * move.
	 */
	private BattleScreen battleScreen;
	
	public PlayerTank(float cellGap, TextureRegion cellRegion, short yIndex, short xIndex, BattleScreen battleScreen) {
		super(cellGap, cellRegion, yIndex, xIndex);
		this.battleScreen = battleScreen;
	}
	
	/**
	 * Adds the seven cells in the order 0 to 6 in the up-facing shape: full rows at y and y+1
	 * across x..x+2, plus a tip at (x+1, y+2). Later code depends on this order, since setStatus
	 * fetches cells with getActors().get(i). The tank ends up hidden and idle, so it must get a
	 * direction status before it appears.
	 */
	@Override
	public void initialize(TextureRegion cellRegion){

		//Left - Top
		StackCell leftTop = new StackCell(cellRegion, xIndex, yIndex, cellGap);
		addActor(leftTop);
		
		//up
		StackCell centerTop = new StackCell(cellRegion, (short)(xIndex +1), yIndex, cellGap);
		addActor(centerTop);
		
		//right top
		StackCell rightTop = new StackCell(cellRegion, (short)(xIndex+2), yIndex, cellGap);
		addActor(rightTop);
		
		//left
		StackCell leftCenter = new StackCell(cellRegion, xIndex, (short)(yIndex+1), cellGap);
		addActor(leftCenter);

		//center
		StackCell center = new StackCell(cellRegion, (short)(xIndex+1), (short)(yIndex+1), cellGap);
		addActor(center);
		
		//right
		StackCell rightCenter = new StackCell(cellRegion, (short)(xIndex+2), (short)(yIndex+1), cellGap);
		addActor(rightCenter);

		//nossle
		StackCell nossle = new StackCell(cellRegion, (short)(xIndex+1), (short)(yIndex+2), cellGap);
		// Records the tip position now; setStatus updates it again whenever a direction case runs.
		this.nossleXIndex = nossle.cellXIndex;
		this.nossleYIndex = nossle.cellYIndex;
		addActor(nossle);

		// OVER hides all seven cells without moving them, so the tank stays invisible until, for
		// example, resetPlayerTank sets DIR_UP.
		setStatus(BattleScreen.TankState.OVER);
		commandStatus = TankCommandState.NO_COMMAND;
	}

	/**
	 * Will reset the Player Tank to xIndex 4 and yIndex 10
	 * And with direction facing UP
	 * Visible is set to true
	 */
	public void resetPlayerTank(){
		// The anchor must be set before setStatus, because setStatus reads xIndex and yIndex to
		// place every cell. With (4, 10), the rows fill x 4..6 at y 10 and 11, and the tip lands
		// at (5, 12), with all cells made visible.
		xIndex  = 4;
		yIndex = 10;
		setStatus(BattleScreen.TankState.DIR_UP);
	}
	
	@Override
	public void act(float delta){
		super.act(delta);

		// lastDelta resets only when a tick fires during GAME_PLAYING, so time keeps adding up
		// while the game is in another state and the first frame back in play fires at once. With
		// 0.016 s frames, the fourth frame reaches 0.064 and fires, and the 0.014 beyond the
		// threshold is dropped when lastDelta is set to 0.
		lastDelta += delta;
		if(lastDelta >= 0.05f){
			if(battleScreen.status == BattleScreen.BattleState.GAME_PLAYING){
				lastDelta = 0.0f;
				// Only one command is applied per tick, so movement speed is tied to the 0.05 s
				// step and not to the frame rate.
				switch(commandStatus){
					
					case NO_COMMAND:
						//Do nothing
						break;
					case LEFT_PRESSED:
						moveLeft();
						// The crash check comes after the move, so it sees the tank at its new
						// position; the same pairing follows each of the other three moves.
						battleScreen.crashIfPlayerTankOverRan();
						break;
					case RIGHT_PRESSED:
						moveRight();
						battleScreen.crashIfPlayerTankOverRan();
						break;
					case UP_PRESSED:
						moveUp();
						battleScreen.crashIfPlayerTankOverRan();
						break;
					case DOWN_PRESSED:
						moveDown();
						battleScreen.crashIfPlayerTankOverRan();
						break;
				}
			}
		}
	}
	
	/**
	 * This method will position the Player Tank cells for the given state
	 * @param currentStatus
	 */
	@Override
	public void setStatus(BattleScreen.TankState currentStatus){
		// Status is stored before the cells are laid out. Each direction case rewrites the grid
		// indices of all seven cells relative to the anchor, makes each cell visible and calls
		// setCellCoordinates after the indices change. The tip comes from a different cell index
		// in each case, so each case sets nossleXIndex/nossleYIndex itself.
		this.status = currentStatus;
		switch(this.status){
			
			// Up: cells 0 to 5 fill rows y and y+1 across x..x+2, and cell 6 is the tip at (x+1,
			// y+2).
			case DIR_UP:
				
				StackCell upLeftTop = (StackCell) this.getActors().get(0);
				upLeftTop.cellXIndex = this.xIndex;
				upLeftTop.cellYIndex = this.yIndex;
				upLeftTop.visible = true;
				upLeftTop.setCellCoordinates();
				
				StackCell upCenterTop = (StackCell) this.getActors().get(1);
				upCenterTop.cellXIndex = (short)(this.xIndex + 1);
				upCenterTop.cellYIndex = this.yIndex;
				upCenterTop.visible = true;
				upCenterTop.setCellCoordinates();
				
				StackCell upRightTop = (StackCell) this.getActors().get(2);
				upRightTop.cellXIndex = (short)(this.xIndex+2);
				upRightTop.cellYIndex = this.yIndex;
				upRightTop.visible = true;
				upRightTop.setCellCoordinates();
				
				StackCell upLeftCenter = (StackCell) this.getActors().get(3);
				upLeftCenter.cellXIndex = this.xIndex;
				upLeftCenter.cellYIndex = (short)(this.yIndex+1);
				upLeftCenter.visible = true;
				upLeftCenter.setCellCoordinates();

				StackCell upCenter = (StackCell) this.getActors().get(4);
				upCenter.cellXIndex = (short)(this.xIndex+1);
				upCenter.cellYIndex = (short)(this.yIndex+1);
				upCenter.visible = true;
				upCenter.setCellCoordinates();
				
				StackCell upRightCenter = (StackCell) this.getActors().get(5);
				upRightCenter.cellXIndex = (short)(this.xIndex+2);
				upRightCenter.cellYIndex = (short)(this.yIndex+1);
				upRightCenter.visible = true;
				upRightCenter.setCellCoordinates();
				
				StackCell upNossle = (StackCell) this.getActors().get(6);
				upNossle.cellXIndex = (short)(this.xIndex+1);
				upNossle.cellYIndex = (short)(this.yIndex+2);
				this.nossleXIndex = upNossle.cellXIndex;
				this.nossleYIndex = upNossle.cellYIndex;
				upNossle.visible = true;
				upNossle.setCellCoordinates();

				break;

			// Down mirrors up: cell 0 is the tip at (x+1, y), and cells 1 to 6 fill rows y+1 and
			// y+2 across x..x+2.
			case DIR_DOWN:
				
				StackCell downLeftTop = (StackCell) this.getActors().get(0);
				downLeftTop.cellXIndex = (short)(this.xIndex+1);
				downLeftTop.cellYIndex = this.yIndex;
				this.nossleXIndex = downLeftTop.cellXIndex;
				this.nossleYIndex = downLeftTop.cellYIndex;
				downLeftTop.visible = true;
				downLeftTop.setCellCoordinates();

				StackCell downCenterTop = (StackCell) this.getActors().get(1);
				downCenterTop.cellXIndex = this.xIndex;
				downCenterTop.cellYIndex = (short)(this.yIndex+1);
				downCenterTop.visible = true;
				downCenterTop.setCellCoordinates();
				
				StackCell downRightTop = (StackCell) this.getActors().get(2);
				downRightTop.cellXIndex = (short)(this.xIndex+1);
				downRightTop.cellYIndex = (short)(this.yIndex+1);
				downRightTop.visible = true;
				downRightTop.setCellCoordinates();
				
				StackCell downLeftCenter = (StackCell) this.getActors().get(3);
				downLeftCenter.cellXIndex = (short)(this.xIndex+2);
				downLeftCenter.cellYIndex = (short)(this.yIndex+1);
				downLeftCenter.visible = true;
				downLeftCenter.setCellCoordinates();
				
				StackCell downCenter = (StackCell) this.getActors().get(4);
				downCenter.cellXIndex = this.xIndex;
				downCenter.cellYIndex = (short)(this.yIndex+2);
				downCenter.visible = true;
				downCenter.setCellCoordinates();
				
				StackCell downRightCenter = (StackCell) this.getActors().get(5);
				downRightCenter.cellXIndex = (short)(this.xIndex+1);
				downRightCenter.cellYIndex = (short)(this.yIndex+2);
				downRightCenter.visible = true;
				downRightCenter.setCellCoordinates();
				
				StackCell downNossle = (StackCell) this.getActors().get(6);
				downNossle.cellXIndex = (short)(this.xIndex+2);
				downNossle.cellYIndex = (short)(this.yIndex+2);
				downNossle.visible = true;
				downNossle.setCellCoordinates();

				break;

			// Left: cells 0, 1, 3, 4, 5 and 6 fill columns x+1 and x+2 over y..y+2, and cell 2 is
			// the tip at (x, y+1).
			case DIR_LEFT:
				
				StackCell leftLeftTop = (StackCell) this.getActors().get(0);
				leftLeftTop.cellXIndex = (short)(this.xIndex+1);
				leftLeftTop.cellYIndex = this.yIndex;
				leftLeftTop.visible = true;
				leftLeftTop.setCellCoordinates();

				StackCell leftCenterTop = (StackCell) this.getActors().get(1);
				leftCenterTop.cellXIndex = (short)(this.xIndex+2);
				leftCenterTop.cellYIndex = this.yIndex;
				leftCenterTop.visible = true;
				leftCenterTop.setCellCoordinates();
				
				StackCell leftRightTop = (StackCell) this.getActors().get(2);
				leftRightTop.cellXIndex = this.xIndex;
				leftRightTop.cellYIndex = (short)(this.yIndex+1);
				this.nossleXIndex = leftRightTop.cellXIndex;
				this.nossleYIndex = leftRightTop.cellYIndex;
				leftRightTop.visible = true;
				leftRightTop.setCellCoordinates();
				
				StackCell leftLeftCenter = (StackCell) this.getActors().get(3);
				leftLeftCenter.cellXIndex = (short)(this.xIndex+1);
				leftLeftCenter.cellYIndex = (short)(this.yIndex+1);
				leftLeftCenter.visible = true;
				leftLeftCenter.setCellCoordinates();
				
				StackCell leftCenter = (StackCell) this.getActors().get(4);
				leftCenter.cellXIndex = (short)(this.xIndex+2);
				leftCenter.cellYIndex = (short)(this.yIndex+1);
				leftCenter.visible = true;
				leftCenter.setCellCoordinates();
				
				StackCell leftRightCenter = (StackCell) this.getActors().get(5);
				leftRightCenter.cellXIndex = (short)(this.xIndex+1);
				leftRightCenter.cellYIndex = (short)(this.yIndex+2);
				leftRightCenter.visible = true;
				leftRightCenter.setCellCoordinates();
				
				StackCell leftNossle = (StackCell) this.getActors().get(6);
				leftNossle.cellXIndex = (short)(this.xIndex+2);
				leftNossle.cellYIndex = (short)(this.yIndex+2);
				leftNossle.visible = true;
				leftNossle.setCellCoordinates();

				break;

			// Right mirrors left: cells 0, 1, 2, 3, 5 and 6 fill columns x and x+1, and cell 4 is
			// the tip at (x+2, y+1).
			case DIR_RIGHT:
				
				StackCell rightLeftTop = (StackCell) this.getActors().get(0);
				rightLeftTop.cellXIndex = this.xIndex;
				rightLeftTop.cellYIndex = this.yIndex;
				rightLeftTop.visible = true;
				rightLeftTop.setCellCoordinates();
				
				StackCell rightCenterTop = (StackCell) this.getActors().get(1);
				rightCenterTop.cellXIndex = (short)(this.xIndex+1);
				rightCenterTop.cellYIndex = this.yIndex;
				rightCenterTop.visible = true;
				rightCenterTop.setCellCoordinates();
				
				StackCell rightRightTop = (StackCell) this.getActors().get(2);
				rightRightTop.cellXIndex = this.xIndex;
				rightRightTop.cellYIndex = (short)(this.yIndex+1);
				rightRightTop.visible = true;
				rightRightTop.setCellCoordinates();

				StackCell rightLeftCenter = (StackCell) this.getActors().get(3);
				rightLeftCenter.cellXIndex = (short)(this.xIndex+1);
				rightLeftCenter.cellYIndex = (short)(this.yIndex+1);
				rightLeftCenter.visible = true;
				rightLeftCenter.setCellCoordinates();
				
				StackCell rightCenter = (StackCell) this.getActors().get(4);
				rightCenter.cellXIndex = (short)(this.xIndex+2);
				rightCenter.cellYIndex = (short)(this.yIndex+1);
				this.nossleXIndex = rightCenter.cellXIndex;
				this.nossleYIndex = rightCenter.cellYIndex;
				rightCenter.visible = true;
				rightCenter.setCellCoordinates();
				
				StackCell rightRightCenter = (StackCell) this.getActors().get(5);
				rightRightCenter.cellXIndex = this.xIndex;
				rightRightCenter.cellYIndex = (short)(this.yIndex+2);
				rightRightCenter.visible = true;
				rightRightCenter.setCellCoordinates();
				
				StackCell rightNossle = (StackCell) this.getActors().get(6);
				rightNossle.cellXIndex = (short)(this.xIndex+1);
				rightNossle.cellYIndex = (short)(this.yIndex+2);
				rightNossle.visible = true;
				rightNossle.setCellCoordinates();

				break;
			// The explosion frames do not touch nossleXIndex/nossleYIndex, so those keep the
			// values from the last direction. Hidden cells keep their old indices and are moved
			// again only when a later case places them. First frame: only cell 0 shows, at the
			// center (x+1, y+1).
			case TANK_BANG_1:
				StackCell upLeftTopb = (StackCell) this.getActors().get(0);
				upLeftTopb.cellXIndex = (short)(this.xIndex+1);
				upLeftTopb.cellYIndex = (short)(this.yIndex+1);
				upLeftTopb.visible = true;
				upLeftTopb.setCellCoordinates();
				
				StackCell upCenterTopb = (StackCell) this.getActors().get(1);
				upCenterTopb.visible = false;
				
				StackCell upRightTopb = (StackCell) this.getActors().get(2);
				upRightTopb.visible = false;
				
				StackCell upLeftCenterb = (StackCell) this.getActors().get(3);
				upLeftCenterb.visible = false;
				
				StackCell upCenterb = (StackCell) this.getActors().get(4);
				upCenterb.visible = false;
				
				StackCell upRightCenterb = (StackCell) this.getActors().get(5);
				upRightCenterb.visible = false;
				
				StackCell upNossleb = (StackCell) this.getActors().get(6);
				upNossleb.visible = false;
				
				break;
			// Second frame: cells 0 to 3 show at the four corners (x, y), (x+2, y), (x, y+2) and
			// (x+2, y+2), and cells 4 to 6 are hidden.
			case TANK_BANG_2:
				StackCell upLeftTopc = (StackCell) this.getActors().get(0);
				upLeftTopc.cellXIndex = this.xIndex;
				upLeftTopc.cellYIndex = this.yIndex;
				upLeftTopc.visible = true;
				upLeftTopc.setCellCoordinates();
				
				StackCell upCenterTopc = (StackCell) this.getActors().get(1);
				upCenterTopc.cellXIndex = (short)(this.xIndex+2);
				upCenterTopc.cellYIndex = this.yIndex;
				upCenterTopc.visible = true;
				upCenterTopc.setCellCoordinates();
				
				StackCell upRightTopc = (StackCell) this.getActors().get(2);
				upRightTopc.cellXIndex = this.xIndex;
				upRightTopc.cellYIndex = (short)(this.yIndex+2);
				upRightTopc.visible = true;
				upRightTopc.setCellCoordinates();
				
				StackCell upLeftCenterc = (StackCell) this.getActors().get(3);
				upLeftCenterc.cellXIndex = (short)(this.xIndex+2);
				upLeftCenterc.cellYIndex =  (short)(this.yIndex+2);
				upLeftCenterc.visible = true;
				upLeftCenterc.setCellCoordinates();
				
				StackCell upCenterc = (StackCell) this.getActors().get(4);
				upCenterc.visible = false;
				
				StackCell upRightCenterc = (StackCell) this.getActors().get(5);
				upRightCenterc.visible = false;
				
				StackCell upNosslec = (StackCell) this.getActors().get(6);
				upNosslec.visible = false;
				
				break;
			// Third frame: cells 0 to 3 show at the edge midpoints (x+1, y), (x+1, y+2), (x, y+1)
			// and (x+2, y+1), and cells 4 to 6 are hidden.
			case TANK_BANG_3:
				StackCell upLeftTopd = (StackCell) this.getActors().get(0);
				upLeftTopd.cellXIndex = (short)(this.xIndex+1);
				upLeftTopd.cellYIndex = this.yIndex;
				upLeftTopd.visible = true;
				upLeftTopd.setCellCoordinates();
				
				StackCell upCenterTopd = (StackCell) this.getActors().get(1);
				upCenterTopd.cellXIndex = (short)(this.xIndex+1);
				upCenterTopd.cellYIndex = (short)(this.yIndex+2);
				upCenterTopd.visible = true;
				upCenterTopd.setCellCoordinates();
				
				StackCell upRightTopd = (StackCell) this.getActors().get(2);
				upRightTopd.cellXIndex = this.xIndex;
				upRightTopd.cellYIndex = (short)(this.yIndex+1);
				upRightTopd.visible = true;
				upRightTopd.setCellCoordinates();
				
				StackCell upLeftCenterd = (StackCell) this.getActors().get(3);
				upLeftCenterd.cellXIndex = (short)(this.xIndex+2);
				upLeftCenterd.cellYIndex = (short)(this.yIndex+1);
				upLeftCenterd.visible = true;
				upLeftCenterd.setCellCoordinates();
				
				StackCell upCenterd = (StackCell) this.getActors().get(4);
				upCenterd.visible = false;
				
				StackCell upRightCenterd = (StackCell) this.getActors().get(5);
				upRightCenterd.visible = false;
				
				StackCell upNossled = (StackCell) this.getActors().get(6);
				upNossled.visible = false;
				
				break;				
			// Hides all seven cells and leaves their positions and the tip indices as they were.
			case OVER:
				this.getActors().get(0).visible = false;
				this.getActors().get(1).visible = false;
				this.getActors().get(2).visible = false;
				this.getActors().get(3).visible = false;
				this.getActors().get(4).visible = false;
				this.getActors().get(5).visible = false;
				this.getActors().get(6).visible = false;
				break;
				
		}
	}

}
