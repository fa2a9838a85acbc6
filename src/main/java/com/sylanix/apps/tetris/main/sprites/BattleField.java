/*
 * A 10×20 board that plays a two-phase animation for its current status. Each act call advances
 * one step: first it fills rows 0 to 19 in turn, then it clears them again from row 0, keeping
 * only the cells marked in an AppConstants pattern. At the end it returns to WAITING and notifies
 * the BattleScreen. Cells are held both as child actors and in the stack list, which getStackCell
 * searches. initialize must run before the first animation, and status must be set before the
 * first act.
 */
package com.sylanix.apps.tetris.main.sprites;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sylanix.apps.tetris.main.apps.AppConstants;
import com.sylanix.apps.tetris.main.screens.BattleScreen;

import java.util.ArrayList;
import java.util.List;

public class BattleField extends Group{
	//Fields
	public FieldState status;
	/**
	 * -1 means no animation is running. playBoardAnimation increments it before use, so the first
	 * step is 0.
	 */
	private int gameOverSteps = -1;
	private StackCell cell;
	private List<StackCell> stack;
	private BattleScreen screen;
	private float cellGap;
	/**
	 * Pattern for the current status, indexed [column][row] over 10 columns and 20 rows. Cells
	 * marked true stay on the board when it clears.
	 */
	private boolean[][] animateIndex;
	private TextureRegion cellRegion;
	public boolean isSpeedButtonPressed;
	
	//Constructors
	public BattleField(String boardType, float cellGap, BattleScreen screen, TextureRegion cellRegion){
		this.screen = screen;
		this.cellGap = cellGap;
		this.cellRegion = cellRegion;
	}
	
	public void initialize(){
		stack = new ArrayList<StackCell>();
	}
	
	//Functions
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
		
	@Override
	public void act(float delta) {
		// PLAYING and WAITING have no case, so the board stays still in those states. Every other
		// state advances its animation by one step per frame, and a null status throws here.
		switch(status){
			case OPTION_OVER:
				animateIndex = AppConstants.DISPLAY_MODE_EMPTY;
				playBoardAnimation();
				break;
				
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
		super.act(delta);
	}
	
	@Override
	public Actor hit(float x, float y) {
		return null;
	}
	
	/**
	 * Steps 0–19 add row n. Steps 20–39 clear row n-20 except the pattern cells. Step 40 resets
	 * the counter and hands control back. For example, step 23 checks animateIndex[i][3] and
	 * removes cell 3*10+i for each unmarked column i.
	 */
	public void playBoardAnimation(){
		gameOverSteps ++;
		
		if(gameOverSteps == 40){
			gameOverSteps = -1;
			status = FieldState.WAITING;
			// Status is set before the callback, so the screen can replace it with a new state
			// there.
			screen.boardAnimationCompleted();
		}
		else{
			for(int i=0; i<10; i++){
				if(gameOverSteps <20){
					// A cell index is row*10 + column. An existing cell is reused so that no
					// duplicate is added.
					cell = getStackCell((gameOverSteps)*10 + i);
					if(cell == null){
						cell = new StackCell(cellRegion, (short)i, (short)gameOverSteps, cellGap);
						addActor(cell);
						stack.add(cell);
					}
				}
				else{
					if(!animateIndex[i][gameOverSteps-20]){
						cell = getStackCell((gameOverSteps-20)*10 + i);
						removeActor(cell);
						stack.remove(cell);
					}
				}
			}
		}
	}
	
	public void clearBattleField(){
		// Clears the child actors and the lookup list together so that the two stay in step.
		this.clear();
		stack.clear();
	}
	
	/**
	 * Linear search that returns null when no cell matches the index.
	 */
	public StackCell getStackCell(int cellIndex){
		StackCell rtnCell = null;
		for(int i=0; i<stack.size(); i++){
			if(stack.get(i).isYourIndex(cellIndex)){
				rtnCell = stack.get(i);
				break;
			}
		}
		return rtnCell;
	}
	
	/**
	 * Starts the animation that empties the board down to the DISPLAY_MODE_EMPTY pattern.
	 */
	public void optionOver(){
		status = FieldState.OPTION_OVER;
	}
	
	/**
	 * Pixel width of the cell texture region, not including the gap.
	 */
	public float getCellWidth(){
		return this.cellRegion.getRegionWidth();
	}
	
	//Enums
	public enum FieldState{
		PLAYING, OVER, OPTION_OVER, WAITING, 
		MENU_LEVEL_01, MENU_LEVEL_02, MENU_LEVEL_03, MENU_LEVEL_04, MENU_LEVEL_05,
		MODE_BRICKS, MODE_SNAKES, MODE_ARCANOID, MODE_RACING, MODE_BATTLE, MODE_SLIDER, MODE_SHOOTER,
		MODE_FILLER, MODE_LINOID, MODE_TENNIS, MODE_RALLEY, MODE_SNAKES_B
	}
}
