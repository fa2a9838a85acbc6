// Stand-in for libGDX's OrthographicCamera: holds the viewport size and position; see Camera for why update() does nothing.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera
{
	public OrthographicCamera(float viewportWidth, float viewportHeight)
	{
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}

	@Override
	public void update()
	{
	}
}
