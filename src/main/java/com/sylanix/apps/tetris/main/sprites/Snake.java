/*
 * A scene2d Group that models a grid snake as a list of cells with the head at index 0, steps it
 * on a timer, and reuses the same cells for a board-filling animation in game-over and menu
 * states. act() dispatches on status: in PLAYING it waits for a level-based interval and then
 * calls the move method matching the head's direction, which runs move() and then eatFood(). In
 * the other states (except WAITING) it selects a boolean pattern from AppConstants and advances
 * playBoardAnimation() once per frame. When that animation ends it reports to SnakesScreen.
 * initialize() must run before PLAYING steps, because they read snakeBody.get(0). The cell field
 * is shared scratch that most methods overwrite.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.SnakesScreen;
import com.sylanix.apps.tetris.main.sprites.SnakeCell.CellDirection;

import java.util.ArrayList;
import java.util.List;

public class Snake extends Group {

	/**
	 * Scratch reference; move() relies on the caller having just set it to the head.
	 */
	private SnakeCell cell;
	private List<SnakeCell> snakeBody;
	private int index;
	private TextureRegion cellRegion;
	private float cellGap;
	public SnakeStates status;
	private float lastDeltaSum;
	public boolean isMovingHorizontal;
	public boolean isSpeedButtonPressed = false;
	private boolean[][] animateIndex;

	/**
	 * Starts at -1 so the first increment in playBoardAnimation gives step 0.
	 */
	private int gameOverSteps = -1;

	SnakesScreen game;

	public Snake(String cellType, float cellGap, SnakesScreen game) {

		// Set up cells
		this.cellGap = cellGap;
		// One region is shared by every cell this group creates, and getCellWidth reads its width.
		this.cellRegion = ImageData.getSquare(cellType);

		// Add snake body
		snakeBody = new ArrayList<SnakeCell>();

		// Set game
		this.game = game;

		// Set state
		this.status = SnakeStates.PLAYING;

	}

	/**
	 * Clears both the list and the group's children so repeated calls start fresh, then lays out
	 * four cells on row 10 at columns 6, 5, 4 and 3, all facing right, with column 6 as the head.
	 */
	public void initialize() {

		// Clear all actors
		snakeBody.clear();
		this.clear();

		cell = new SnakeCell(cellRegion, (short) 6, (short) 10, cellGap,
				SnakeCell.CellDirection.DIR_RIGHT);
		this.addActor(cell);
		snakeBody.add(cell);

		cell = new SnakeCell(cellRegion, (short) 5, (short) 10, cellGap,
				SnakeCell.CellDirection.DIR_RIGHT);
		this.addActor(cell);
		snakeBody.add(cell);

		cell = new SnakeCell(cellRegion, (short) 4, (short) 10, cellGap,
				SnakeCell.CellDirection.DIR_RIGHT);
		this.addActor(cell);
		snakeBody.add(cell);

		cell = new SnakeCell(cellRegion, (short) 3, (short) 10, cellGap,
				SnakeCell.CellDirection.DIR_RIGHT);
		this.addActor(cell);
		snakeBody.add(cell);

		isMovingHorizontal = true;

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {

		switch (status) {
		// The step interval is 0.1 * (6 - level) seconds, e.g. level 1 gives 0.5 s and level 5
		// gives 0.1 s. Holding the speed button steps every frame. The frame that triggers a step
		// does not add its own delta.
		case PLAYING:

			// Check level-based delta
			if (lastDeltaSum >= (.1f * (6 - game._game.level))
					|| isSpeedButtonPressed) {

				// Reset delta sum
				lastDeltaSum = 0.f;

				switch (snakeBody.get(0).direction) {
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
				}

			} else
				lastDeltaSum += delta;

			break;
		// Each non-playing state only chooses which pattern the shared animation reveals; WAITING
		// has no case, so the group sits idle.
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

		}

		// Runs the actions of the child cells after this group's own update.
		super.act(delta);

	}

	/**
	 * Returning null keeps touches from ever reaching this group or its cells.
	 */
	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	/**
	 * Steps 0–19 fill row N, creating a cell for each of the 10 columns that lacks one at index
	 * N*10+col; e.g. step 3, column 7 looks up index 37. Steps 20–39 walk the rows again and
	 * remove cells where animateIndex[col][row] is false, so only the pattern stays. The pattern
	 * therefore needs 10 columns by 20 rows.
	 */
	public void playBoardAnimation() {
		gameOverSteps++;

		// On the 40th call the counter resets for the next run, status becomes WAITING and the
		// screen is notified.
		if (gameOverSteps == 40) {
			gameOverSteps = -1;
			status = SnakeStates.WAITING;
			game.boardAnimationCompleted();
		} else {

			// Fill the board row by row, then clear the cells outside the pattern
			for (int col = 0; col < 10; col++) {

				if (gameOverSteps < 20) {
					cell = getSnakeCell((gameOverSteps * 10) + col);
					if (cell == null) {
						cell = new SnakeCell(cellRegion, (short) col,
								(short) gameOverSteps, cellGap,
								SnakeCell.CellDirection.DIR_RIGHT);
						this.addActor(cell);
						snakeBody.add(cell);
					}
				} else {
					if (!animateIndex[col][gameOverSteps - 20]) {
						cell = getSnakeCell(((gameOverSteps - 20) * 10) + col);
						this.removeActor(cell);
						snakeBody.remove(cell);
					}
				}
			}
		}
	}

	public float getCellWidth() {
		return cellRegion.getRegionWidth();
	}

	/**
	 * Points the head at the new direction, then tests the head's next index against every body
	 * cell. A hit ends the game.
	 */
	public void move(CellDirection prevCellDirection) {

		// Update head direction
		cell.direction = prevCellDirection;

		// Check if you are coming across yourself
		if (checkIfIndexExists(snakeBody.get(0).getNextCellIndex())) {
			// If yes, game over
			game.gameState = SnakesScreen.SnakesGameStatus.GAME_OVER;
			status = SnakeStates.OVER;
			game.playGameOverSound();
		} else {

			// Each cell calls progress() and then takes the direction the cell ahead had, handing
			// its old one back. If the head turns UP while the body runs RIGHT, the second cell
			// still moves RIGHT this step and then faces UP, so a turn travels back one cell per
			// step.
			for (index = 0; index < snakeBody.size(); index++) {

				// Get the respective cell
				cell = snakeBody.get(index);

				// Move the cell space wise
				cell.progress();

				// Update direction from previous cell
				switch (prevCellDirection) {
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
				}
			}
			// Resets the timer so a step triggered by input restarts the interval.
			lastDeltaSum = 0.f;

		}

	}

	/**
	 * Only acts when the head matches the food cell. Glittering food shrinks the snake by one to
	 * four tail cells depending on length, and has no effect below 4 cells. Other food appends a
	 * cell from the tail's getTailCell(). Both cases then notify the screen and vibrate.
	 */
	public void eatFood() {
		cell = snakeBody.get(0);
		if (cell.areSameCells(game.foodCell)) {
			if (game.foodCell instanceof SnakeGlitteringCell) {
				// Size 4 to 9 drops one cell, 10 to 24 drops two, 25 to 49 three, and 50 or more
				// four; e.g. 12 becomes 10 and 50 becomes 46.
				if (snakeBody.size() >= 4) {
					if (snakeBody.size() < 10) {
						removeCellFromSnakeBody();
					} else if (snakeBody.size() < 25) {
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					} else if (snakeBody.size() < 50) {
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					} else {
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
						removeCellFromSnakeBody();
					}
				}

			} else {
				// Get tail cell
				SnakeCell tailCell = snakeBody.get(snakeBody.size() - 1)
						.getTailCell();

				// Snake grows
				this.addActor(tailCell);
				snakeBody.add(tailCell);
			}

			// Call on delegate
			game.eatenFood(cellGap);

			game.vibrateDevice(250);
		}
	}

	/**
	 * Removes the last cell from both the list and the group so the two stay in step.
	 */
	private void removeCellFromSnakeBody() {
		cell = snakeBody.get(snakeBody.size() - 1);
		this.removeActor(cell);
		snakeBody.remove(cell);
	}

	/**
	 * A request opposite to the head's current direction is ignored, so the snake cannot reverse
	 * into itself. When act() calls these methods, they pass the head's own direction, so the
	 * guard always lets them through.
	 */
	public void moveRight() {

		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_LEFT) {

			// Move one step in this direction
			move(CellDirection.DIR_RIGHT);

			// Update flags
			isMovingHorizontal = true;

			// Eat food
			eatFood();

		}

	}

	/**
	 * Same guard as moveRight, rejecting a turn while facing right.
	 */
	public void moveLeft() {

		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_RIGHT) {

			// Move one step in this direction
			move(CellDirection.DIR_LEFT);

			// Update flags
			isMovingHorizontal = true;

			// Eat food
			eatFood();

		}

	}

	/**
	 * Clears isMovingHorizontal for vertical travel, unlike the horizontal moves.
	 */
	public void moveUp() {

		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_DOWN) {

			// Move one step in this direction
			move(CellDirection.DIR_UP);

			// Update flags
			isMovingHorizontal = false;

			// Eat food
			eatFood();

		}

	}

	public void moveDown() {

		cell = snakeBody.get(0);
		if (cell.direction != CellDirection.DIR_UP) {

			// Move one step in this direction
			move(CellDirection.DIR_DOWN);

			// Update flags
			isMovingHorizontal = false;

			// Eat food
			eatFood();

		}

	}

	public int getLength() {
		return snakeBody.size();
	}

	/**
	 * Linear scan over every cell, so each step costs time proportional to the snake's length.
	 */
	public boolean checkIfIndexExists(int index) {
		for (int i = 0; i < snakeBody.size(); i++) {
			if (snakeBody.get(i).isYourIndex(index))
				return true;
		}
		return false;
	}

	/**
	 * Returns the first cell whose index matches, or null when the square is empty.
	 */
	public SnakeCell getSnakeCell(int index) {
		for (int i = 0; i < snakeBody.size(); i++) {
			if (snakeBody.get(i).isYourIndex(index))
				return snakeBody.get(i);
		}
		return null;
	}

	/**
	 * PLAYING drives movement, OVER and the menu and mode states run the board animation, and
	 * WAITING leaves the board unchanged.
	 */
	public static enum SnakeStates {
		PLAYING, // Playing and tracking
		OVER, // We're in gameOver.
		WAITING, // Board animation finished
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

}
