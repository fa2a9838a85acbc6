// Stand-in for libGDX's Screen interface: the lifecycle methods a game screen implements.
package com.badlogic.gdx;

public interface Screen
{
	void render(float delta);

	void resize(int width, int height);

	void show();

	void hide();

	void pause();

	void resume();

	void dispose();
}
