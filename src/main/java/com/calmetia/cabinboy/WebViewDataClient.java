/*
 * Web client that stops the WebView from following URLs on its own while a link anchor is set
 * through setLink.
 */
package com.calmetia.cabinboy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewDataClient extends WebViewClient {
	
	public static final String TAG = WebViewDataClient.class.getSimpleName();
	
	private static boolean anchorLoaded = false;
	/**
	 * Static, so a link set through any instance applies to every instance.
	 */
	private static String link = null;
	
	public void setLink(String linkValue) {
		link = linkValue;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(link != null) {
			return true;
		} else {
			return false;
		}
	}
	
}
