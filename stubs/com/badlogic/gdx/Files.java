// Stand-in for libGDX's Files interface: internal files are the app's assets.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files
{
	FileHandle internal(String path);
}
