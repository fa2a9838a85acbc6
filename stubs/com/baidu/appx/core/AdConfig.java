// Stand-in for the ad service's configuration: it names the button and logo images bundled with the library.
package com.baidu.appx.core;

public class AdConfig {
	
	private static final AdConfig instance = new AdConfig();
	
	public static AdConfig getInstance() {
		return instance;
	}
	
	public String getButtonImage() {
		return "appx_button";
	}
	
	public String getLogoImage() {
		return "appx_logo";
	}
}
