// Stand-in for libGDX's GL10: only the colour-buffer constant.
package com.badlogic.gdx.graphics;

public interface GL10 extends GLCommon
{
	int GL_COLOR_BUFFER_BIT = 0x4000;
}
