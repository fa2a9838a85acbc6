/*
 * Runs one racing track on a grid board: five roadway pieces scroll down one row per step, five
 * enemy cars are reused as they enter at the top and leave at the bottom, and a board cell
 * animation is played from a pattern between rounds. act() is driven by the per-frame delta and,
 * depending on status, either takes a track step through moveTrack or advances the board animation
 * by one step. Each track step shifts the roadways, moves every car on the track through its state
 * machine, checks for crashes near the bottom against the screen's player car, and may spawn a
 * car. Scoring, sounds, button releases and the crash or finish outcome are reported back to the
 * RaceScreen. initialize() must run before startRaceTrack(), and status must be set before the
 * first act().
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.RaceScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen drives this group by setting status and isSpeedButtonPressed and by calling the
 * start, stop, clear and reset methods; all other state is kept here.
 */
public class RaceTrack extends Group{

	
	/**
	 * While true, every act() in PLAYING takes a track step and ignores the level timer; a crash
	 * or the end of the track sets it back to false.
	 */
	public boolean isSpeedButtonPressed;
	/**
	 * Chooses what act() does each frame; a switch on a null enum throws, so this must be set
	 * before the first frame.
	 */
	public RoadStates status;
	
	/**
	 * Ordered bottom to top: index 0 is the piece leaving the board and index 4 is the piece
	 * entering at the top; moveTrack rotates the list once the bottom piece is gone.
	 */
	private List<RoadWay> roadways;
	/**
	 * Seconds since the last track step; moveTrack resets it to zero.
	 */
	private float lastDeltaSum;
	/**
	 * Cells added by the board animation, each found by its board index, row * 10 + column.
	 */
	private List<StackCell> stack;
	private RaceScreen screen;
	private float cellGap;
	private TextureRegion cellRegion;
	/**
	 * Current board animation step; -1 means no animation is running, so the first call begins at
	 * step 0.
	 */
	private int gameOverSteps = -1;
	private StackCell cell;
	/**
	 * Pattern left on the board when the animation ends, read as [column][row]; a false entry
	 * means that cell is cleared.
	 */
	private boolean[][] animateIndex;
	/**
	 * Track steps counted since the last spawn; a car spawns when this equals carNextIndex.
	 */
	private short carIndex;
	private short carNextIndex;
	private RaceCar raceCar1;
	private RaceCar raceCar2;
	private RaceCar raceCar3;
	private RaceCar raceCar4;
	private RaceCar raceCar5;
	/**
	 * Cars that have left the board at the bottom on this track; reaching level * 2 + 13 finishes
	 * the track.
	 */
	private short noOfCarsPassed;
	private boolean isTrackComplete;

	public enum RoadStates {
		PLAYING, OVER, OPTION_OVER, WAITING, RACE_TRACK_OVER, CAR_CRASHED,
		MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER,
		MODE_SHOOTER, MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}
	
	public RaceTrack(String cellType, float cellGap, RaceScreen screen, TextureRegion cellRegion) {
		this.screen = screen;
		this.cellGap = cellGap;
		this.cellRegion = cellRegion;
		
	}
	
	/**
	 * Builds five roadway pieces five rows apart, at y 0, 5, 10, 15 and 20, and five cars parked
	 * at y 20 in EXIT_FULL, the state that marks a car as off the track. It also picks the first
	 * spawn gap.
	 */
	public void initialize() {
		
		setCarNextIndex();
		
		stack = new ArrayList<StackCell>();
		
		roadways = new ArrayList<RoadWay>();
		RoadWay roadWay = new RoadWay(cellGap, cellRegion, (short)0);
		roadways.add(roadWay);
		roadWay.visible = false;
		roadWay = new RoadWay(cellGap, cellRegion, (short)5);
		roadways.add(roadWay);
		roadWay.visible = false;
		roadWay = new RoadWay(cellGap, cellRegion, (short)10);
		roadways.add(roadWay);
		roadWay.visible = false;
		roadWay = new RoadWay(cellGap, cellRegion, (short)15);
		roadways.add(roadWay);
		roadWay.visible = false;
		roadWay = new RoadWay(cellGap, cellRegion, (short)20);
		roadways.add(roadWay);
		roadWay.visible = false;
		
		// roadWay refers to the top piece at y 20 at this point.
		roadWay.setStatus(RoadWay.RoadWayStates.EXIT_FULL);
		
		raceCar1 = new RaceCar(cellGap, cellRegion, (short)20, false);
		raceCar1.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar2 = new RaceCar(cellGap, cellRegion, (short)20, false);
		raceCar2.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar3 = new RaceCar(cellGap, cellRegion, (short)20, false);
		raceCar3.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar4 = new RaceCar(cellGap, cellRegion, (short)20, false);
		raceCar4.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar5 = new RaceCar(cellGap, cellRegion, (short)20, false);
		raceCar5.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		
	}
	
	/**
	 * clear() removes every child, including leftover animation cells, so the roadways and cars
	 * are added back and the counters are reset for a fresh track.
	 */
	public void startRaceTrack() {
		clear();

		stack.clear();
		
		for(int i=0; i<roadways.size(); i++) {
			addActor(roadways.get(i));
		}
		
		raceCar1.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		addActor(raceCar1);
		raceCar2.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		addActor(raceCar2);
		raceCar3.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		addActor(raceCar3);
		raceCar4.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		addActor(raceCar4);
		raceCar5.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		addActor(raceCar5);
		
		showRoadways();

		isTrackComplete = false;
		noOfCarsPassed = 0;
		
	}

	/**
	 * Only hides the roadways; the cars, counters and children stay as they are.
	 */
	public void stopRaceTrack() {
		hideRoadways();
	}
	
	/**
	 * Removes every actor, roadways and cars included; startRaceTrack adds them back.
	 */
	public void clearRaceTrack() {
		clear();

		stack.clear();
		
		isTrackComplete = false;
		noOfCarsPassed = 0;
	}
	
	private void hideRoadways() {
		for(int i=0; i<roadways.size(); i++) {
			roadways.get(i).visible = false;
		}
	}
	
	/**
	 * Parks every car off the track at y 20 so that any of them can be reused by the next spawn.
	 */
	public void resetRaceCars() {
		
		raceCar1.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar1.setYIndex((short)20);
		raceCar2.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar2.setYIndex((short)20);
		raceCar3.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar3.setYIndex((short)20);
		raceCar4.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar4.setYIndex((short)20);
		raceCar5.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
		raceCar5.setYIndex((short)20);
		
	}
	
	private void showRoadways() {
		for(int i=0; i<roadways.size(); i++) {
			roadways.get(i).visible = true;
		}
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
		
	}
	
	@Override
	public void act (float delta) {

		switch(status) {
			case PLAYING:
				lastDeltaSum += delta;
				// The threshold is (6 - level) * 0.05 seconds: level 1 waits 0.25 s per step and
				// level 5 waits 0.05 s. With the speed button held, the track steps on every
				// frame.
				if(isSpeedButtonPressed) {
					moveTrack();
				}
				else {
					// higher levels move the track faster
					if(lastDeltaSum >= (6 - screen._game.level) * 0.05f) {
						moveTrack();
					}
				}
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
		
		// Group.act passes the frame on to the children so their own actions run.
		super.act(delta);
		
	}

	/**
	 * Reports no actor at any point, so touch input does not reach this group or its children.
	 */
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	// first 20 steps fill the board row by row, the next 20 clear the cells not part of the pattern
	public void playBoardAnimation() {
		
		// Row r, column c maps to index r * 10 + c. For example, at step 23 column 4 checks
		// animateIndex[4][3] and may remove cell 34.
		gameOverSteps++;
		if(gameOverSteps == 40) {

			// Setting -1 lets the next animation begin at step 0. WAITING falls to the default
			// case in act(), so the animation stops until the screen sets a new status.
			gameOverSteps = -1;
			status = RoadStates.WAITING;
			screen.boardAnimationCompleted();
			
		}
		else {
			for(int i=0; i<10; i++) {
				if(gameOverSteps < 20) {
					cell = getStackCell(gameOverSteps * 10 + i);
					// A cell left over from an earlier pattern is reused instead of being added a
					// second time.
					if(cell == null) {
						cell = new StackCell(cellRegion, (short)i, (short)gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else {
					if(!animateIndex[i][gameOverSteps - 20]) {
						cell = getStackCell((gameOverSteps - 20) * 10 + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}

	}

	/**
	 * Linear search over the animation cells; returns null when no cell reports that index.
	 */
	public StackCell getStackCell(int index) {

		for(int i=0; i<stack.size(); i++) {
			if(stack.get(i).isYourIndex(index)) {
				return stack.get(i);
			}
		}

		return null;
	}
	
	/**
	 * One track step: each roadway piece and each car on the track moves one row down.
	 */
	public void moveTrack() {

		lastDeltaSum = 0;

		// Once the track is complete, steps no longer count toward a spawn.
		if(!isTrackComplete) {
			carIndex ++;
		}
		
		screen.playProgressSound();
		
		RoadWay roadWay = roadways.get(0);
		
		// The bottom piece steps from EXIT_1 to EXIT_FULL as it slides off, while the top piece
		// steps from ENTRY_1 to ENTRY_FULL as it slides in; these two and the three pieces between
		// them all drop one row per step.
		switch(roadWay.getStatus()) {
			case ENTRY_FULL :
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_1);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_1);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			break;
			
			case EXIT_1 :
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_2);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_2);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
				
			break;
			
			case EXIT_2 :
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_3);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_3);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			break;
			
			case EXIT_3 :
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_4);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_4);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			break;
			
			case EXIT_4 :
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_FULL);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_FULL);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			break;
			
			case EXIT_FULL :
				// the bottom roadway has left the board, recycle it to the top
				roadways.add(roadways.remove(0));
				// After the rotation, the new bottom piece is placed at y 0 and the recycled piece
				// at y 20; both then drop to -1 and 19 below, matching the one-row move of every
				// step.
				roadways.get(0).setYIndex((short)0);
				roadways.get(roadways.size() - 1).setYIndex((short)20);
				
				roadWay = roadways.get(0);
				roadWay.setStatus(RoadWay.RoadWayStates.EXIT_1);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			
				bringMidRoadWaysOneBlockDown();

				roadWay = roadways.get(4);
				roadWay.setStatus(RoadWay.RoadWayStates.ENTRY_1);
				roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
			break;

			default:
			break;
		}

		// When no car moved and the required pass count has been reached, the track ends, the
		// speed button is cleared and all buttons are released.
		if(!moveCarsWhichAreOnTrack()) {
			if(isTrackComplete) {
				status = RoadStates.RACE_TRACK_OVER;
				screen.status = RaceScreen.RaceScreenStatus.RACE_TRACK_OVER;
				screen.playTrackOverSound();
				isSpeedButtonPressed = false;
				screen.rotateButton.releaseButton();
				screen.leftButton.releaseButton();
				screen.rightButton.releaseButton();
			}
		}

		// A spawn takes the first free car in the order 3, 4, 5, 2, 1, puts it at y 19 on a random
		// side and moves it from EXIT_FULL to ENTRY_1. The next gap is drawn even when every car
		// is busy.
		if(!isTrackComplete && carIndex == carNextIndex) {
			RaceCar raceCar = getCarWhichIsNotOnTrack();
			if(raceCar != null) {
				raceCar.setTrackSide(MathUtils.random(1, 2) == 1);
				raceCar.setYIndex((short)19);
				moveRaceCar(raceCar);
			}
			setCarNextIndex();
		}
		
	}
	
	/**
	 * Returns null when all five cars are on the track.
	 */
	private RaceCar getCarWhichIsNotOnTrack() {
		if(raceCar3.status == RaceCar.RaceCarStates.EXIT_FULL) {
			return raceCar3;
		}
		if(raceCar4.status == RaceCar.RaceCarStates.EXIT_FULL) {
			return raceCar4;
		}
		if(raceCar5.status == RaceCar.RaceCarStates.EXIT_FULL) {
			return raceCar5;
		}
		if(raceCar2.status == RaceCar.RaceCarStates.EXIT_FULL) {
			return raceCar2;
		}
		if(raceCar1.status == RaceCar.RaceCarStates.EXIT_FULL) {
			return raceCar1;
		}
		return null;
	}
	
	/**
	 * Moves each car that is not in EXIT_FULL down one row and advances its state; returns false
	 * when no car is on the track.
	 */
	private boolean moveCarsWhichAreOnTrack() {
		boolean isAnyCarMoved = false;

		if(raceCar1.status != RaceCar.RaceCarStates.EXIT_FULL) {
			raceCar1.setYIndex((short)(raceCar1.getYIndex() - 1));
			moveRaceCar(raceCar1);
			isAnyCarMoved = true;
		}
		if(raceCar2.status != RaceCar.RaceCarStates.EXIT_FULL) {
			raceCar2.setYIndex((short)(raceCar2.getYIndex() - 1));
			moveRaceCar(raceCar2);
			isAnyCarMoved = true;
		}
		if(raceCar3.status != RaceCar.RaceCarStates.EXIT_FULL) {
			raceCar3.setYIndex((short)(raceCar3.getYIndex() - 1));
			moveRaceCar(raceCar3);
			isAnyCarMoved = true;
		}
		if(raceCar4.status != RaceCar.RaceCarStates.EXIT_FULL) {
			raceCar4.setYIndex((short)(raceCar4.getYIndex() - 1));
			moveRaceCar(raceCar4);
			isAnyCarMoved = true;
		}
		if(raceCar5.status != RaceCar.RaceCarStates.EXIT_FULL) {
			raceCar5.setYIndex((short)(raceCar5.getYIndex() - 1));
			moveRaceCar(raceCar5);
			isAnyCarMoved = true;
		}

		return isAnyCarMoved;
	}

	/**
	 * Entering takes three steps, from ENTRY_1 to ENTRY_FULL. A car then becomes EXIT_1 at y -1,
	 * EXIT_2 at -2, EXIT_3 at -3 and EXIT_FULL at -4. Crashes are checked from y 3 downward in
	 * ENTRY_FULL, EXIT_1 and EXIT_2, so a car spawned at y 19 is first checked sixteen steps
	 * later.
	 */
	private void moveRaceCar(RaceCar raceCar) {
		
		switch(raceCar.status) {
		
			case ENTRY_1 :
				raceCar.setStatus(RaceCar.RaceCarStates.ENTRY_2);
			break;

			case ENTRY_2 :
				raceCar.setStatus(RaceCar.RaceCarStates.ENTRY_3);
			break;

			case ENTRY_3 :
				raceCar.setStatus(RaceCar.RaceCarStates.ENTRY_FULL);
			break;

			case ENTRY_FULL :
				if(raceCar.getYIndex() == -1) {
					raceCar.setStatus(RaceCar.RaceCarStates.EXIT_1);
				}
				if(raceCar.getYIndex() <= 3) {
					checkCarCrashing(raceCar);
				}
			break;

			case EXIT_1 :
				if(raceCar.getYIndex() == -2) {
					raceCar.setStatus(RaceCar.RaceCarStates.EXIT_2);
				}
				
				if(raceCar.getYIndex() <= 3) {
					checkCarCrashing(raceCar);
				}
			break;

			case EXIT_2 :
				if(raceCar.getYIndex() == -3) {
					raceCar.setStatus(RaceCar.RaceCarStates.EXIT_3);
				}
				
				if(raceCar.getYIndex() <= 3) {
					checkCarCrashing(raceCar);
				}
			break;

			case EXIT_3 :
				if(raceCar.getYIndex() == -4) {
					raceCar.setStatus(RaceCar.RaceCarStates.EXIT_FULL);
					// Each car that passes adds 100 to the score, which the screen keeps as a
					// decimal string.
					screen.score = String.valueOf(Integer.parseInt(screen.score) + 100);
					
					noOfCarsPassed ++;
					// Level 1 needs 15 passed cars; level 5 needs 23.
					if(noOfCarsPassed >= (screen._game.level * 2 + 13)) {
						isTrackComplete = true;
					}
					
					screen.updateScore();
				}
			break;

			case EXIT_FULL :
				raceCar.setStatus(RaceCar.RaceCarStates.ENTRY_1);
			break;

			default:
			break;
		}
	}

	/**
	 * A crash happens only when the enemy car is on the same side as the player car. If
	 * removeOption() returns true, the screen moves to CAR_CRASHED; otherwise the track is cleared
	 * and OVER starts the game-over board animation on the next act().
	 */
	private void checkCarCrashing(RaceCar raceCar) {
		
		if(raceCar.isOnLeftSideOfTrack == screen.playerCar.isOnLeftSideOfTrack) {

			isSpeedButtonPressed = false;
			screen.rotateButton.releaseButton();
			screen.leftButton.releaseButton();
			screen.rightButton.releaseButton();

			if(screen.raceCarOption.removeOption()) {
				status = RoadStates.CAR_CRASHED;
				screen.status = RaceScreen.RaceScreenStatus.CAR_CRASHED;
				screen.playGameOverSound();
			}
			else {
				clearRaceTrack();
				status = RoadStates.OVER;
				screen.status = RaceScreen.RaceScreenStatus.GAME_OVER;
				screen.playGameOverSound();
			}
		}
		
	}
	
	/**
	 * Moves the three pieces between the bottom and the top one row down; the two end pieces are
	 * moved in moveTrack's switch.
	 */
	private void bringMidRoadWaysOneBlockDown() {
		RoadWay roadWay = roadways.get(1);
		roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

		roadWay = roadways.get(2);
		roadWay.setYIndex((short)(roadWay.getYIndex() - 1));

		roadWay = roadways.get(3);
		roadWay.setYIndex((short)(roadWay.getYIndex() - 1));
		
	}

	/**
	 * Resets the step counter and picks a spawn gap of 8, 12 or 16 track steps, each equally
	 * likely.
	 */
	private void setCarNextIndex() {
		
		short index = (short)MathUtils.random(1, 3);
		
		carIndex = 0;
		
		switch(index) {
			case 1 :
				carNextIndex = 8;
			break;
			
			case 2 :
				carNextIndex = 12;
			break;
			
			case 3 :
				carNextIndex = 16;
			break;

			default:
			break;
			
		}
		
	}
	
	/**
	 * The empty-board animation starts on the next act().
	 */
	public void optionOver() {
		status = RoadStates.OPTION_OVER;
	}

	/**
	 * RACE_TRACK_OVER falls to the default case, so act() then only passes the frame on to the
	 * children.
	 */
	public void raceTrackOver() {
		status = RoadStates.RACE_TRACK_OVER;
	}

	/**
	 * Width in pixels of the cell texture, without the cell gap.
	 */
	public float getCellWidth() {
		return cellRegion.getRegionWidth();
	}
	
}
