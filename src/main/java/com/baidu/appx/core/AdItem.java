package com.baidu.appx.core;

import org.json.JSONArray;

/**
 * One ad: how it is shown (form and its data), what a click does, and its tracking urls.
 * Image paths are absolute files already fetched by the ad service.
 */
public class AdItem {
	
	public enum AdType {
		ADTYPE_HOR,
		ADTYPE_DIALOG
	}
	
	public enum AdPosition {
		ADPOS_FROM_UP
	}
	
	public enum AdClickType {
		ADCLICK_DOWNLOAD_APP,
		ADCLICK_WEB_PAGE,
		/** A click type this library does not handle; the click is only reported. */
		ADCLICK_NONE
	}
	
	public enum AdForm {
		ADFORM_HTML,
		ADFORM_TEXT,
		ADFORM_IMAGE,
		ADFORM_IMAGE_TEXT
	}
	
	public String adId;
	/** null fits any requested type */
	public AdType adType;
	/** must be set: it is compared without a null check */
	public AdClickType clickType;
	public AdForm form;
	/** the web page, or the package file to download */
	public String url;
	public String packageName;
	public boolean hasCountdown;
	public JSONArray clickTrackUrls;
	public JSONArray showTrackUrls;
	/** wanted refresh interval in milliseconds; 0 for the default */
	public int refreshMillis;
	/** banner height in px; 0 for the default */
	public int bannerHeight;
	
	/** HtmlAdData, ImageAdData or ImageTextAdData, by form; a TEXT item holds an ImageTextAdData without images */
	private final Object data;
	
	public AdItem(AdForm form, Object data) {
		this.form = form;
		this.data = data;
	}
	
	public HtmlAdData getHtmlAdData() {
		return (HtmlAdData) data;
	}
	
	public TextAdData getTextAdData() {
		return (TextAdData) data;
	}
	
	public ImageAdData getImageAdData() {
		return (ImageAdData) data;
	}
	
	public ImageTextAdData getImageTextAdData() {
		return (ImageTextAdData) data;
	}
	
	public static class HtmlAdData {
		private final String html;
		
		public HtmlAdData(String html) {
			this.html = html;
		}
		
		public String getHtml() {
			return html;
		}
	}
	
	public static class ImageAdData {
		private final String imagePath;
		
		public ImageAdData(String imagePath) {
			this.imagePath = imagePath;
		}
		
		public String getImagePath() {
			return imagePath;
		}
	}
	
	/**
	 * Made only as an ImageTextAdData, so a TEXT item can be read either way.
	 */
	public static class TextAdData {
		private final String title;
		private final String description;
		
		private TextAdData(String title, String description) {
			this.title = title;
			this.description = description;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getDescription() {
			return description;
		}
	}
	
	/**
	 * Images are absolute file paths; colours are strings for Color.parseColor. Any of them may be null.
	 */
	public static class ImageTextAdData extends TextAdData {
		private final String iconImage;
		private final String backgroundImage;
		private final String backgroundColor;
		private final String textColor;
		
		public ImageTextAdData(String title, String description, String iconImage, String backgroundImage
				, String backgroundColor, String textColor) {
			super(title, description);
			this.iconImage = iconImage;
			this.backgroundImage = backgroundImage;
			this.backgroundColor = backgroundColor;
			this.textColor = textColor;
		}
		
		public String getIconImage() {
			return iconImage;
		}
		
		public String getBackgroundImage() {
			return backgroundImage;
		}
		
		public String getBackgroundColor() {
			return backgroundColor;
		}
		
		public String getTextColor() {
			return textColor;
		}
	}
}
