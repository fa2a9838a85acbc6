/*
 * Runs a tennis-style game on a 10-column by 20-row cell grid, and plays fill-and-clear board
 * animations between games. loadStack must run before PLAYING, because act reads tennisBall and
 * the screen's two handles. In PLAYING, act waits until the accumulated frame time reaches speed,
 * then bounces the ball off the player handle on row 1 or the computer handle on row 18, steers
 * the computer handle, and calls the ball's throttle. The animation states fill the grid row by
 * row, then clear every cell not marked in animateIndex, and report back through
 * screen.boardAnimationCompleted.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.TennisScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * TennisStack is the group that holds all the stack cells.
 * Custom class has been written to handle the special requirements
 * of the tennis stack.
 */
public class TennisStack extends Group
{
	/**
	 * Selects what act does each frame; both animation methods set it to WAITING when they finish,
	 * and act ignores WAITING.
	 */
	public TennisStackStates status;

	private float cellGap;
	/**
	 * Animation step counter: -1 means idle, 0 to 19 are fill rows, 20 to 39 are clear rows, and
	 * reaching 40 resets it to -1.
	 */
	private int gameOverSteps = -1;
	private TextureRegion cellRegion;
	/**
	 * Scratch reference reused by the animation and burst methods; it holds nothing meaningful
	 * between calls.
	 */
	private StackCell cell;
	private List<StackCell> stack;
	/**
	 * Cell indices that playBoardAnimationForOptions leaves on the board; stackOver empties it.
	 */
	private List<Integer> stackCellIndices;
	private TennisScreen screen;
	/**
	 * Seconds accumulated since the ball last stepped; act compares this with speed.
	 */
	private float lastDeltaSum;
	private TennisBall tennisBall;
	/**
	 * Pattern indexed [column][row]; cells marked true survive the clear phase of an animation.
	 */
	private boolean[][] animateIndex;
	/**
	 * Seconds between ball steps, so a smaller value means a faster ball.
	 */
	private float speed;
	public float speedLimit; 

	/**
	 * status and tennisBall are not assigned here, so the screen must set status and call
	 * loadStack before play.
	 */
	public TennisStack(String cellType, float cellGap, TennisScreen screen)
	{
		this.screen = screen;
		this.cellGap = cellGap;
		cellRegion = ImageData.getSquare(cellType);
		stack = new ArrayList<StackCell>();
		stackCellIndices = new ArrayList<Integer>();
	}

	public void initialize()
	{
	}

	public void draw(SpriteBatch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta)
	{
		// status must be non-null here, because a switch on a null enum throws
		// NullPointerException.
		switch (status)
		{
			case PLAYING:
				lastDeltaSum += delta;
				
				// Recovers speed after accelerateTennisBall: from 0.05 it rises by 0.001 per
				// frame, reaching the 0.25 limit after about 200 frames.
				if (this.speed<this.speedLimit)
					this.speed += 0.001f;
				
				if (lastDeltaSum >= this.speed)
				{
					// Row 0 means the ball got past the player handle, so the round ends and
					// throttle is not called.
					if(this.tennisBall.cellYIndex==0){
						screen.optionOver();
					}else{
						// The handle covers handleIndex to handleIndex+2, so handleIndex 3 catches
						// columns 3, 4 and 5. A catch flips the vertical direction, and at the
						// right edge (column 9) it also flips the horizontal one.
						if(this.tennisBall.cellYIndex==1){
							// was the tennis ball caught?
							if(this.tennisBall.cellXIndex >= this.screen.playerHandle.handleIndex 
								&& this.tennisBall.cellXIndex <= this.screen.playerHandle.handleIndex+2){
								switch (this.tennisBall.direction)
								{
									case MOVE_RIGHT_DOWN:
										if(this.tennisBall.cellXIndex==9){
											this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_UP;
										}else{
											this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_UP;
										}
										break;
									case MOVE_LEFT_DOWN:
										if(this.tennisBall.cellXIndex==0){
											this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_UP;
										}else{
											this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_UP;
										}
										break;
									default:
										break;
								}
								
								// The score is held as a string, so it is parsed, increased by 100
								// for each catch, and formatted back.
								this.screen.score = Integer.toString(Integer.parseInt(this.screen.score)+100);
								this.screen.updateScore();
								this.screen.playProgressSound();
							}					
							
							// Runs whether or not the ball was caught.
							this.tennisBall.throttle();
						} else{
							// The top row only steps the ball; no catch is checked there.
							if(this.tennisBall.cellYIndex==19){
								this.tennisBall.throttle();
							}else{
								// Row 18 mirrors row 1 for the computer handle, but a catch plays
								// the sound without adding score.
								if(this.tennisBall.cellYIndex==18){
									// was the tennis ball caught?
									if(this.tennisBall.cellXIndex >= this.screen.androidHandle.handleIndex 
										&& this.tennisBall.cellXIndex <= this.screen.androidHandle.handleIndex+2){
										switch (this.tennisBall.direction)
										{
											case MOVE_RIGHT_UP:
												if(this.tennisBall.cellXIndex==9){
													this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_DOWN;
												}else{
													this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_DOWN;
												}
												this.screen.playProgressSound();
												break;
											case MOVE_LEFT_UP:
												if(this.tennisBall.cellXIndex==0){
													this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_DOWN;
												}else{
													this.tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_DOWN;
												}
												this.screen.playProgressSound();
												break;
											default:
												break;
										} 
									}
									
									this.tennisBall.throttle();
								} else{
									// Rows 10 to 17: while the ball moves up, the computer handle
									// shifts one column to bring its middle cell (handleIndex+1)
									// under the ball. For example, handleIndex 2 with the ball in
									// column 6 gives 3 < 6, so it moves right.
									if(this.tennisBall.cellYIndex >= 10){									
										switch (this.tennisBall.direction)
										{
											case MOVE_RIGHT_UP:
											case MOVE_LEFT_UP:
												if(this.screen.androidHandle.handleIndex+1 < this.tennisBall.cellXIndex){
													this.screen.androidHandle.moveHandleRight();
													// random(4, 5) returns 4 or 5, so each handle move
													// has an even chance of speeding up the ball.
													if(MathUtils.random(4, 5)==5)
														this.accelerateTennisBall();
												} else {
													if(this.screen.androidHandle.handleIndex+1 > this.tennisBall.cellXIndex){
														this.screen.androidHandle.moveHandleLeft();
														if(MathUtils.random(4, 5)==5)
															accelerateTennisBall();
													} 
												}									
												break;
											default:
												break;
										}									
										this.tennisBall.throttle();
									} else {
										// Rows 2 to 9 only step the ball.
										this.tennisBall.throttle();
									}
								}								
							}							
						}
					}
						
					// Reset rather than reduced, so time beyond speed is dropped and at most one
					// step happens per frame.
					lastDeltaSum = 0;
				}
				
				break;
			case OVER:
				// Each animation state runs one step per frame, so a full animation takes 41 act
				// calls.
				animateIndex = AppConstants.DISPLAY_GAME_OVER;
				playBoardAnimation();
				break;
			case OPTION_OVER:
			// These states use the variant that keeps cells listed in stackCellIndices.
			case STACK_OVER:
				animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
				playBoardAnimationForOptions();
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
	 * Returning null means neither the group nor its cells ever receive touch input.
	 */
	public Actor hit(float x, float y)
	{
		return null;
	}

	/**
	 * Steps 0 to 19 add any missing cells of row gameOverSteps, at index row*10+column. Steps 20
	 * to 39 remove the cells of row step-20 whose pattern entry is false. For example, step 23 at
	 * column 4 removes index 34 unless animateIndex[4][3] is true.
	 */
	public void playBoardAnimation()
	{
		gameOverSteps++;

		if (gameOverSteps == 40)
		{
			gameOverSteps = -1;
			status = TennisStackStates.WAITING;
			screen.boardAnimationCompleted();
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				if (gameOverSteps < 20)
				{
					cell = getStackCell((gameOverSteps * 10) + i);

					if (cell == null)
					{
						cell = new StackCell(cellRegion, (short) i,
								(short) gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else
				{
					if (!animateIndex[i][gameOverSteps - 20])
					{
						cell = getStackCell(((gameOverSteps - 20) * 10) + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}
	}

	/**
	 * Same steps as playBoardAnimation, except that cells whose index is in stackCellIndices are
	 * never removed.
	 */
	public void playBoardAnimationForOptions()
	{
		gameOverSteps++;

		if (gameOverSteps == 40)
		{
			gameOverSteps = -1;
			status = TennisStackStates.WAITING;
			screen.boardAnimationCompleted();
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				if (gameOverSteps < 20)
				{
					cell = getStackCell((gameOverSteps * 10) + i);

					if (cell == null)
					{
						cell = new StackCell(cellRegion, (short) i,
								(short) gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else
				{
					if (!animateIndex[i][gameOverSteps - 20])
					{
						cell = getStackCell(((gameOverSteps - 20) * 10) + i);
						if (!stackCellIndices.contains(cell.cellIndex))
						{
							removeActor(cell);
							stack.remove(cell);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the shortest step interval; act then raises it back toward speedLimit.
	 */
	public void accelerateTennisBall()
	{
		this.speed = 0.05f;
	}

	/**
	 * Empties the kept-index list, so the options animation clears every cell the pattern does not
	 * mark.
	 */
	public void stackOver()
	{
		stackCellIndices.clear();
		status = TennisStackStates.STACK_OVER;
	}

	public float getCellWidth()
	{
		return cellRegion.getRegionWidth();
	}

	/**
	 * Removes the first cell matching index from both the group and the list. Because it returns
	 * right away, the shift in the list caused by the removal does not matter.
	 */
	public boolean burstStackCell(int index)
	{
		for (int i = 0; i < stack.size(); i++)
		{
			cell = stack.get(i);
			if (cell.isYourIndex(index))
			{
				removeActor(cell);
				stack.remove(cell);

				return true;
			}
		}

		return false;
	}

	/**
	 * Linear search through stack; returns null when no cell matches.
	 */
	public StackCell getStackCell(int index)
	{
		for (int i = 0; i < stack.size(); i++)
		{
			if (stack.get(i).isYourIndex(index))
			{
				return stack.get(i);
			}
		}
		return null;
	}

	public boolean isStackEmpty()
	{
		return stack.size() == 0;
	}

	/**
	 * Removes every cell, then places a new ball at column 4 of the top row and shares it with
	 * both handles. The ball is added to stack, so getStackCell also finds it. speed restarts at
	 * its 0.25 limit.
	 */
	public void loadStack()
	{
		for (int i = 0; i < stack.size(); i++)
			removeActor(stack.get(i));
		stack.clear();

		tennisBall = new TennisBall(cellRegion, (short) 4, (short) 19,
				cellGap);
		setRandomBallDirection();
		screen.playerHandle.setTennisBall(tennisBall);		
		screen.androidHandle.setTennisBall(tennisBall);
		addActor(tennisBall);
		stack.add(tennisBall);

		this.speedLimit = 0.25f;
		this.speed = this.speedLimit;
	}

	public void setRandomBallDirection()
	{
		// random(4, 7) is inclusive, so each of the four diagonals is equally likely.
		switch (MathUtils.random(4, 7))
		{
			case 4:
				tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_DOWN;
				break;
			case 5:
				tennisBall.direction = TennisBall.TennisBallDirection.MOVE_LEFT_UP;
				break;
			case 6:
				tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_DOWN;
				break;
			case 7:
				tennisBall.direction = TennisBall.TennisBallDirection.MOVE_RIGHT_UP;
				break;
		}

		tennisBall.hasGotFired = true;
	}

	/**
	 * True at the right edge (column 9 or more), or when a cell sits one row down and one column
	 * right. For x=3, y=5 that is index 4*10+4 = 44.
	 */
	public boolean isRightAdjacentDownCellExists(StackCell trackBall)
	{
		if (trackBall.cellXIndex >= 9 ||
				getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex + 1)) != null)			
			return true;		

		return false;
	}

	/**
	 * True at the left edge, or when a cell occupies index (y-1)*10 + (x-1).
	 */
	public boolean isLeftAdjacentDownCellExists(StackCell trackBall)
	{
		if (trackBall.cellXIndex <= 0 ||
				getStackCell((trackBall.cellYIndex - 1) * 10 + (trackBall.cellXIndex - 1)) != null)
			return true;		

		return false;
	}

	public enum TennisStackStates
	{
		PLAYING, OVER, OPTION_OVER, WAITING, STACK_OVER, MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER, MODE_FILLER,
		MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}
}
