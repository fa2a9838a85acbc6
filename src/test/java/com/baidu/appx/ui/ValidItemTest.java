/*
 * isValidItem is checked on items built here, first against the requested ad type and what each
 * click type needs, then against whether each form's content can actually be shown. Files for
 * image forms are written to the app's cache dir.
 */
package com.baidu.appx.ui;

import static com.baidu.appx.ui.AdViewController.isValidItem;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.baidu.appx.core.AdItem;
import com.baidu.appx.core.AdItem.AdClickType;
import com.baidu.appx.core.AdItem.AdForm;
import com.baidu.appx.core.AdItem.AdType;
import com.baidu.appx.core.AdItem.HtmlAdData;
import com.baidu.appx.core.AdItem.ImageTextAdData;

/**
 * AdViewController.isValidItem: which items a controller takes, by type, click type and form.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidItemTest
{
	private static AdItem item(AdForm form, Object data)
	{
		AdItem item = new AdItem(form, data);
		// ADCLICK_NONE needs no url or package, so only the type and content decide.
		item.clickType = AdClickType.ADCLICK_NONE;
		return item;
	}

	private static AdItem text(String title, String description, String icon)
	{
		// A non-null icon makes the item image-text; otherwise it is text.
		return item(icon == null ? AdForm.ADFORM_TEXT : AdForm.ADFORM_IMAGE_TEXT,
				new ImageTextAdData(title, description, icon, null, null, null));
	}

	@Test
	public void typeAndClickTargetMustFit()
	{
		AdItem item = item(AdForm.ADFORM_HTML, new HtmlAdData("<b>Play</b>"));
		// A null item is rejected.
		assertFalse(isValidItem(null, null));
		// An item with its default adType passes for ADTYPE_HOR; once set to ADTYPE_DIALOG it
		// passes only for that type, or when the type is null.
		assertTrue(isValidItem(item, AdType.ADTYPE_HOR));
		item.adType = AdType.ADTYPE_DIALOG;
		assertFalse(isValidItem(item, AdType.ADTYPE_HOR));
		assertTrue(isValidItem(item, AdType.ADTYPE_DIALOG));
		assertTrue(isValidItem(item, null));

		// A web-page click needs a url.
		item.clickType = AdClickType.ADCLICK_WEB_PAGE;
		assertFalse(isValidItem(item, null));
		item.url = "http://example.com/";
		assertTrue(isValidItem(item, null));
		// A download click needs a packageName and a non-empty url.
		item.clickType = AdClickType.ADCLICK_DOWNLOAD_APP;
		assertFalse(isValidItem(item, null));
		item.packageName = "com.example.app";
		assertTrue(isValidItem(item, null));
		item.url = "";
		assertFalse(isValidItem(item, null));
	}

	@Test
	public void contentMustBeShowablePerForm() throws Exception
	{
		// The host then reads no size from data that is no image, as a device does.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// A valid 20 x 10 PNG, next to a file named .png that holds plain text.
		String png = Ads.png("valid", 20, 10);
		File notImage = new File(cache, "text.png");
		try ( FileWriter out = new FileWriter(notImage) )
		{
			out.write("not an image");
		}

		// Empty HTML is rejected.
		assertFalse(isValidItem(item(AdForm.ADFORM_HTML, new HtmlAdData("")), null));
		assertTrue(isValidItem(item(AdForm.ADFORM_HTML, new HtmlAdData("<b>Play</b>")), null));

		// A text ad needs a title or a description; null and empty fail.
		assertFalse(isValidItem(text(null, "", null), null));
		assertTrue(isValidItem(text("Title", null, null), null));
		assertTrue(isValidItem(text(null, "Description", null), null));

		assertTrue(isValidItem(Ads.image(png), null));
		// A missing file, a file that is not an image, and a directory are each rejected.
		assertFalse(isValidItem(Ads.image(cache + "/missing.png"), null));
		assertFalse(isValidItem(Ads.image(notImage.getPath()), null));
		assertFalse(isValidItem(Ads.image(cache.getPath()), null));

		assertTrue(isValidItem(text("Title", null, png), null));
		assertTrue(isValidItem(text(null, "Description", png), null));
		// An image-text ad with a good icon still needs text, and a bad icon rejects it even with
		// text.
		assertFalse(isValidItem(text(null, null, png), null));
		assertFalse(isValidItem(text("Title", "Description", notImage.getPath()), null));
	}
}
