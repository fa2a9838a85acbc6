/*
 * Title-less activity that shows a BrowserView for a URL and a tag passed as intent extras; start
 * writes the extras and onCreate reads them back under the same keys.
 */
package com.baidu.appx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class BDInnerBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 

        String urlName = BDInnerBrowser.getUrlExtraKey();
        
        // A missing URL extra gives null and a missing tag gives 0.
        BrowserView bView = new BrowserView(this, getIntent().getStringExtra(urlName), getIntent().getIntExtra(getTagExtraKey(), 0));              
        setContentView(bView);
    }
    
    public static void start(String url, Activity mainActivity, int tag) {
        Intent intent = new Intent(mainActivity, BDInnerBrowser.class);
        intent.putExtra(BDInnerBrowser.getUrlExtraKey(), url);
        intent.putExtra(BDInnerBrowser.getTagExtraKey(), tag);
        mainActivity.startActivity(intent);
    }
    
    private static String getUrlExtraKey(){
    	return "BaiduWebUrl";
    }
    
    public static String getTagExtraKey(){
    	return "tag";
    }
}
