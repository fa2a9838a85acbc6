// Stand-in for libGDX's AndroidFiles: internal files are read from the app's AssetManager.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

class AndroidFiles implements Files
{
	private final AssetManager assets;

	AndroidFiles(AssetManager assets)
	{
		this.assets = assets;
	}

	@Override
	public FileHandle internal(String path)
	{
		return new FileHandle(assets, path);
	}
}
