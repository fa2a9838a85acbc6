/*
 * Runs a ten-column board of cell actors for a ball-and-paddle mode. loadStack fills the top row
 * with ten bullets, one of them already moving, and act steps every bullet on a level-dependent
 * timer while status is PLAYING. A bullet bounces off the four-column handle on row 1 and strikes
 * a top-row bullet diagonally ahead when it reaches row 18. Play ends through screen callbacks
 * when a bullet reaches row 0 or every top-row bullet is fired. In the other listed states, act
 * feeds a boolean pattern to playBoardAnimation, which fills the board row by row, clears it to
 * that pattern and then switches to WAITING.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.LinoidScreen;

import java.util.ArrayList;
import java.util.List;

public class LinoidStack extends Group{

	/**
	 * Must be assigned before the first act call, because switching on a null enum throws
	 * NullPointerException.
	 */
	public LinoidStackState status;
	/**
	 * When true, PLAYING steps the bullets on every frame instead of waiting for the level timer.
	 */
	public boolean isSpeedButtonPressed;
	
	private LinoidScreen screen;
	private Game _game;
	/**
	 * Mirrors the group's children so cells can be found by index. act and getLockedBullet cast
	 * entries 0 to 9 to LinoidBullet, so during play it must hold the ten bullets built by
	 * loadStack.
	 */
	private List<StackCell> stack;
	
	private float cellGap;
	private TextureRegion cellRegion;
	/**
	 * Seconds accumulated since the last bullet step.
	 */
	private float lastDeltaSum;
	/**
	 * -1 means no board animation is running; playBoardAnimation advances it from 0 to 40 and then
	 * back to -1.
	 */
	private int gameOverSteps = -1;
	/**
	 * Pattern for the current board animation, indexed [column][row]; a false entry clears that
	 * cell in the second half of the animation.
	 */
	private boolean[][] animateIndex; 
	
	// temp variables
	private StackCell cell;
	private LinoidBullet bullet;
	/**
	 * Field counter shared by act and getLockedBullet.
	 */
	private int forLoopIntVar = 0;
	
	public LinoidStack(TextureRegion cellRegion, float cellGap, LinoidScreen screen, Game game){
		this.screen = screen;
		this.cellGap = cellGap;
		this.cellRegion = cellRegion;
		this._game = game;
		stack = new ArrayList<StackCell>();
	}
	
	public void initialize(){
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta) {
		switch(status){
		case PLAYING:
			lastDeltaSum += delta;
			// The step interval is (6 - level) tenths of a second: level 1 waits 0.5 s and level 5
			// only 0.1 s.
			if(lastDeltaSum >= (6 - _game.level) * 0.1f || isSpeedButtonPressed){
				for(forLoopIntVar = 0; forLoopIntVar < 10; forLoopIntVar++){
					bullet = (LinoidBullet) stack.get(forLoopIntVar);
					// Row 0 lies below the handle row, so a bullet arriving there ends play
					// through optionOver.
					if(bullet.cellYIndex == 0){
						status = LinoidStackState.OPTION_OVER;
						screen.optionOver();
					}else if(bullet.cellYIndex == 1){
						// The handle covers four columns starting at handleIndex; for example,
						// handleIndex 3 catches columns 3 to 6.
						if(bullet.cellXIndex >= screen.linoidHandle.handleIndex && bullet.cellXIndex < screen.linoidHandle.handleIndex + 4){
							if(bullet.direction == LinoidBullet.BulletDirection.MOVE_RIGHT_DOWN){
								// At a side wall the horizontal part of the direction also flips,
								// which keeps the bullet within columns 0 to 9.
								if(bullet.cellXIndex == 9){
									bullet.direction = LinoidBullet.BulletDirection.MOVE_LEFT_UP;
								}else{
									bullet.direction = LinoidBullet.BulletDirection.MOVE_RIGHT_UP;
								}
							}else if(bullet.direction == LinoidBullet.BulletDirection.MOVE_LEFT_DOWN){
								if(bullet.cellXIndex == 0){
									bullet.direction = LinoidBullet.BulletDirection.MOVE_RIGHT_UP;
								}else{
									bullet.direction = LinoidBullet.BulletDirection.MOVE_LEFT_UP;
								}
							}
						}
						bullet.throttle();
					}else  if(bullet.cellYIndex == 18){
						// Stays true only if all ten entries, this bullet included, have
						// hasGotFired set.
						boolean isTopRowEmpty = true;
						for(int i = 0; i < 10; i++){
							cell = stack.get(i);
							// Only a top-row bullet diagonally ahead of this one is struck; it is
							// marked fired and sent down the opposite diagonal, while this bullet
							// turns downward.
							if(bullet != cell){
								if(cell.cellYIndex == 19){
									if(bullet.direction == LinoidBullet.BulletDirection.MOVE_RIGHT_UP){
										if(cell.cellXIndex == bullet.cellXIndex + 1){
											((LinoidBullet) cell).hasGotFired = true;
											((LinoidBullet) cell).direction = LinoidBullet.BulletDirection.MOVE_LEFT_DOWN;
											bullet.direction = LinoidBullet.BulletDirection.MOVE_RIGHT_DOWN;
											screen.bulletHit();
										}
									}else if(bullet.direction == LinoidBullet.BulletDirection.MOVE_LEFT_UP){
										if(cell.cellXIndex == bullet.cellXIndex - 1){
											((LinoidBullet) cell).hasGotFired = true;
											((LinoidBullet) cell).direction = LinoidBullet.BulletDirection.MOVE_RIGHT_DOWN;
											bullet.direction = LinoidBullet.BulletDirection.MOVE_LEFT_DOWN;
											screen.bulletHit();
										}
									}
								}
							}
							if(!((LinoidBullet) cell).hasGotFired){
								isTopRowEmpty = false;
							}
						}
						// Called after any direction change above, so throttle sees the new
						// direction on this same step.
						bullet.throttle();
						if(isTopRowEmpty){
							status = LinoidStackState.STACK_OVER;
							screen.stackCompleted();
						}
					}else{
						bullet.throttle();
					}
				}
				// Reset rather than reduced by the interval, so any time beyond the interval is
				// dropped.
				lastDeltaSum = 0f;
			}
			break;
		// Each state from here on chooses a pattern and advances the shared animation by one step
		// per frame; WAITING falls to default and does nothing.
		case OVER:
			animateIndex = AppConstants.DISPLAY_GAME_OVER;
			playBoardAnimation();
			break;
		case OPTION_OVER:
		case STACK_OVER:
			animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
			playBoardAnimation();
			break;
		case MENU_LEVEL_01:
			animateIndex = AppConstants.DISPLAY_GAME_LEVEL_01;
			playBoardAnimation();
			break;
		case MENU_LEVEL_02:
			animateIndex = AppConstants.DISPLAY_GAME_LEVEL_02;
			playBoardAnimation();
			break;
		case MENU_LEVEL_03:
			animateIndex = AppConstants.DISPLAY_GAME_LEVEL_03;
			playBoardAnimation();
			break;
		case MENU_LEVEL_04:
			animateIndex = AppConstants.DISPLAY_GAME_LEVEL_04;
			playBoardAnimation();
			break;
		case MENU_LEVEL_05:
			animateIndex = AppConstants.DISPLAY_GAME_LEVEL_05;
			playBoardAnimation();
			break;
		case MODE_BRICKS:
			animateIndex = AppConstants.DISPLAY_MODE_BRICKS;
			playBoardAnimation();
			break;
		case MODE_SNAKES:
			animateIndex = AppConstants.DISPLAY_MODE_SNAKES;
			playBoardAnimation();
			break;
		case MODE_ARCANOID:
			animateIndex = AppConstants.DISPLAY_MODE_ARCANOID;
			playBoardAnimation();
			break;
		case MODE_RACING:
			animateIndex = AppConstants.DISPLAY_MODE_RACING;
			playBoardAnimation();
			break;
		case MODE_BATTLE:
			animateIndex = AppConstants.DISPLAY_MODE_BATTLE;
			playBoardAnimation();
			break;
		case MODE_SLIDER:
			animateIndex = AppConstants.DISPLAY_MODE_SLIDER;
			playBoardAnimation();
			break;
		case MODE_SHOOTER:
			animateIndex = AppConstants.DISPLAY_MODE_SHOOTER;
			playBoardAnimation();
			break;
		case MODE_FILLER:
			animateIndex = AppConstants.DISPLAY_MODE_FILLER;
			playBoardAnimation();
			break;
		case MODE_LINOID:
			animateIndex = AppConstants.DISPLAY_MODE_LINOID;
			playBoardAnimation();
			break;
		case MODE_TENNIS:
			animateIndex = AppConstants.DISPLAY_MODE_TENNIS;
			playBoardAnimation();
			break;
		case MODE_RALLEY:
			animateIndex = AppConstants.DISPLAY_MODE_RALLEY;
			playBoardAnimation();
			break;
		case MODE_SNAKES_B:
			animateIndex = AppConstants.DISPLAY_MODE_SNAKES_B;
			playBoardAnimation();
			break;
		default:
			break;
		}
		super.act(delta);
	}
	
	/**
	 * Gives the requested direction to every bullet on row 1 over the handle and returns the last
	 * such bullet in list order, or null if there is none. It reuses the forLoopIntVar and bullet
	 * fields that act also uses.
	 */
	public LinoidBullet getLockedBullet(LinoidBullet.BulletDirection direction){
		LinoidBullet lockedBullet = null;
		for(forLoopIntVar = 0; forLoopIntVar < 10; forLoopIntVar++){
			bullet = (LinoidBullet) stack.get(forLoopIntVar);
			if(bullet.cellYIndex == 1 && bullet.cellXIndex >= screen.linoidHandle.handleIndex && bullet.cellXIndex < screen.linoidHandle.handleIndex + 4){
				lockedBullet = bullet;
				lockedBullet.direction = direction;
			}
		}
		return lockedBullet;
	}
	
	public void playBoardAnimation(){
		// Calls 0 to 19 fill rows 0 to 19 in turn, calls 20 to 39 clear the same rows against
		// animateIndex, and call 40 finishes, so one animation takes 41 frames.
		gameOverSteps++;
		if(gameOverSteps == 40){
			gameOverSteps = -1;
			status = LinoidStackState.WAITING;
			screen.boardAnimationCompleted();
		}else{
			for(int i = 0; i < 10; i++){
				if(gameOverSteps < 20){
					// The cell index is row*10+column, so row 3 column 4 gives 34. Existing cells
					// are reused, so only the gaps get new cells.
					cell = getStackCell(gameOverSteps * 10 + i);
					if(cell == null){
						cell = new StackCell(cellRegion, (short)i, (short)gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}else{
					// Because the pattern is read as [column][row], each pattern needs 10 columns
					// of at least 20 rows.
					if(!animateIndex[i][gameOverSteps - 20]){
						cell = getStackCell((gameOverSteps - 20) * 10 + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the width of the texture region, which does not include cellGap.
	 */
	public float getCellWidth(){
		return cellRegion.getRegionWidth();
	}
	
	/**
	 * Linear search for the first cell whose isYourIndex accepts row*10+column; returns null if no
	 * cell matches.
	 */
	public StackCell getStackCell(int index){
		StackCell cell = null;
		for(int i = 0; i < stack.size(); i++){
			if(stack.get(i).isYourIndex(index)){
				cell = stack.get(i);
				break;
			}
		}
		return cell;
	}
	
	public boolean isStackEmpty(){
		return stack.size() == 0;
	}
	
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	public void loadStack(){
		// MathUtils.random(int, int) includes both bounds, so one of the ten columns is picked; a
		// bulletIndex of 4 launches the bullet in column 3.
		short bulletIndex = (short) MathUtils.random(1, 10);
		stack.clear();
		// Group.clear removes the old actors so the children match the freshly emptied list before
		// the ten new bullets are added in column order.
		clear();
		bullet = new LinoidBullet(cellRegion, (short) 0, (short) 19, cellGap);
		if(bulletIndex == 1){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 1, (short) 19, cellGap);
		if(bulletIndex == 2){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 2, (short) 19, cellGap);
		if(bulletIndex == 3){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 3, (short) 19, cellGap);
		if(bulletIndex == 4){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 4, (short) 19, cellGap);
		if(bulletIndex == 5){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 5, (short) 19, cellGap);
		if(bulletIndex == 6){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 6, (short) 19, cellGap);
		if(bulletIndex == 7){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 7, (short) 19, cellGap);
		if(bulletIndex == 8){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 8, (short) 19, cellGap);
		if(bulletIndex == 9){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
		
		bullet = new LinoidBullet(cellRegion, (short) 9, (short) 19, cellGap);
		if(bulletIndex == 10){
			setRandomBulletDirection(bullet);
		}
		addActor(bullet);
		stack.add(bullet);
	}
	
	/**
	 * random(4, 7) yields 4 to 7 inclusive, so each diagonal has a one-in-four chance. The bullet
	 * is then marked fired, which act's top-row check counts as gone.
	 */
	public void setRandomBulletDirection(LinoidBullet bullet){
		switch(MathUtils.random(4, 7)){
		case 4:
			bullet.direction = LinoidBullet.BulletDirection.MOVE_LEFT_DOWN;
			break;
		case 5:
			bullet.direction = LinoidBullet.BulletDirection.MOVE_LEFT_UP;
			break;
		case 6:
			bullet.direction = LinoidBullet.BulletDirection.MOVE_RIGHT_DOWN;
			break;
		case 7:
			bullet.direction = LinoidBullet.BulletDirection.MOVE_RIGHT_UP;
			break;
		}
		bullet.hasGotFired = true;
	}
	
	/**
	 * True at the right wall, or when a cell sits one row down and one column right; from column
	 * 2, row 5, it looks up index 43.
	 */
	public boolean isRightAdjacentDownCellExists(StackCell trackBall){		
		return trackBall.cellXIndex >= 9 || getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex + 1)) != null; 
	}
	
	/**
	 * Mirrors the right-hand check, with column 0 counted as blocked.
	 */
	public boolean isLeftAdjacentDownCellExists(StackCell trackBall){		
		return trackBall.cellXIndex <= 0 || getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex - 1)) != null; 
	}
	
	/**
	 * PLAYING drives the bullet steps and WAITING makes act do nothing. Every other value selects
	 * a board animation pattern in act.
	 */
	public static enum LinoidStackState{
		PLAYING,
		OVER,
		OPTION_OVER,
		WAITING,
		STACK_OVER,
		MENU_LEVEL_01,
		MENU_LEVEL_02,
		MENU_LEVEL_03,
		MENU_LEVEL_04,
		MENU_LEVEL_05,
		MODE_BRICKS,
		MODE_SNAKES,
		MODE_ARCANOID,
		MODE_RACING,
		MODE_BATTLE,
		MODE_SLIDER,
		MODE_SHOOTER,
		MODE_FILLER,
		MODE_LINOID,
		MODE_TENNIS,
		MODE_RALLEY,
		MODE_SNAKES_B,
	}

}
