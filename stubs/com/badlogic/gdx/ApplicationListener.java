// Stand-in for libGDX's ApplicationListener: the game's lifecycle as called by AndroidApplication.
package com.badlogic.gdx;

public interface ApplicationListener
{
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
