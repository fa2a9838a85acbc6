/*
 * Keeps a 10-column Tetris grid as a libGDX Group. boardCells records which TetrisCell actor sits
 * at each column and row, and the same cells are child actors so the Group draws them. Callers
 * pass a TetrisShape, given by its type and its min/max column and row indices, to the canShape
 * checks to learn whether it may rotate or move, then to addShapeToBoard to fix it in place.
 * addShapeToBoard places the cells, clears full rows from the top down through checkForRowMatch
 * and removeCell, and scores on mainScreen. Separately, act runs whole-board animations picked by
 * boardState, and prepareNewGame empties both the actors and the grid.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.data.ImageData;
import com.sylanix.apps.tetris.main.screens.MainScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is the bottom of the board, since a cell's y grows with its row index in addCellToBoard.
 * Rows 20 to 22 lie above the 20 visible rows and their cells are hidden.
 */
public class TetrisBoard extends Group {
    
    /**
     * Pattern for the running board animation, indexed [column][row] with row 0 at the bottom.
     * True keeps the cell at that spot and false clears it. playBoardAnimation reads columns 0 to
     * 9 and rows 0 to 19, so each pattern must be at least 10 by 20.
     */
    private boolean[][] animateIndex;
    /**
     * Scratch reference reused by playBoardAnimation, removeCell and addCellToBoard. Each of them
     * assigns it before reading it, so no value carries over from one call to the next.
     */
    private TetrisCell cell;
    /**
     * Supplies the cell image type, the gap between cells, the score, the line sound and
     * vibration, and is told when a board animation ends.
     */
    private MainScreen mainScreen;
    /**
     * Step counter for board animations. -1 means no step yet, 0 to 19 fill rows, 20 to 39 carve
     * the pattern, and 40 ends the run and goes back to -1. Every animation state shares it and
     * prepareNewGame leaves it alone, so a state change part-way through carries on from the
     * current step.
     */
    private int gameOverSteps = -1;
    
    /**
     * The outer list is indexed by column 0 to 9 and each inner list by row 0 to 22, with null for
     * an empty slot. Every inner list must hold exactly 23 entries, because all checks read rows
     * by index; removeCell restores that count after each removal.
     */
    public List<List<TetrisCell>> boardCells;//Rows are dynamic, Columns static ---->
    /**
     * Column lists 0 to 9, the same objects as boardCells entries 0 to 9; initializeBoard builds
     * new ones each time it runs.
     */
    private List<TetrisCell> column0;
    private List<TetrisCell> column1;
    private List<TetrisCell> column2;
    private List<TetrisCell> column3;
    private List<TetrisCell> column4;
    private List<TetrisCell> column5;
    private List<TetrisCell> column6;
    private List<TetrisCell> column7;
    private List<TetrisCell> column8;
    private List<TetrisCell> column9;
    /**
     * Decides what act does each frame. It starts null and must be set by the owner before act
     * runs. playBoardAnimation sets it to WAITING when an animation finishes.
     */
    public BoardState boardState;
    /**
     * PLAYING and WAITING run no board animation. OVER, each MENU_LEVEL value and each MODE value
     * choose one DISPLAY pattern from AppConstants in act.
     */
    public enum BoardState {
	PLAYING, OVER, WAITING, MENU_LEVEL_01, MENU_LEVEL_02, 
	MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
	MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER,
	MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
    }
    
    /**
     * Builds an empty 10 by 23 grid. boardState stays null and no actors are added until cells are
     * placed.
     */
    public TetrisBoard(MainScreen mainscreen){
	this.mainScreen = mainscreen;
	initializeBoard();
    }
    
    /**
     * Makes new lists rather than clearing the old ones, so code still holding the old boardCells
     * reference keeps seeing the old lists. Actors are not touched here, which is why
     * prepareNewGame removes them first.
     */
    private void initializeBoard(){
	/**Matrix is initialized columnwise**/
	boardCells = new ArrayList<List<TetrisCell>>();
	
	// Each column gets 5+5+5+5+3 = 23 null entries. Rows 0 to 19 are the visible board and rows 20
	// to 22 sit above it, where addCellToBoard hides cells.
	column0 = new ArrayList<TetrisCell>(); column0.add(null); column0.add(null); column0.add(null); column0.add(null); column0.add(null);
	column0.add(null); column0.add(null); column0.add(null); column0.add(null); column0.add(null);
	column0.add(null); column0.add(null); column0.add(null); column0.add(null); column0.add(null);
	column0.add(null); column0.add(null); column0.add(null); column0.add(null); column0.add(null);
	column0.add(null); column0.add(null); column0.add(null);
	// Columns are added in order, so boardCells.get(i) is column i for i from 0 to 9.
	boardCells.add(column0);
	
	column1 = new ArrayList<TetrisCell>(); column1.add(null); column1.add(null); column1.add(null); column1.add(null); column1.add(null);
	column1.add(null); column1.add(null); column1.add(null); column1.add(null); column1.add(null);
	column1.add(null); column1.add(null); column1.add(null); column1.add(null); column1.add(null);
	column1.add(null); column1.add(null); column1.add(null); column1.add(null); column1.add(null);
	column1.add(null); column1.add(null); column1.add(null);
	boardCells.add(column1);
	
	column2 = new ArrayList<TetrisCell>(); column2.add(null); column2.add(null); column2.add(null); column2.add(null); column2.add(null);
	column2.add(null); column2.add(null); column2.add(null); column2.add(null); column2.add(null);
	column2.add(null); column2.add(null); column2.add(null); column2.add(null); column2.add(null);
	column2.add(null); column2.add(null); column2.add(null); column2.add(null); column2.add(null);
	column2.add(null); column2.add(null); column2.add(null);
	boardCells.add(column2);
	
	column3 = new ArrayList<TetrisCell>(); column3.add(null); column3.add(null); column3.add(null); column3.add(null); column3.add(null);
	column3.add(null); column3.add(null); column3.add(null); column3.add(null); column3.add(null);
	column3.add(null); column3.add(null); column3.add(null); column3.add(null); column3.add(null);
	column3.add(null); column3.add(null); column3.add(null); column3.add(null); column3.add(null);
	column3.add(null); column3.add(null); column3.add(null);
	boardCells.add(column3);
	
	column4 = new ArrayList<TetrisCell>(); column4.add(null); column4.add(null); column4.add(null); column4.add(null); column4.add(null);
	column4.add(null); column4.add(null); column4.add(null); column4.add(null); column4.add(null);
	column4.add(null); column4.add(null); column4.add(null); column4.add(null); column4.add(null);
	column4.add(null); column4.add(null); column4.add(null); column4.add(null); column4.add(null);
	column4.add(null); column4.add(null); column4.add(null);
	boardCells.add(column4);
	
	column5 = new ArrayList<TetrisCell>(); column5.add(null); column5.add(null); column5.add(null); column5.add(null); column5.add(null);
	column5.add(null); column5.add(null); column5.add(null); column5.add(null); column5.add(null);
	column5.add(null); column5.add(null); column5.add(null); column5.add(null); column5.add(null);
	column5.add(null); column5.add(null); column5.add(null); column5.add(null); column5.add(null);
	column5.add(null); column5.add(null); column5.add(null);
	boardCells.add(column5);
	
	column6 = new ArrayList<TetrisCell>(); column6.add(null); column6.add(null); column6.add(null); column6.add(null); column6.add(null);
	column6.add(null); column6.add(null); column6.add(null); column6.add(null); column6.add(null);
	column6.add(null); column6.add(null); column6.add(null); column6.add(null); column6.add(null);
	column6.add(null); column6.add(null); column6.add(null); column6.add(null); column6.add(null);
	column6.add(null); column6.add(null); column6.add(null);
	boardCells.add(column6);
	
	column7 = new ArrayList<TetrisCell>(); column7.add(null); column7.add(null); column7.add(null); column7.add(null); column7.add(null);
	column7.add(null); column7.add(null); column7.add(null); column7.add(null); column7.add(null);
	column7.add(null); column7.add(null); column7.add(null); column7.add(null); column7.add(null);
	column7.add(null); column7.add(null); column7.add(null); column7.add(null); column7.add(null);
	column7.add(null); column7.add(null); column7.add(null);
	boardCells.add(column7);
	
	column8 = new ArrayList<TetrisCell>(); column8.add(null); column8.add(null); column8.add(null); column8.add(null); column8.add(null);
	column8.add(null); column8.add(null); column8.add(null); column8.add(null); column8.add(null);
	column8.add(null); column8.add(null); column8.add(null); column8.add(null); column8.add(null);
	column8.add(null); column8.add(null); column8.add(null); column8.add(null); column8.add(null);
	column8.add(null); column8.add(null); column8.add(null);
	boardCells.add(column8);
	
	column9 = new ArrayList<TetrisCell>(); column9.add(null); column9.add(null); column9.add(null); column9.add(null); column9.add(null);
	column9.add(null); column9.add(null); column9.add(null); column9.add(null); column9.add(null);
	column9.add(null); column9.add(null); column9.add(null); column9.add(null); column9.add(null);
	column9.add(null); column9.add(null); column9.add(null); column9.add(null); column9.add(null);
	column9.add(null); column9.add(null); column9.add(null);
	boardCells.add(column9);
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
	super.draw(batch, parentAlpha);
    }
    
    @Override
    public Actor hit(float x, float y) {
	return null;
    }
    
    /**
     * Each call in an animation state reassigns the pattern and advances exactly one step,
     * ignoring delta. An animation therefore lasts 40 calls, and its length in seconds follows
     * the frame rate. boardState must be set before the first call, since a switch on a null enum
     * throws NullPointerException.
     */
    @Override
    public void act(float delta) {
	// Each animation case loads its pattern, then advances one step. Because animateIndex is set
	// again on every call, switching to another animation state mid-run swaps the pattern without
	// restarting gameOverSteps.
	switch (boardState) {
	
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
	// PLAYING and WAITING leave the grid as it is; only the children's act below runs.
	case PLAYING: break;
	case WAITING: break;
	default:
	    break;
	}
	
	// Runs after the animation step so any actions on the child cells still advance, whatever the
	// board state is.
	super.act(delta);
    }
    
    /**
     * Advances the shared counter and does one row of work per call. Calls 1 to 20 set the counter
     * to 0 through 19 and fill that row in each column. Calls 21 to 40 use steps 20 through 39 to
     * clear row step - 20 wherever the pattern is false. Call 41 reaches 40, draws nothing and
     * ends the run. The pattern's cells stay on the board afterwards.
     */
    public void playBoardAnimation() {
	gameOverSteps++;
	// The closing call only ends the animation, so boardAnimationCompleted runs once per full run.
	if(gameOverSteps == 40){
	    // Reset to -1 so the next run's first increment lands on step 0.
	    gameOverSteps = -1;
	    boardState = BoardState.WAITING;
	    // The counter is already reset and the state is already WAITING here. An animation state
	    // set from inside this callback therefore starts cleanly at step 0 on the next act.
	    mainScreen.boardAnimationCompleted();
	}
	else{
	    // Fetched once per step, so every cell added in this row uses the same image type.
	    String cellType = mainScreen.getCellType();
	    for(int i = 0; i < 10; i++){
	        
		// Fill phase: rows 0 to 19 fill from bottom to top, one row per call. Rows 20 to 22 are
		// never touched by the animation.
		if(gameOverSteps < 20){
		    // A slot that already holds a cell, such as a block from the game in progress, is kept
		    // as it is; only empty slots get a new cell.
		    cell = boardCells.get(i).get(gameOverSteps);
		    if(cell == null){
			addCellToBoard(i, gameOverSteps, cellType);
		    }
		}
		else{
		    // Carve phase: step 25, for example, reads animateIndex[i][5] and clears row 5 of
		    // column i when that entry is false. After a full fill phase every row from 0 to 19
		    // holds a cell, so a real actor is removed.
		    if(animateIndex[i][gameOverSteps - 20] == false){
			// The actor is detached and the grid slot is set to null together, so the Group's
			// children and boardCells stay in step.
			this.removeActor(boardCells.get(i).get(gameOverSteps - 20));
			boardCells.get(i).set(gameOverSteps - 20, null);
		    }
		}
		
	    }
	}
	
    }
    
    /**
     * Removes every child actor, then rebuilds the grid. boardState and gameOverSteps keep their
     * values.
     */
    public void prepareNewGame(){
	int size =	this.getActors().size();
	// Removing from the last index down keeps the indices still to be visited valid while the
	// actor list shrinks. A forward loop over the same indices would skip actors as later ones
	// shift down.
	for(int i = size - 1; i >= 0; i--){
	    this.removeActor(getActors().get(i));
	}
	// The grid is rebuilt only after the actors are gone. initializeBoard drops the references
	// that pointed at them.
	initializeBoard();
    }
    
    /**
     * Tells whether the shape may turn anticlockwise. For each shape type it tests that a fixed
     * set of cells, worked out from the bounding indices, are all null. It reads shape.type and
     * the four indices but changes neither the shape nor the board. Every row index it reads must
     * stay between 0 and 22, or get throws IndexOutOfBoundsException.
     */
    public boolean canShapeRotateInAntiClockDir(TetrisShape shape){
	boolean result = false;
	switch (shape.type) {
	
	// SHAPE_0 fills the four corners of its box and SHAPE_15 is a single cell (see
	// addShapeToBoard). Here both pass without reading the board.
	case SHAPE_0:
	    result = true;
	    break;
	case SHAPE_1:
	    // Reads rowMax + 1, so this check needs the shape's top row to be at most 21.
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null && 
		    	boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    break;
	case SHAPE_2:
	    // At the right wall, column max + 1 would be 10, outside boardCells. So this branch tests
	    // cells to the left of the shape instead. The same right-wall split appears for SHAPE_4,
	    // 6, 8, 10, 17, 19, 20 and 22.
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_3:
	    // SHAPE_3 needs three cells free: two just above its row, in columns min and min + 1, and
	    // one beside its top block at (min + 1, rowMax).
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
	    break;
	case SHAPE_4:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_5:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_6:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_7:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
			    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_8:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
		    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		// Away from the wall, SHAPE_8 needs only one cell free, right of column max at row rowMin
		// + 1.
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_9:
	    // Three cells above (min, rowMin) must be free, so this check needs rowMin to be at most
	    // 19; rowMin + 3 is then at most 22.
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 2) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 3) == null ? true : false;
	    break;
	case SHAPE_10:
	    // The one-column bar (all four blocks are in column min, see addShapeToBoard) tests three
	    // cells of row rowMin beside its column, shifted so they stay within columns 0 to 9. With
	    // the bar in column 8, for example, it tests columns 9, 7 and 6, giving a run from 6 to 9
	    // together with the bar's own column.
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 2).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 3).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else if(shape.shapeColumnIndexMax == 8){
		result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 2).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else if(shape.shapeColumnIndexMax == 7){
		result = boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin + 3).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	// A single cell passes without reading the board, as SHAPE_0 does.
	case SHAPE_15:
	    result = true;
	    break;
	case SHAPE_16:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 2) == null ? true : false;
	    break;
	case SHAPE_17:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_18:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_19:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_20:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_21:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 2) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 2) == null ? true : false;
	    break;
	case SHAPE_22:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_23:
	    result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 1) == null && 
			    boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 2) == null ? true : false;
	    break;

	// Any type without a case, SHAPE_11 to SHAPE_14 among them, keeps the initial false, so those
	// types never turn this way.
	default:
	    break;
	}
	
	return result;
    }
    
    /**
     * Companion of canShapeRotateInAntiClockDir that works the same way: a set of cells chosen per
     * type from the bounding indices must all be null. Here the result starts true, so a type with
     * no case may turn. Every type from SHAPE_0 to SHAPE_23 has a case.
     */
    public boolean canShapeRotate(TetrisShape shape){
	boolean result = true;
	switch (shape.type) {
	
	case SHAPE_0:
	case SHAPE_15:
	    result = true;
	    break;
	case SHAPE_1:
	    // Both cells read are in row rowMax + 1, so the shape's top row must be at most 21 for
	    // this check.
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null && 
		    	boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_2:
	    // At the right wall, column max + 1 would be 10, so the cells in column min - 1 are tested
	    // instead.
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;	
	    }
	    break;
	case SHAPE_3:
	    // A single free cell above the shape's left column is enough for SHAPE_3.
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_4:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
				boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_5:
	    result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_6:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_7:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_8:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_9:
	    // The horizontal bar (four blocks in row rowMin, see addShapeToBoard) needs the three
	    // cells above its leftmost block free. That means rows rowMin + 1 to rowMin + 3 of column
	    // min, so rowMin must be at most 19.
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 2) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 3) == null ? true : false;
	    break;
	case SHAPE_10:
	    // Each branch pairs a column position with three free cells in row rowMin, keeping the
	    // four-wide run inside columns 0 to 9. Below 7 it uses max + 1 to max + 3. At 7 it uses 9,
	    // 8 and 6, and at 8 it uses 9, 7 and 6. At 9 it uses 8, 7 and 6. max < 7 is tested first,
	    // so max + 3 is never above 9.
	    if(shape.shapeColumnIndexMax < 7 && 
		    	boardCells.get(shape.shapeColumnIndexMax + 3).get(shape.shapeRowIndexMin) == null && 
		    	boardCells.get(shape.shapeColumnIndexMax + 2).get(shape.shapeRowIndexMin) == null && 
		    	boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ){
		result = true;
	    }
	    else if(shape.shapeColumnIndexMax == 7 && 
		    boardCells.get(shape.shapeColumnIndexMax + 2).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null ){
		result = true;
	    }
	    else if(shape.shapeColumnIndexMax == 8 && 
		    boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax - 2).get(shape.shapeRowIndexMin) == null ){
		result = true;
	    }
	    else if(shape.shapeColumnIndexMax == 9 && 
		    boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax - 2).get(shape.shapeRowIndexMin) == null && 
		    boardCells.get(shape.shapeColumnIndexMax - 3).get(shape.shapeRowIndexMin) == null ){
		result = true;
	    }
	    else{
		result = false;
	    }
	    
	    break;
	// SHAPE_11 and SHAPE_13 share one test, as do SHAPE_12 and SHAPE_14 below; each pair reads the
	// same cells.
	case SHAPE_11:
	case SHAPE_13:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_12:
	case SHAPE_14:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null  && 
		    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null  && 
		    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_16:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_17:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    break;
	case SHAPE_18:
	    result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_19:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_20:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_21:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;
	case SHAPE_22:
	    if(shape.shapeColumnIndexMax == 9){
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
	    }
	    else{
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
	    }
	    break;
	case SHAPE_23:
	    result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax + 1) == null && 
	    		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax + 1) == null ? true : false;
	    break;

	default:
	    break;
	}
	
	return result;
    }
    
    /**
     * Column 0 is the left wall, so a shape whose min column is 0 cannot move left. Otherwise the
     * cells just left of the shape's blocks are tested for each type. Types without a case return
     * false.
     */
    public boolean canShapeMoveLeft(TetrisShape shape){
	boolean result = true;
	if(shape.shapeColumnIndexMin != 0){
	    switch (shape.type) {
	    
	    case SHAPE_0:
	    case SHAPE_1:
	    case SHAPE_11:
	    case SHAPE_13:
		// These four types only have blocks in rows rowMin and rowMax, each starting at column
		// min. So one cell left of each of those two rows covers them.
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_2:
	    case SHAPE_6:
	    case SHAPE_12:
		// These three types have blocks in column min at rowMin, rowMin + 1 and rowMax, so the
		// three cells left of them are tested.
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
		boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null  ? true : false;
		break;
	    case SHAPE_3:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_4:
		// SHAPE_4 has a block at (min, rowMax) and its other three blocks in column max. With
		// columns 3 and 4 it tests (2, rowMax), then (3, rowMin + 1) and (3, rowMin).
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null  ? true : false;
		break;
	    case SHAPE_5:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1-1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    case SHAPE_7:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_8:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_9:
	    case SHAPE_15:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_10:
		// The one-column bar tests all four of its rows, rowMin to rowMin + 2 and rowMax, left of
		// column min.
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 2) == null &&
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_14:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_16:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_17:
		result = boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_18:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 - 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    case SHAPE_19:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_20:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_21:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMax - 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    // SHAPE_22 tests (min - 1, rowMin) beside its lone bottom-left block. Its upper blocks are
	    // in column max, so the cells left of them are in column min itself.
	    case SHAPE_22:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax) == null ? true : false;
		break;

	    case SHAPE_23:
		result = boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin - 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;

	    default:
		// An unknown type cannot move left.
		result = false;
		break;
	    }
	}
	else{
	    result = false;
	}
	
	return result;
    }
    
    /**
     * Mirror of canShapeMoveLeft against column 9. It tests column max + 1, or columns min + 1 and
     * min + 2 where a row's rightmost block lies left of max. The result starts true, so a type
     * with no case may move.
     */
    public boolean canShapeMoveRight(TetrisShape shape){
	boolean result = true;
	if(shape.shapeColumnIndexMax < 9){
	    switch (shape.type) {
	    
	    case SHAPE_0:
	    case SHAPE_3:
	    case SHAPE_11:
	    case SHAPE_13:
		// These four types have their rightmost blocks in column max at rowMin and rowMax only, so
		// one cell right of each of those rows covers them.
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
		        boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_1:
		// SHAPE_1's only block in row rowMin is at column min, so the cell right of it is at min +
		// 1. The block at rowMax reaches column max.
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    case SHAPE_2:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 1) == null && 
		boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_4:
	    case SHAPE_8:
	    case SHAPE_14:
		// These three types have blocks in column max at rowMin, rowMin + 1 and rowMax, so the
		// three cells right of them are tested.
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_5:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 + 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    case SHAPE_6:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_7:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_9:
	    case SHAPE_15:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_10:
		// For the one-column bar, column min + 1 is the column just right of it, and all four rows
		// are tested.
		result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 2) == null &&
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_12:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin + 1) == null ? true : false;
		break;
	    case SHAPE_16:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 + 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
	    case SHAPE_17:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_18:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1 + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_19:
		result = boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;
	    case SHAPE_20:
		// min + 1 + 1 - 1 is min + 1. SHAPE_20's blocks in rows rowMin and rowMin + 1 are only in
		// column min, so the cells right of them are in column min + 1, alongside the cell right
		// of (max, rowMax).
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMin+1 + 1 - 1).get(shape.shapeRowIndexMin+1) == null &&
			boardCells.get(shape.shapeColumnIndexMin+1 + 1 - 1).get(shape.shapeRowIndexMin) == null ? true : false;
		
		break;
	    case SHAPE_21:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;

	    case SHAPE_22:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMax) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin + 1) == null && 
			boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null ? true : false;
		break;
		
	    case SHAPE_23:
		result = boardCells.get(shape.shapeColumnIndexMax + 1).get(shape.shapeRowIndexMin) == null && 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax) == null ? true : false;
		break;

	    default:
		break;
	    }
	}
	else{
	    // Column 9 is the right wall.
	    result = false;
	}
	
	return result;
    }
    
    /**
     * Row 0 is the floor, so a shape touching row 0 cannot fall. Otherwise the cell under the
     * lowest block of each covered column must be empty. The result starts true, but the floor
     * case and the default case both set it false.
     */
    public boolean canShapeMoveDown(TetrisShape shape){
	boolean result = true;
	
	if(shape.shapeRowIndexMin > 0){
	    
	    switch (shape.type) {
	    
	    case SHAPE_0:
	    case SHAPE_2:
	    case SHAPE_3:
	    case SHAPE_7:
	    case SHAPE_9:
	    case SHAPE_10:
	    case SHAPE_11:
	    case SHAPE_12:
	    case SHAPE_14:
	    case SHAPE_15:
		// These types have their bottom row filled across their whole width, so only row rowMin -
		// 1 under each covered column is read. The loop stops at the first occupied cell.
		for(int i = shape.shapeColumnIndexMin; i <= shape.shapeColumnIndexMax; i++){
		    if(boardCells.get(i).get(shape.shapeRowIndexMin - 1) != null){
			result = false;
		        break;
		    }
		    else{
		        result = true;
		    }
		}
		break;
		
	    case SHAPE_1:
		// Column min reaches down to rowMin, while columns min + 1 and min + 2 hold only rowMax.
		// With rows 5 and 6 the test reads (min, 4), then (min + 1, 5) and (min + 2, 5). The
		// chained ternaries stop at the first occupied cell.
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax - 1) != null ? 
				false : 
				    boardCells.get(shape.shapeColumnIndexMin + 2).get(shape.shapeRowIndexMax - 1) == null ? true : false;
		break;
	    case SHAPE_4:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_5:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax - 1) != null ? false : 
			boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin - 1) != null ? false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMax - 1) == null ? true : false;
		break;
	    case SHAPE_6:
		// rowMin + 1 - 1 is rowMin. SHAPE_6's block in column max sits at rowMin + 1, so the cell
		// under it is at row rowMin.
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1 - 1) == null ? true : false;
		break;
	    case SHAPE_8:
		// SHAPE_8's block in column min sits at rowMin + 1, so the cell under it is read at row
		// rowMin. Column max reaches down to rowMin.
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1 - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_13:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax - 1) != null ? 
				false : 
				boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_16:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin - 1) != null ? 
				false : 
				boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMax - 1) == null ? true : false;
		break;
	    case SHAPE_17:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1 - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_18:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin + 1 - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin - 1) != null ? 
				false : 
				boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_19:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin + 1 - 1) == null ? true : false;
		break;
	    case SHAPE_20:
		// Column max holds only rowMax for SHAPE_20, so its test is one row under that block, not
		// under rowMin.
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : 
			    boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMax - 1) == null ? true : false;
		break;
	    case SHAPE_21:
		// SHAPE_21's blocks in columns min and min + 1 are at rowMax only, so those tests read
		// rowMax - 1. Column max drops to rowMin.
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMax - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMax - 1) != null ? 
				false : 
				boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;
	    case SHAPE_22:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;

	    case SHAPE_23:
		result = boardCells.get(shape.shapeColumnIndexMin).get(shape.shapeRowIndexMin - 1) != null ? 
			false : boardCells.get(shape.shapeColumnIndexMin + 1).get(shape.shapeRowIndexMin - 1) != null ? 
				false : 
				boardCells.get(shape.shapeColumnIndexMax).get(shape.shapeRowIndexMin - 1) == null ? true : false;
		break;

	    default:
		// An unknown type cannot fall.
		result = false;
		break;
	    }
	}
	else{
	    // The shape already touches row 0.
	    result = false;
	}
	
	return  result;
    }
    
    /**
     * Fixes a shape in place. It adds one new TetrisCell per block, all using the image type
     * mainScreen returns at call time. It then tests each row the shape touches for a full line
     * and scores the number of lines cleared. The result is true on every path.
     */
    public boolean addShapeToBoard(TetrisShape shape) {
	int noOflinesMatched = 0;
	// Fetched once, so all of this shape's cells share one image type.
	String cellType = mainScreen.getCellType();
	switch (shape.type) {
	
	case SHAPE_0:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);/**Bottom Left**/
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);/**Top Left**/
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);/**Bottom Right**/
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);/**Top Right**/
	    
	    // Rows are tested from the top down. Clearing a row shifts everything above it down one,
	    // so testing the higher row first leaves the lower row's index valid. With rows 6 and 5
	    // both full: row 6 clears, row 5 still names the same line and clears too, giving 2.
	    // Testing bottom-up would instead read the line that slid into the higher index.
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_1:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_2:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_3:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_4:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_5:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_6:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_7:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_8:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_9:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 2, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_10:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 2, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    
	    // A four-row shape tests rowMax, rowMin + 2, rowMin + 1 and rowMin in that order, so up to
	    // four lines can score at once.
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 2);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_11:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_12:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_13:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_14:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_15:
	    int rowIndex;
	    // The scan climbs from row 0 to the first null slot and ignores the shape's own row. A gap
	    // under occupied cells gets filled: with rows 0 and 2 taken and row 1 empty, the cell goes
	    // to row 1. If rows 0 to 19 are all taken, the loop stops at 20, a hidden row.
	    for(rowIndex = 0; rowIndex < 20 && boardCells.get(shape.shapeColumnIndexMin).get(rowIndex) != null; rowIndex++) {
	    }
	    addCellToBoard(shape.shapeColumnIndexMin, rowIndex, cellType);/**Note: cell drops to the lowest free row of the column**/
	    
	    // Only the row the cell landed in is tested, which may differ from the shape's rowMin.
	    noOflinesMatched += checkForRowMatch(rowIndex);
	    
	    break;
	case SHAPE_16:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_17:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_18:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_19:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_20:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_21:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_22:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin + 1, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMax, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin + 1);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;
	case SHAPE_23:
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin, shape.shapeRowIndexMax, cellType);
	    addCellToBoard(shape.shapeColumnIndexMin + 1, shape.shapeRowIndexMin, cellType);
	    addCellToBoard(shape.shapeColumnIndexMax, shape.shapeRowIndexMin, cellType);
	    
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMax);
	    noOflinesMatched += checkForRowMatch(shape.shapeRowIndexMin);
	    
	    break;

	// An unknown type adds no cells, so nothing is scored.
	default:
	    break;
	}
	
	/**Game Points Logic**/
	switch (noOflinesMatched) {
	
	// Awards grow faster than the line count: 100, 250, 500 and 1000 for one to four lines. The
	// vibration length passed starts at 200 and grows by 100 per extra line. Zero lines fall to
	// default and leave the score alone.
	case 1:
	    // The score is kept as a decimal string, so it is parsed, increased and stored back before
	    // updateScore runs. A score that is not a number makes Integer.parseInt throw
	    // NumberFormatException.
	    mainScreen._game.score = String.valueOf(Integer.parseInt(mainScreen._game.score) + 100);
	    mainScreen.updateScore();
	    mainScreen.vibrateDevice(200);
	    break;
	case 2:
	    mainScreen._game.score = String.valueOf(Integer.parseInt(mainScreen._game.score) + 250);
	    mainScreen.updateScore();
	    mainScreen.vibrateDevice(300);
	    break;
	case 3:
	    mainScreen._game.score = String.valueOf(Integer.parseInt(mainScreen._game.score) + 500);
	    mainScreen.updateScore();
	    mainScreen.vibrateDevice(400);
	    break;
	case 4:
	    mainScreen._game.score = String.valueOf(Integer.parseInt(mainScreen._game.score) + 1000);
	    mainScreen.updateScore();
	    mainScreen.vibrateDevice(500);
	    break;

	default:
	    break;
	}
		
	// Placement cannot be refused here; the canShape checks are the only gate.
	return true;
    }
    
    /**
     * Returns 1 and clears the row when all ten columns hold a cell at cellRowIndex; otherwise it
     * returns 0 and leaves the board unchanged. cellRowIndex must be between 0 and 22.
     */
    public int checkForRowMatch(int cellRowIndex) {
	boolean matchFound = true;
	for(int i = 0; i < 10; i++){
	    // The first empty slot ends the method, so once the loop finishes the row is known to be
	    // full.
	    if(boardCells.get(i).get(cellRowIndex) == null){
		matchFound = false;
		return 0;
	    }
	}
	
	/**matchFound = true**/
	if(matchFound){
	    /**Remove Cells**/
	    if(mainScreen._game.isMusicEnabled){
		// The sound plays once per cleared row, so a four-line clear plays it four times.
		mainScreen.lineMatchSound.play();
	    }
	    // removeCell runs for the same row in every column, so the ten columns stay aligned row
	    // for row once each has shifted down.
	    for(int i = 0; i < 10; i++){
		    removeCell(i, cellRowIndex);	
	    }
	    return 1;
	}
	return 0;
    }

    /**
     * Deletes one slot from a column and drops the cells above it by one row. List.remove shifts
     * every entry above cellRowIndex down one index, leaving 22 entries. The loop then lowers each
     * of those cells by one row pitch and resets its visibility, and a trailing null brings the
     * column back to 23 entries.
     */
    public void removeCell(int cellColumnIndex, int cellRowIndex) {
	// The actor is detached while its reference is still in the list; the next line drops that
	// reference.
	removeActor(boardCells.get(cellColumnIndex).get(cellRowIndex));
	boardCells.get(cellColumnIndex).remove(cellRowIndex);
	// Example, removing row 5: the cell that was in row 20 now sits at index 19, moves down one
	// pitch and becomes visible, while the cell now at index 21 stays hidden.
	for(int i = cellRowIndex; i < 22; i++){
	    	cell = boardCells.get(cellColumnIndex).get(i);
	    	if(cell != null){
	    	    // One row pitch is cell height plus cellGap, the same spacing addCellToBoard uses,
	    	    // so shifted cells line up with newly placed ones.
	    	    cell.y = cell.y - cell.height - mainScreen.cellGap;
	    	    cell.visible = i <= 19 ? true : false;
	    	}
	    	
	    }
	/**Adding New Row to rectify the row size**/
	boardCells.get(cellColumnIndex).add(null);
    }

    /**
     * Creates a cell actor, places it from its indices, records it in boardCells and adds it to
     * the Group. x = cellGap/2 + column * (width + cellGap), and y follows the same rule with
     * height and row. With width 20 and cellGap 2, column 3 gives 1 + 60 + 6 = 67.
     */
    public void addCellToBoard(int cellColumnIndex, int cellRowIndex, String cellType) {
	// A new actor is made on every call, with its image from ImageData for the given cellType.
	cell = new TetrisCell(ImageData.getSquare(cellType));
	cell.x = mainScreen.cellGap / 2.0F + cell.width * cellColumnIndex + mainScreen.cellGap * cellColumnIndex;
	cell.y = mainScreen.cellGap / 2.0F + cell.height * cellRowIndex + mainScreen.cellGap * cellRowIndex;
	cell.visible = cellRowIndex <= 19 ? true : false;
	//Cells placed above the play board stay hidden
	boardCells.get(cellColumnIndex).set(cellRowIndex, cell);
	
	// Adding the actor lets the Group draw it. removeCell and playBoardAnimation detach it again
	// with removeActor.
	addActor(cell);
	
    }

    
}
