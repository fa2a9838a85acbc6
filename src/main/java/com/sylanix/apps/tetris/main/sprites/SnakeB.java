/*
 * Drives the player's snake on SnakesBScreen as a scene2d Group whose children are the SnakeCell
 * actors also kept, head first, in snakeBody. While PLAYING, act() steps the snake on a
 * level-based timer through moveRight/Left/Up/Down. Those methods block reversing, call move() to
 * test the next head position against the body and the screen's shield, and then call eatFood() to
 * grow or shrink the snake. In the game-over and menu states act() instead plays a 40-frame board
 * animation that fills the board and clears it down to a pattern, then hands control back to the
 * screen.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.SnakesBScreen;
import com.sylanix.apps.tetris.main.screens.SnakesBScreen.SnakesBGameStatus;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;

import java.util.ArrayList;
import java.util.List;

public class SnakeB extends Group {
	
	/**
	 * PLAYING moves the snake, WAITING does nothing, and every other value names a board pattern
	 * that act() plays.
	 */
	public enum SnakeBStates {
		PLAYING,
		OVER,
		WAITING,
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
		MODE_SNAKES_B
	}
	
	public SnakeBStates status;
	
	/**
	 * Scratch reference reused by most methods; move() relies on it pointing at the head.
	 */
	private SnakeCell cell;
	/**
	 * Pattern for the current board animation, indexed [column][row]; false marks a cell that is
	 * removed while clearing.
	 */
	private boolean[][] animateIndex;
	
	/**
	 * When true the snake steps on every act() call, skipping the level interval.
	 */
	public boolean isSpeedButtonPressed = false;
	private float lastDeltaSum;
	
	/**
	 * True after a left or right step, false after up or down.
	 */
	public boolean isMovingHorizontal;
	private float cellGap;
	private TextureRegion cellRegion;
	private int index;
	private List<SnakeCell> snakeBody;
	/**
	 * -1 means idle; playBoardAnimation fills rows at steps 0–19 and clears them at steps 20–39.
	 */
	private int gameOverSteps = -1;
	SnakesBScreen game;
	
	public SnakeB(String cellType, float cellGap, SnakesBScreen game)
	{
		this.cellGap = cellGap;
		cellRegion = ImageData.getSquare(cellType);
		snakeBody = new ArrayList<SnakeCell>();
		this.game = game;
		this.status = SnakeBStates.PLAYING;
	}
	
	/**
	 * Builds a four-cell snake on row 10, head at column 6 and tail at column 3, all facing right.
	 * Clearing both snakeBody and the Group's children keeps the two in step.
	 */
	public void initialize()
	{
		
		snakeBody.clear();
		clear();
		
		cell = new SnakeCell(cellRegion, (short)6, (short)10, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		snakeBody.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)5, (short)10, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		snakeBody.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)4, (short)10, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		snakeBody.add(cell);
		
		cell = new SnakeCell(cellRegion, (short)3, (short)10, cellGap, CellDirection.DIR_RIGHT);
		addActor(cell);
		snakeBody.add(cell);
		
		isMovingHorizontal = true;
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void act(float delta)
	{
		switch(status)
		{
		case PLAYING:
			// The interval is 0.1 * (6 - level) seconds, so level 1 waits 0.5 s and level 5 waits
			// 0.1 s; time accumulates only on frames that do not step.
			if(lastDeltaSum >= (0.1F * (6 - game._game.level)) || isSpeedButtonPressed)
			{
				lastDeltaSum = 0;
				switch(snakeBody.get(0).direction)
				{
				case DIR_RIGHT:
					moveRight();
					break;
				case DIR_LEFT:
					moveLeft();
					break;
				case DIR_UP:
					moveUp();
					break;
				case DIR_DOWN:
					moveDown();
					break;
				default:
					break;
				}
				
			}
			else
				lastDeltaSum += delta;
			break;
		// Each pattern state hands its grid to playBoardAnimation, which advances one frame per
		// act() call.
		case OVER:
			animateIndex = AppConstants.DISPLAY_GAME_OVER;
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
	 * Null keeps this group and its cells out of input hit tests.
	 */
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	/**
	 * Runs one frame of the board animation. Steps 0–19 fill row gameOverSteps across columns 0–9,
	 * adding a cell only where getSnakeCell finds none at row*10 + column. Steps 20–39 revisit row
	 * gameOverSteps - 20 and remove each cell whose pattern entry is false; step 23, for example,
	 * checks indices 30–39. Step 40 resets the counter, sets WAITING and notifies the screen.
	 */
	public void playBoardAnimation()
	{
		gameOverSteps++;
		if (gameOverSteps == 40){
			gameOverSteps = -1;
			status = SnakeBStates.WAITING;
			game.boardAnimationCompleted();
			return;
		}
		for (int j = 0; j < 10; j++)
		{
			if (gameOverSteps < 20)
			{
				
				cell = getSnakeCell((gameOverSteps * 10) + j);
				if (cell == null)
				{
					cell = new SnakeCell(cellRegion, (short)j, (short)gameOverSteps, cellGap, CellDirection.DIR_RIGHT);
					addActor(cell);
					snakeBody.add(cell);
				}
			}
			else
			{
				if (!animateIndex[j][gameOverSteps - 20])
				{
					cell = getSnakeCell((gameOverSteps - 20) * 10 + j);
					removeActor(cell);
					snakeBody.remove(cell);
				}
			}
		}
	}
	
	public float getCellWidth()
	{
		return cellRegion.getRegionWidth();
	}
	
	/**
	 * The head's direction is set before getNextCellIndex is read, so the target follows the new
	 * direction. A body or shield cell there ends the game: OVER makes the next act() start the
	 * game-over animation, and the shield is emptied.
	 */
	public void move(CellDirection direction)
	{
		CellDirection prevCellDirection = direction;
		cell.direction = prevCellDirection;
		int nextIndex = snakeBody.get(0).getNextCellIndex();
		if (!checkIfIndexExists(nextIndex) && !game.bShield.checkIfShieldIsBroken(nextIndex))
		{
			// progress() runs before a cell's direction is replaced. When turning from right to
			// up, the head gets UP, the second cell progresses still holding RIGHT and then gets
			// UP, and the third takes the second cell's old RIGHT, so the turn moves back one cell
			// per step.
			for (index = 0; index < snakeBody.size(); index++)
			{
				cell = snakeBody.get(index);
				cell.progress();
				// each cell takes over the direction of the cell ahead of it
				switch(prevCellDirection)
				{
				case DIR_RIGHT:
					prevCellDirection = cell.direction;
					cell.direction = CellDirection.DIR_RIGHT;
					break;
				case DIR_LEFT:
					prevCellDirection = cell.direction;
					cell.direction = CellDirection.DIR_LEFT;
					break;
				case DIR_UP:
					prevCellDirection = cell.direction;
					cell.direction = CellDirection.DIR_UP;
					break;
				case DIR_DOWN:
					prevCellDirection = cell.direction;
					cell.direction = CellDirection.DIR_DOWN;
					break;
				default:
					break;
				}
				
			}
			lastDeltaSum = 0;
		}
		else
		{
			game.gameState = SnakesBGameStatus.GAME_OVER;
			status = SnakeBStates.OVER;
			game.playGameOverSound();
			game.bShield.gameOver();
		}
	}
	
	/**
	 * Acts only when the head is on the screen's food cell. Glittering food shortens a snake of
	 * four or more cells: by one at 4–9 cells, two at 10–24, three at 25–49 and four from 50, so
	 * 12 cells become 10. Other food appends the last cell's tail cell. Both cases report to the
	 * screen and vibrate the device.
	 */
	public void eatFood()
	{
		cell = snakeBody.get(0);
		if (cell.areSameCells(game.foodCell))
		{
			if (game.foodCell instanceof SnakeGlitteringCell)
			{
				if (snakeBody.size() >= 4)
				{	
					if (snakeBody.size() < 10)
					{
						removeCellFromSnakeBody();
					}
					else if (snakeBody.size() < 25)
					{
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					}
					else if (snakeBody.size() < 50)
					{
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					}					
					else 
					{
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					}
				}
				
			}
			else 
			{
				SnakeCell tail = snakeBody.get(snakeBody.size() - 1).getTailCell();
				addActor(tail);
				snakeBody.add(tail);
			}
			
			game.eatenFood(cellGap);
			game.vibrateDevice(250);
		}
	}
	
	/**
	 * Drops the tail from both the Group and snakeBody so the two stay matched.
	 */
	private void removeCellFromSnakeBody()
	{
		cell = snakeBody.get(snakeBody.size() - 1);
		removeActor(cell);
		snakeBody.remove(cell);
	}
	
	/**
	 * Each move method ignores a direct reversal, which leaves the snake still this tick.
	 * Otherwise it steps, records the axis and checks for food at the new head.
	 */
	public void moveRight()
	{
		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_LEFT)
		{
			move(CellDirection.DIR_RIGHT);
			isMovingHorizontal = true;
			eatFood();
		}
	}

	public void moveLeft()
	{
		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_RIGHT)
		{
			move(CellDirection.DIR_LEFT);
			isMovingHorizontal = true;
			eatFood();
		}
	}
	
	public void moveUp()
	{
		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_DOWN)
		{
			move(CellDirection.DIR_UP);
			isMovingHorizontal = false;
			eatFood();
		}
	}
	
	public void moveDown()
	{
		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_UP)
		{
			move(CellDirection.DIR_DOWN);
			isMovingHorizontal = false;
			eatFood();
		}
	}
	
	public int getLength()
	{
		return snakeBody.size();
	}
	
	/**
	 * True if any body cell, tail included, occupies index.
	 */
	public boolean checkIfIndexExists(int index)
	{
		boolean result = false;
		
		for (int i = 0; i < snakeBody.size(); i++)
		{
			if (snakeBody.get(i).isYourIndex(index))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * First body cell at index, or null if none; playBoardAnimation uses null to decide where to
	 * add a cell.
	 */
	public SnakeCell getSnakeCell(int index)
	{
		SnakeCell cell = null;
		for (int i = 0; i < snakeBody.size(); i++)
		{
			if (snakeBody.get(i).isYourIndex(index))
			{
				cell = snakeBody.get(i);
				break;
			}
		}
		return cell;
	}
}
