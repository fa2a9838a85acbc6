/*
 * Keeps the settled cells of a 10-by-20 grid, where row 0 is nearest the handle, and plays board
 * animations through its status. Each cell is both a child actor and an entry in stack, and
 * lowestRowIndexForCells caches the smallest occupied row of each column, so code that adds,
 * removes or moves cells has to keep all three in step. loadStack fills the grid from a random
 * template, bringStackDown and addRow advance it, and addStackCell and burstStackCell change it
 * and clear full rows. In act, an animation state runs playBoardAnimation once per frame until
 * that method sets WAITING and calls back the screen.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.FillerScreen;

import java.util.ArrayList;
import java.util.List;

public class FillerStack extends Group {

	private List<StackCell> stack;
	/**
	 * -1 means no animation is in progress; each playBoardAnimation call advances it by one.
	 */
	private int gameOverSteps = -1;
	/**
	 * Pattern of cells left after an animation, indexed [column][row].
	 */
	private boolean[][] animateIndex;
	/**
	 * Scratch reference that most methods reassign instead of using a local variable.
	 */
	private StackCell cell;

	public FillerStackState status;
	public enum FillerStackState{
		PLAYING, OVER, OPTION_OVER, WAITING, STACK_OVER,
		MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05, 
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER,
		MODE_SHOOTER, MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}

	private FillerScreen screen;
	private float cellGap;
	private TextureRegion cellRegion;

	/**
	 * Smallest occupied row of each column; 20, one past the last row, means the column is empty.
	 */
	private short[] lowestRowIndexForCells = new short[]{20, 20, 
			20, 20, 20, 20, 
			20, 20, 20, 20};

	public FillerStack(TextureRegion cellRegion, float cellGap, FillerScreen screen) {
		this.screen = screen;
		this.cellGap = cellGap;
		this.cellRegion = cellRegion;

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
		switch (status){
		// Each animation state picks the pattern to leave on the board; OPTION_OVER and STACK_OVER
		// share the empty one.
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

	@Override
	public Actor hit(float x, float y) {
		return null;
	}

	/**
	 * Does one step per call, over 40 calls. Steps 0-19 fill rows 0 to 19 across all ten columns,
	 * and steps 20-39 go back over rows 0 to 19 and remove the cells the pattern marks false.
	 * Example: step 23 clears the cells of row 3 where animateIndex[x][3] is false. At step 40 the
	 * counter resets to -1, so the next animation starts fresh.
	 */
	public void playBoardAnimation(){
		gameOverSteps++;
		if(gameOverSteps == 40){
			gameOverSteps = -1;	//reset steps
			status = FillerStackState.WAITING;
			screen.boardAnimationCompleted();
		}else{
			for(int x=0; x<10; x++){
				if(gameOverSteps<20){
					// Uses the index y*10+x, the form every lookup here uses; cells that already
					// exist are kept, so the fill never adds a duplicate.
					cell = getStackCell(gameOverSteps*10 + x);
					if(cell == null){
						cell = new StackCell(cellRegion, (short)x, (short)gameOverSteps, cellGap);
						this.addActor(cell);
						stack.add(cell);
					}
				}else{
					if(!animateIndex[x][gameOverSteps-(20)]){
						cell = getStackCell((gameOverSteps-(20))*10 + x);
						this.removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}
	}

	public void stackOver() {
		status = FillerStackState.STACK_OVER;
	}

	public boolean bringStackDown(short nossillIndex) {
		int i;
		// Starts at the top row, so an empty stack returns true below.
		short lowestYIndex = 19; 
		for(i=0;i<stack.size();i++){
			cell = stack.get(i);
			cell.cellYIndex--;
			cell.setCellCoordinates();
			if(lowestYIndex>cell.cellYIndex){
				lowestYIndex=cell.cellYIndex;
			}
			if(lowestRowIndexForCells[cell.cellXIndex] > cell.cellYIndex){
				lowestRowIndexForCells[cell.cellXIndex] = cell.cellYIndex;
			}
		}
		// At row 1 the stack can only meet the nossil cell, so the move fails only if a cell sits
		// in the nossil column. Example: with the nossil cell at column 5, a cell at (5,1) returns
		// false.
		if(lowestYIndex == 1){
			//check nossil cell
			for(i=0;i<stack.size();i++){
				cell = stack.get(i);
				if(cell.cellYIndex == lowestYIndex && cell.cellXIndex == nossillIndex){
					return false;
				}
			}
			//means no cell found
			return true;
		}else{
			//stack has reached the bottom row
			if(lowestYIndex == 0){
				return false;
			}else{
				return true;
			}
		}
	}

	public void addRow(){
		for(int x=0; x<10; x++){
			// random(3, 6) includes both ends, so 4 or 6 out of four values gives each column a
			// one-in-two chance of a new cell in row 19.
			if(MathUtils.random(3, 6)%2 == 0){
				cell = new StackCell(cellRegion, (short)x, (short)19, cellGap);
				this.addActor(cell);
				stack.add(cell);
				if(lowestRowIndexForCells[x] > 19){
					lowestRowIndexForCells[x] = 19;
				}
			}
		}
	}

	public float getCellWidth() {
		return cellRegion.getRegionWidth();
	}

	/**
	 * Picks the cell with the smallest row (the earliest in stack among ties), bursts it and
	 * returns it.
	 */
	public StackCell releaseBullet() {
		StackCell bullet = null;
		if(stack.size()>0){
			bullet = stack.get(0);
		}
		for(int i=0;i<stack.size();i++){
			cell = stack.get(i);
			if(cell.cellYIndex < bullet.cellYIndex){
				bullet = cell;
			}
		}
		if(bullet != null){
			this.burstStackCell(bullet.cellIndex);
		}

		return bullet;
	}

	public boolean burstStackCell(int index) {
		for(int i=0;i<stack.size();i++){
			cell = stack.get(i);
			if(cell.isYourIndex(index)){
				this.removeActor(cell);
				stack.remove(cell);
				// The burst cell may have been its column's lowest, so the record is rebuilt.
				resetLowestRowIndices();
				// The rebuild reuses i, so the method must return straight after it rather than
				// continue the search.
				for(i=0;i<stack.size();i++){
					cell = stack.get(i);
					if(lowestRowIndexForCells[cell.cellXIndex]>cell.cellYIndex){
						lowestRowIndexForCells[cell.cellXIndex] = cell.cellYIndex;
					}
				}
				return true;
			}
		}
		return false;
	}

	public boolean checkStackCell(short xIndex, short yIndex){
		// True when the column's nearest cell is directly beyond yIndex. Example: a lowest row of
		// 7 with yIndex 6, or an empty column (20) with yIndex 19.
		return lowestRowIndexForCells[xIndex] == (yIndex+1);
	}

	public boolean addStackCell(short xIndex, short yIndex){
		cell = new StackCell(cellRegion, xIndex, yIndex, cellGap);
		this.addActor(cell);
		stack.add(cell);
		// Overwrites the column's record without comparing, so the caller must place the cell
		// nearer the handle than the column's existing cells, for example where checkStackCell
		// returns true.
		lowestRowIndexForCells[xIndex] = yIndex;

		int i;
		short total = 0;
		for(i=0;i<stack.size();i++){
			cell = stack.get(i);
			if(cell.cellYIndex == yIndex){
				total++;
			}
		}
		if(total == 10){
			// Full rows are collected first so that stack isn't changed while it is being scanned.
			List<StackCell> removeRow = new ArrayList<StackCell>();
			for(i=0;i<stack.size();i++){
				cell = stack.get(i);
				if(cell.cellYIndex == yIndex){
					removeRow.add(cell);
				}
			}
			for(i=0;i<removeRow.size();i++){
				cell = removeRow.get(i);
				this.removeActor(cell);
				stack.remove(cell);
			}

			// Cells nearer the handle than the cleared row move one row away from the handle to
			// close the gap; then the column records are rebuilt from scratch.
			for(i=0;i<stack.size();i++){
				cell = stack.get(i);
				if(cell.cellYIndex < yIndex){
					cell.cellYIndex++;
					cell.setCellCoordinates();
				}
			}

			resetLowestRowIndices();
			for(i=0;i<stack.size();i++){
				cell = stack.get(i);
				if(lowestRowIndexForCells[cell.cellXIndex]>cell.cellYIndex){
					lowestRowIndexForCells[cell.cellXIndex] = cell.cellYIndex;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Searches the list in order and returns null when no cell matches.
	 */
	public StackCell getStackCell(int index){
		for(int i=0;i<stack.size();i++){
			if(stack.get(i).isYourIndex(index)){
				return stack.get(i);
			}
		}
		return null;
	}

	public boolean isStackEmpty(){
		return (stack.size()==0);
	}

	public void loadStack(){
		resetLowestRowIndices();

		for(int i=0;i<stack.size();i++){
			this.removeActor(stack.get(i));
		}
		stack.clear();

		boolean[][] stackTemplate;
		// random(0, 4) includes both ends and picks one of five templates, each indexed
		// [column][row].
		int index = MathUtils.random(0, 4);
		switch (index){
		case 0:
			stackTemplate = AppConstants.FILLER_LEVEL_1;
			break;
		case 1:
			stackTemplate = AppConstants.FILLER_LEVEL_2;
			break;
		case 2:
			stackTemplate = AppConstants.FILLER_LEVEL_3;
			break;
		case 3:
			stackTemplate = AppConstants.FILLER_LEVEL_4;
			break;
		default:
			stackTemplate = AppConstants.FILLER_LEVEL_5;
			break;
		}

		for(int x=0; x<10; x++){
			for(int y=0; y<20; y++){
				if(stackTemplate[x][y]){
					cell = new StackCell(cellRegion, (short)x, (short)y, cellGap);
					this.addActor(cell);
					stack.add(cell);
					if(lowestRowIndexForCells[x] > y){
						lowestRowIndexForCells[x] = (short)y;
					}
				}
			}
		}
	}

	private void resetLowestRowIndices(){
		lowestRowIndexForCells[0] = 20;	
		lowestRowIndexForCells[1] = 20;	
		lowestRowIndexForCells[2] = 20;	
		lowestRowIndexForCells[3] = 20;	
		lowestRowIndexForCells[4] = 20;	
		lowestRowIndexForCells[5] = 20;	
		lowestRowIndexForCells[6] = 20;	
		lowestRowIndexForCells[7] = 20;	
		lowestRowIndexForCells[8] = 20;	
		lowestRowIndexForCells[9] = 20;	
	}
	public boolean isRightAdjacentDownCellExists(StackCell trackBall) {
		// Treats the right wall (column 9 or beyond) as occupied; otherwise checks the cell one
		// column to the right and one row nearer the handle.
		return trackBall.cellXIndex>=9||getStackCell(((trackBall.cellYIndex-1)*10)+(trackBall.cellXIndex+1))!=null;
	}

	public boolean isLeftAdjacentDownCellExists(StackCell trackBall) {
		// Mirror of the right-hand check, with column 0 as the wall.
		return trackBall.cellXIndex<=0||getStackCell(((trackBall.cellYIndex-1)*10)+(trackBall.cellXIndex-1))!=null;
	}
}
