/*
 * Hosts the game inside a libGDX Android activity with an ad banner, and restores and saves its
 * state through one private preferences file. onCreate reads the high score, an unfinished board,
 * the score, the level, the button side and the layout colour into tetrisGame before creating its
 * view. The game calls back through IGdxEventListener to save progress, store high scores or open
 * the game picker. Options-menu picks and game-picker choices open list dialogs that share the
 * popupMode field, so onClick knows which list the tapped index belongs to.
 */
package com.sylanix.apps.classic.tetris;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sylanix.apps.tetris.main.Game;
import com.sylanix.apps.tetris.main.TetrisGame;
import com.sylanix.apps.tetris.main.apps.IGdxEventListener;
import com.sylanix.apps.tetris.main.screens.Screen.GameLayout;

public class MainActivity extends AndroidApplication implements OnClickListener, IGdxEventListener {

	TetrisGame			tetrisGame;
	/**
	 * Set just before each list dialog is shown and read in onClick, because every dialog uses
	 * this activity as its single click listener and only passes an item index.
	 */
	PopupMode			popupMode;

	public enum PopupMode
	{
		POPUP_MODE_LAYOUT, POPUP_MODE_ORIENTATION, POPUP_MODE_GAMES, POPUP_MODE_COLORS, POPUP_VIBRATE_ONOFF, POPUP_ROTATE_DIR, POPUP_LOAD_LAST_PLAYED
	}

	@Override
	public void exitPressed()
	{
		// Every method here must use the same file name so that onCreate
		// reads back what was saved.
		SharedPreferences pref = getSharedPreferences("sylanix.tetris.pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for ( int i = 0; i < tetrisGame.tetrisBoardState.length; ++i )
			editor.putBoolean("tetrisBoardState" + i, tetrisGame.tetrisBoardState[i]);
		editor.putInt("lastPlayedScore", Integer.parseInt(tetrisGame.score));
		editor.putInt("lastPlayedLevel", tetrisGame.level);
		editor.commit();

		finish();
	}

	@Override
	public void scoreUpdated(int highscore)
	{
		SharedPreferences pref = getSharedPreferences("sylanix.tetris.pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("highscore", highscore);

		editor.commit();
	}

	@Override
	public void startPressed()
	{
		popupMode = PopupMode.POPUP_MODE_GAMES;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("2 In 1");
		final String[] gameOptions = { "Brick Game", "Snake Game" };
		builder.setItems(gameOptions, this);
		final AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);

		// The title and fullscreen flags go on the window before setContentView at the end of this
		// method, because the platform rejects requestWindowFeature once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		SharedPreferences sharedPref = getSharedPreferences("sylanix.tetris.pref", MODE_PRIVATE);
		boolean deviceAfterJuly1 = sharedPref.getBoolean("deviceAfterJuly1", false);
		// -1 marks a missing high score and becomes 0 for the game, so a first launch starts with
		// a best of zero.
		int highScore = sharedPref.getInt("highscore", -1);

		tetrisGame = new TetrisGame(highScore == -1 ? 0 : highScore, this);

		tetrisGame.isPlayedGameLeft = false;
		tetrisGame.score = "" + sharedPref.getInt("lastPlayedScore", 0);
		tetrisGame.level = sharedPref.getInt("lastPlayedLevel", 1);
		// Restores cells 0 to 199 from the keys written by exitPressed; a key that was never
		// written reads as false, so a fresh install gives an empty board.
		for ( int i = 0; i < 200; ++i )
			tetrisGame.tetrisBoardState[i] = sharedPref.getBoolean("tetrisBoardState" + i, false);
		
		// any filled cell means an unfinished game was saved
		for ( int i = 0; i < 200; ++i )
		{
			if ( tetrisGame.tetrisBoardState[i] == true )
			{
				tetrisGame.isPlayedGameLeft = true;
				break;
			}
		}

		// When the stored flag is set, highScore is forced back to -1 here, so the branch further
		// down takes its first path again on later launches.
		if ( deviceAfterJuly1 )
			highScore = -1;

		// Any stored value other than "LHS", including "RHS", puts the buttons on the right.
		String buttonsLayout = sharedPref.getString("layoutOrientation", "LHS");
		if ( buttonsLayout.equals("LHS") )
			tetrisGame.isButtonsLayoutOnRightMode = false;
		else
			tetrisGame.isButtonsLayoutOnRightMode = true;

		// Unknown or missing colour names fall through to yellow. "grey" is the key saved when the
		// user picks Black in the colour dialog, so it maps to LAYOUT_BLACK.
		String layoutColor = sharedPref.getString("layoutColor", "yellow");
		if ( layoutColor.equals("blue") )
			tetrisGame.gameLayout = GameLayout.LAYOUT_BLUE;
		else if ( layoutColor.equals("grey") )
			tetrisGame.gameLayout = GameLayout.LAYOUT_BLACK;
		else if ( layoutColor.equals("white") )
			tetrisGame.gameLayout = GameLayout.LAYOUT_WHITE;
		else if ( layoutColor.equals("pink") )
			tetrisGame.gameLayout = GameLayout.LAYOUT_PINK;
		else
			tetrisGame.gameLayout = GameLayout.LAYOUT_YELLOW;

		if ( highScore == -1 )
		{
			tetrisGame.adAtDownMode = true;
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putBoolean("deviceAfterJuly1", true);
			editor.commit();
		}
		else
			tetrisGame.adAtDownMode = false;

		// adAtDownMode ends up true whichever branch ran above, so the banner rule below always
		// takes the bottom alignment.
		tetrisGame.adAtDownMode = true;

		View gameView = initializeForView(tetrisGame, false);
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		// The game view is added first, so the banner added afterwards is drawn on top of it in
		// the RelativeLayout.
		layout.addView(gameView);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if ( tetrisGame.adAtDownMode )
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		else
			adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(adView, adParams);

		setContentView(layout);
	}

	@Override
	public void onBackPressed()
	{
		// Back is handed to the game's own exit handling instead of the default that closes the
		// activity; the null check covers a press before onCreate has made the game.
		if ( tetrisGame != null )
			tetrisGame.handleExitEvent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.appcontextmenu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		AlertDialog.Builder builder;
		AlertDialog alert;

		// Each dialog case sets popupMode before showing its list, so the onClick that follows
		// reads the tapped index against that list.
		switch (item.getItemId())
		{

		case R.id.layoutOption:
		{
			popupMode = PopupMode.POPUP_MODE_LAYOUT;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Please Select");
			final String[] layoutOptions = { "Button Orientation", "Layout Color" };
			builder.setItems(layoutOptions, this);
			alert = builder.create();
			alert.show();
		}
			break;

		case R.id.vibrateOption:
		{
			popupMode = PopupMode.POPUP_VIBRATE_ONOFF;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Set Vibration Mode");
			final String[] vibrationOptions = { "Turn Off", "Turn On" };
			builder.setItems(vibrationOptions, this);
			alert = builder.create();
			alert.show();
		}
			break;

		case R.id.rotateOption:
		{
			popupMode = PopupMode.POPUP_ROTATE_DIR;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Set Tetris Shape Rotation Direction");
			final String[] rotationOptions = { "Clock-wise", "Anti clock-wise" };
			builder.setItems(rotationOptions, this);
			alert = builder.create();
			alert.show();
		}
			break;

		case R.id.moreMenu:
		{
			// Opens a store search through an ACTION_VIEW intent; startActivity throws if no
			// installed app handles the market scheme.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
			startActivity(intent);
		}
		}

		return true;
	}

	@Override
	public void appPressed()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pname:com.example.apps.classic.snakes"));
		startActivity(intent);
	}

	@Override
	public void appLoaded()
	{

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The index "which" only has meaning for the list that set popupMode; an index outside the
		// handled cases does nothing.
		switch (popupMode)
		{
		case POPUP_MODE_LAYOUT:
		{
			final AlertDialog.Builder builder1;
			AlertDialog alert1;
			switch (which)
			{
			case 0:
			{
				// The layout menu is two-staged: popupMode is moved on before the second dialog
				// opens, so its tap lands in the orientation or colour case, not back here.
				popupMode = PopupMode.POPUP_MODE_ORIENTATION;
				builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Select button orientation");
				final String[] layoutOptions = { "Left", "Right" };
				builder1.setItems(layoutOptions, this);
				alert1 = builder1.create();
				alert1.show();
			}
				break;

			case 1:
			{
				popupMode = PopupMode.POPUP_MODE_COLORS;
				builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("Select layout color");
				final String[] colorOptions = { "Blue", "Pink", "Black", "White", "Yellow" };
				builder1.setItems(colorOptions, this);
				alert1 = builder1.create();
				alert1.show();
			}
				break;
			}
		}
			break;

		case POPUP_MODE_ORIENTATION:
		{
			SharedPreferences sharedPref = getSharedPreferences("sylanix.tetris.pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			switch (which)
			{
			// The stored strings must stay "LHS" and "RHS" because onCreate compares against "LHS"
			// when it restores the side; optionsSet lets the game apply the new side.
			case 0:
				tetrisGame.isButtonsLayoutOnRightMode = false;
				editor.putString("layoutOrientation", "LHS");
				tetrisGame.optionsSet();
				break;
			case 1:
				tetrisGame.isButtonsLayoutOnRightMode = true;
				editor.putString("layoutOrientation", "RHS");
				tetrisGame.optionsSet();
				break;
			}
			// Committed even when no case matched, which then writes nothing.
			editor.commit();
		}
			break;

		case POPUP_MODE_GAMES:
		{
			switch (which)
			{
			case 0:
				// The screen is switched before startGame so that the chosen game is the one
				// started.
				tetrisGame.changeScreen(Game.GameScreen.GAME_SCREEN_BRICKS);
				tetrisGame.startGame();
				break;

			case 1:
				tetrisGame.changeScreen(Game.GameScreen.GAME_SCREEN_SNAKES);
				tetrisGame.startGame();
				break;
			}
		}
			break;

		case POPUP_MODE_COLORS:
		{
			SharedPreferences sharedPref = getSharedPreferences("sylanix.tetris.pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();

			switch (which)
			{
			// Each colour sets the field, redraws through changeLayout, and stores the name that
			// onCreate maps back; the list order Blue, Pink, Black, White, Yellow fixes these
			// indices.
			case 0:// Blue
				tetrisGame.gameLayout = GameLayout.LAYOUT_BLUE;
				tetrisGame.changeLayout(GameLayout.LAYOUT_BLUE);
				editor.putString("layoutColor", "blue");
				break;
			case 1:// Pink
				tetrisGame.gameLayout = GameLayout.LAYOUT_PINK;
				tetrisGame.changeLayout(GameLayout.LAYOUT_PINK);
				editor.putString("layoutColor", "pink");
				break;
			case 2:// Grey
				tetrisGame.gameLayout = GameLayout.LAYOUT_BLACK;
				tetrisGame.changeLayout(GameLayout.LAYOUT_BLACK);
				editor.putString("layoutColor", "grey");
				break;
			case 3:// White
				tetrisGame.gameLayout = GameLayout.LAYOUT_WHITE;
				tetrisGame.changeLayout(GameLayout.LAYOUT_WHITE);
				editor.putString("layoutColor", "white");
				break;
			case 4:// Yellow
				tetrisGame.gameLayout = GameLayout.LAYOUT_YELLOW;
				tetrisGame.changeLayout(GameLayout.LAYOUT_YELLOW);
				editor.putString("layoutColor", "yellow");
				break;
			}

			editor.commit();
		}
			break;

		case POPUP_VIBRATE_ONOFF:
		{
			// Vibration and rotation direction are changed only on tetrisGame and are never
			// written to preferences, so onCreate does not restore them.
			switch (which)
			{
			case 0:
				tetrisGame.isVibrateEnabled = false;
				break;
			case 1:
				tetrisGame.isVibrateEnabled = true;
				break;
			}
		}
			break;

		case POPUP_ROTATE_DIR:
		{
			switch (which)
			{
			case 0:
				tetrisGame.isRotateOnAntiClockWise = false;
				break;
			case 1:
				tetrisGame.isRotateOnAntiClockWise = true;
				break;
			}
		}
			break;

		default:
			break;
		}
	}

}
