/*
 * DialogController.loadItem is given an image item directly, with no container or ad service, and
 * shows it in an AdDialog. The tests then check the dialog's content, that its ad view can be
 * swapped, and that the confirm button or the back key dismiss it. Dismissal releases the
 * controller: it is removed from AdViewController's static controllers map, and its handler,
 * activity and listener are nulled.
 */
package com.baidu.appx.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.appx.ui.AdViewController.DialogController;

/**
 * DialogController.loadItem shows the ad in an AdDialog; its confirm button and the back key close it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogControllerTest
{
	private Activity	activity;
	private Ads.Calls	calls	= new Ads.Calls();

	@Before
	public void setUp()
	{
		// Ads.container also points AppContext at this activity.
		activity = (Activity) Ads.container().getContext();
	}

	/** Shows a dialog ad with an image of 600 x 500 px; returns its controller. */
	private DialogController showDialog() throws Exception
	{
		DialogController controller = new DialogController();
		controller.placeId = "dialog";
		controller.activity = activity;
		controller.listener = calls;
		controller.loadItem(Ads.image(Ads.png("dialog", 600, 500)));
		// The dialog's window attaches at its first frame; only then is the back key tracked.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The dialog's content: the ad's view, then the confirm button. */
	private static ViewGroup content(AdDialog dialog)
	{
		// The content's first child is the dialog's layout, holding the ad view at index 0 and the
		// confirm button at index 1.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** AdViewController's controllers by viewTag, as destroy(viewTag) finds them. */
	private static Map<?, ?> controllers() throws Exception
	{
		Field field = AdViewController.class.getDeclaredField("controllers");
		field.setAccessible(true);
		// The field is static, so it is read with a null instance.
		return (Map<?, ?>) field.get(null);
	}

	private static void assertReleased(DialogController controller) throws Exception
	{
		assertFalse(controllers().containsKey(controller.viewTag));
		assertNull(controller.handler);
		assertNull(controller.activity);
		assertNull(controller.listener);
	}

	@Test
	public void loadItemShowsTheAdImageInADialog() throws Exception
	{
		showDialog();

		AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = (ImageView) content(dialog).getChildAt(0);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(600, bitmap.getWidth());
		assertEquals(500, bitmap.getHeight());
		// An item handed in directly reports only show, with no load success.
		assertEquals(asList("show"), calls.list);
	}

	@Test
	public void dialogTakesAnImageViewWhoseImageIsStillLoading() throws Exception
	{
		showDialog();
		AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
		ImageView loading = new ImageView(activity);
		// setAdView puts the new view in place of the old one, so the layout still has two
		// children.
		dialog.setAdView(loading);
		assertSame(loading, content(dialog).getChildAt(0));
		assertEquals(2, content(dialog).getChildCount());
	}

	@Test
	public void confirmButtonAndBackKeyCloseTheDialog() throws Exception
	{
		DialogController confirmed = showDialog();
		AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
		assertTrue(controllers().containsKey(confirmed.viewTag));
		// Clicking the confirm button, child 1, closes the dialog.
		content(dialog).getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertReleased(confirmed);

		DialogController backed = showDialog();
		dialog = (AdDialog) ShadowDialog.getLatestDialog();
		// Both the down and the up are dispatched to complete a back press.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertReleased(backed);

		// Each close reports hide.
		assertEquals(asList("show", "hide", "show", "hide"), calls.list);
	}
}
