// Stand-in for libGDX's AndroidAudio: newSound opens the file (a missing one throws) and returns a silent Sound.
package com.badlogic.gdx.backends.android;

import java.io.IOException;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

class AndroidAudio implements Audio
{
	@Override
	public Sound newSound(FileHandle file)
	{
		try
		{
			file.read().close();
		}
		catch ( IOException e )
		{
			throw new RuntimeException("Couldn't load sound: " + file.path(), e);
		}
		return new Sound()
		{
			@Override
			public long play()
			{
				return 0;
			}

			@Override
			public long play(float volume)
			{
				return 0;
			}

			@Override
			public void stop()
			{
			}

			@Override
			public void dispose()
			{
			}
		};
	}
}
