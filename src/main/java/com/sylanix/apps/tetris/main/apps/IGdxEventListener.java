package com.sylanix.apps.tetris.main.apps;

/**
 * Calls from the game to the activity that hosts it.
 */
public interface IGdxEventListener
{
	void exitPressed();

	void scoreUpdated(int highscore);

	void startPressed();

	void appPressed();

	void appLoaded();
}
