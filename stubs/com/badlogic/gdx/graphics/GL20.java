// Stand-in for libGDX's GL20: only the colour-buffer constant.
package com.badlogic.gdx.graphics;

public interface GL20 extends GLCommon
{
	int GL_COLOR_BUFFER_BIT = 0x4000;
}
