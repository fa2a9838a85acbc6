package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.SliderScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider board. Row 0 is the still start row. The even rows 2 to 18 are lanes of blocks that all
 * step one column right per track step, wrapping round at column 9, and the ball riding a lane is
 * carried with them (SliderScreen.blocksMoved). Row 19 is the top line where balls are deposited
 * one cell each; a full line is reported to the screen. It also plays the crash flash and the
 * board fill/clear animations chosen by status.
 */
public class SliderTrack extends Group {

	/**
	 * PLAYING steps the lanes, CRASHED flashes the crash cells and each animation state picks a
	 * pattern for playBoardAnimation; WAITING does nothing in act.
	 */
	public enum TrackState {
		PLAYING, OVER, OPTION_OVER, WAITING, CRASHED,
		MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER,
		MODE_SHOOTER, MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}

	public TrackState status;

	private SliderScreen screen;
	private float cellGap;
	private TextureRegion cellRegion;
	private float lastDeltaSum;
	private int gameOverSteps = -1;
	private int crashSteps = -1;
	private StackCell cell;
	private boolean[][] animateIndex;
	/**
	 * Lane cells, deposited cells in row 19, and the cells of the board animations and of the
	 * crash flash.
	 */
	private List<StackCell> blocks;
	private List<StackCell> lines;
	private List<StackCell> stack;

	/**
	 * The lists are made here, because the screen starts the menu animation without calling
	 * initialize.
	 */
	public SliderTrack(String cellType, float cellGap, SliderScreen screen, TextureRegion cellRegion) {
		this.screen = screen;
		this.cellGap = cellGap;
		this.cellRegion = cellRegion;

		blocks = new ArrayList<StackCell>();
		lines = new ArrayList<StackCell>();
		stack = new ArrayList<StackCell>();
	}

	/**
	 * Builds new lanes for a round. Each lane gets two blocks of two cells, five columns apart
	 * from a random start, so it has two gaps of three cells. Deposited cells are added back,
	 * since clearTrack takes every cell off the board.
	 */
	public void initialize() {
		for(int i=0; i<blocks.size(); i++) {
			removeActor(blocks.get(i));
		}
		blocks.clear();

		for(int i=0; i<lines.size(); i++) {
			addActor(lines.get(i));
		}

		for(int row=2; row<=18; row+=2) {
			int start = MathUtils.random(0, 9);
			addBlock(start, row);
			addBlock(start + 1, row);
			addBlock(start + 5, row);
			addBlock(start + 6, row);
		}

		lastDeltaSum = 0;
	}

	private void addBlock(int column, int row) {
		cell = new StackCell(cellRegion, (short)(column % 10), (short)row, cellGap);
		addActor(cell);
		blocks.add(cell);
	}

	/**
	 * Takes every cell off the board: lanes, deposited cells and animation cells. The deposited
	 * cells stay listed until clearLines, and initialize shows them again.
	 */
	public void clearTrack() {
		clear();

		blocks.clear();
		stack.clear();
	}

	public void clearLines() {
		for(int i=0; i<lines.size(); i++) {
			removeActor(lines.get(i));
		}
		lines.clear();
	}

	@Override
	public void act(float delta) {

		// status must be set before the first act; a switch on a null enum throws
		// NullPointerException.
		switch(status) {
			case PLAYING:
				// higher levels move the lanes faster: level 1 waits 1 s, level 5 waits 0.2 s
				lastDeltaSum += delta;
				if(lastDeltaSum >= (6 - screen._game.level) * 0.2f) {
					moveBlocks();
				}
			break;

			case CRASHED:
				playCrashAnimation();
			break;

			case OVER:
				animateIndex = AppConstants.DISPLAY_GAME_OVER;
				playBoardAnimation();
			break;

			case OPTION_OVER:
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

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	/**
	 * Every lane cell steps one column right, column 9 wrapping to 0. The ball rides along, so
	 * moving never runs it into a block; the screen pushes it right and crashes it at the wall.
	 */
	private void moveBlocks() {
		lastDeltaSum = 0;

		for(int i=0; i<blocks.size(); i++) {
			cell = blocks.get(i);
			cell.setCellCoordinates((short)((cell.cellXIndex + 1) % 10), cell.cellYIndex);
		}

		screen.blocksMoved();
	}

	/**
	 * Only a lane cell counts, and only while PLAYING, so a second check in the same touch after
	 * a crash finds nothing.
	 */
	public boolean isSliderBallColliding(SliderBall ball) {
		return status == TrackState.PLAYING && getStackCell(blocks, ball.cellIndex) != null;
	}

	/**
	 * Deposits the ball in the top row above its column. A cell already there makes the deposit
	 * fail. The tenth deposit fills the line: the board is cleared and the screen told, which
	 * empties the line and starts a new round through OPTION_OVER.
	 */
	public boolean addBallToTrack(int cellIndex) {
		int column = cellIndex % 10;

		if(getStackCell(lines, 190 + column) != null) {
			return false;
		}

		cell = new StackCell(cellRegion, (short)column, (short)19, cellGap);
		addActor(cell);
		lines.add(cell);

		if(lines.size() == 10) {
			clearTrack();
			screen.lineCompleted();
		}

		return true;
	}

	/**
	 * Stops the lanes and flashes the 3x3 cells round the crash cell. playCrashAnimation tells the
	 * screen on a later frame, after the screen has set its own state for the crash.
	 */
	public void crashTrack(int cellIndex) {
		status = TrackState.CRASHED;
		crashSteps = -1;

		int column = cellIndex % 10;
		int row = cellIndex / 10;

		for(int i=column - 1; i<=column + 1; i++) {
			for(int j=row - 1; j<=row + 1; j++) {
				if(i >= 0 && i < 10 && j >= 0 && j < 20) {
					cell = new StackCell(cellRegion, (short)i, (short)j, cellGap);
					addActor(cell);
					stack.add(cell);
				}
			}
		}
	}

	/**
	 * One step per act call, like RaceScreen.crashCar: the cells show for 3 frames and hide for 3,
	 * and after 24 frames the screen is told. crashTrackCompleted clears the board and picks the
	 * next state; until it does, the flash starts over.
	 */
	private void playCrashAnimation() {
		crashSteps++;
		if(crashSteps == 24) {
			crashSteps = -1;
			screen.crashTrackCompleted();
		}
		else {
			for(int i=0; i<stack.size(); i++) {
				stack.get(i).visible = (crashSteps / 3) % 2 == 0;
			}
		}
	}

	// first 20 steps fill the board row by row, the next 20 clear the cells not part of the pattern
	public void playBoardAnimation() {

		gameOverSteps++;
		if(gameOverSteps == 40) {

			gameOverSteps = -1;
			status = TrackState.WAITING;
			screen.boardAnimationCompleted();

		}
		else {
			for(int i=0; i<10; i++) {
				if(gameOverSteps < 20) {
					cell = getStackCell(stack, gameOverSteps * 10 + i);
					if(cell == null) {
						cell = new StackCell(cellRegion, (short)i, (short)gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else {
					if(!animateIndex[i][gameOverSteps - 20]) {
						cell = getStackCell(stack, (gameOverSteps - 20) * 10 + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}

	}

	/**
	 * Linear search returning the first matching cell, or null when none matches.
	 */
	private StackCell getStackCell(List<StackCell> cells, int index) {

		for(int i=0; i<cells.size(); i++) {
			if(cells.get(i).isYourIndex(index)) {
				return cells.get(i);
			}
		}

		return null;
	}

	/**
	 * Width of the region only, without cellGap.
	 */
	public float getCellWidth() {
		return cellRegion.getRegionWidth();
	}

}
