/*
 * Singleton that overlays a WebView on an activity, at a rectangle given as fractions of the
 * screen size, and loads a page into it. initialize must run first. It opens the APK expansion zip
 * for the app's version code when one is available, creates the WebView, and adds a layout that
 * holds it to the activity. displayWebView turns the fractions into pixels and posts the add,
 * layout and load steps to the UI thread. removeWebView posts the removal. Local files and assets
 * are read into a string when possible; otherwise the URL is loaded directly.
 */
package com.calmetia.cabinboy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebViewHelper {
	
	private static WebViewHelper instance;
	
	public static WebViewHelper getInstance() {
		if(instance == null) {
			instance = new WebViewHelper();
		}
		
		return instance;
	}
	
	private WebViewHelper() {
		
	}
	
	public static final String TAG = WebViewHelper.class.getSimpleName();
	private Activity activity = null;
	private WebView webView = null;
	private WebViewDataClient webViewClient = null;
	private LinearLayout webViewLayout;
	public String url;
	/**
	 * Pixel rectangle set by displayWebView and read later by onWebViewDisplayed on the UI thread.
	 */
	private int x, y, width, height;
	
	private ZipResourceFile zipResourceFile = null;
	
	public void initialize(Activity activity) {
		this.activity = activity;
		Log.d(TAG, "WebViewHelper::Initialize() -> activity: " + this.activity);
		
		// initialize zipResourceFile
		zipResourceFile = null;
		try {
	        int versionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
	        // Uses main version equal to the version code and patch 0. On any failure
	        // zipResourceFile stays null, and assets are read from the APK's own assets instead.
	        zipResourceFile = APKExpansionSupport.getAPKExpansionZipFile(this.activity, versionCode /*config_mainVersion*/, 0 /*config_patchVersion*/);
	    } catch(Exception e) {
	    	Log.d(TAG, "WebViewHelper::Initialize() Exception: " + e.getMessage(), e);
	    }
		
		// create webview
		webView = new WebView(this.activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webViewLayout = new LinearLayout(this.activity);
		
		Log.d(TAG, "WebViewHelper::Initialize() -> set software rendering.");
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// The layout is added on top of the activity's existing content, and the WebView's margins
		// position it inside this layout.
		this.activity.addContentView(webViewLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	private Point getScreenSizeInPixels() {
		
		WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		Point size = new Point();
		
		d.getSize(size);
		
		return size;
	}
	
	public void displayWebView(float x, float y, float width, float height, String url) throws Exception {
		Log.d(TAG, "WebViewHelper::displayWebview() -> webview:" + webView);
		this.url = url;
		if(activity == null) {
			throw new Exception("WebViewHelper::displayWebView() -> EXCEPTION: activity not initialized");
		}
		if(webView == null) {
			throw new Exception("WebViewHelper::displayWebView() -> EXCEPTION: webView not initialized");
		}
		
		Point size = getScreenSizeInPixels();
		// Example: on a 1080x1920 screen, x 0.25 gives a left margin of 270 and width 0.5 gives
		// 540 pixels. The cast truncates any fraction.
		this.x = (int)(size.x * x);
		this.y = (int)(size.y * y);
		this.width = (int)(size.x * width);
		this.height = (int)(size.y * height);
		
		
		// View changes must run on the UI thread, so this method only stores the rectangle and
		// posts the rest.
		activity.runOnUiThread(new Runnable() {
			@Override
		    public void run() {
				Log.d(TAG, "Anonymous::run()");
				WebViewHelper.getInstance().onWebViewDisplayed();
		    }
			});
	}
	
	public void removeWebView() {
		activity.runOnUiThread(new Runnable() {
			@Override
		    public void run() {
				Log.d(TAG, "Anonymous::run()");
				WebViewHelper.getInstance().onWebViewRemoved();
		    }
			});
	}

	public void onWebViewDisplayed() {
		// Checking for the child first keeps repeated displays from adding a view that already has
		// a parent, which Android rejects with an exception.
		if(webViewLayout.indexOfChild(webView) < 0) {
			webViewLayout.addView(webView);
			Log.d(TAG, "onWebViewDisplayed() -> webview added: " + webView);
		}

		// The cast works because addView into the LinearLayout gives the WebView
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)webView.getLayoutParams();
		linearParams.leftMargin = this.x;
		linearParams.topMargin = this.y;
        linearParams.width = this.width;
        linearParams.height = this.height;
		webView.setLayoutParams(linearParams);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setAppCacheEnabled(true);
		
		if(webViewClient == null) {
			webViewClient = new WebViewDataClient();
		}
		webView.setWebViewClient(webViewClient);
		Log.d(TAG, "onWebViewDisplayed() -> webViewDisplayed = TRUE");

		onWebViewUpdated(url);
	}

	public void onWebViewUpdated(String url) {
		Log.d(TAG, "WebViewHelper::onWebViewUpdated()");
		
		String link = null;
		// Example: "assets/page.html#faq" gives link "#faq" and url "assets/page.html". A URL with
		// no "#" clears the link to null.
		if(url.contains("#")) {
			int anchorIndex = url.indexOf("#");
			link = url.substring(anchorIndex, url.length());
			url = url.substring(0, anchorIndex);
		}
		webViewClient.setLink(link);
		
		String data = null;

		try {
			if(url.startsWith("assets")) {
				if(zipResourceFile != null) {
					// With the expansion zip, the whole path, including its "assets" prefix, is
					// used as the entry name.
					data = getStringFromInputStream(zipResourceFile.getInputStream(url));
				} else {
					// Without the zip, everything up to the first slash is dropped, so
					// "assets/page.html" opens "page.html" from the APK assets.
					String assetUrl = url.substring(url.indexOf("/", 0)+1);
					data = getStringFromInputStream(activity.getAssets().open(assetUrl));
				}
			}
			else if(url.startsWith("/")) {
				// A path beginning with "/" is read as an absolute file-system path.
				FileInputStream fis = new FileInputStream(url);
				data = getStringFromInputStream(fis);
				fis.close();
			}
		} catch (Exception e) {
			Log.d(TAG, "WebViewHelper::onWebViewUpdated() EXCEPTION" +  e.getMessage(), e);
		}

		// data is still null when the url matched neither prefix or when reading failed, so the
		// WebView fetches the url itself.
		if(data == null) {
			// Load url directly
			Log.d(TAG, "WebViewHelper::onWebViewUpdated() -> Load URL");
			webView.loadUrl(url);
		} else {
			// Load data from local file
			Log.d(TAG, "WebViewHelper::onWebViewUpdated() -> Load data with URL");
			webView.loadDataWithBaseURL("app:html", data, "text/html", "utf-8", null);
		}
	}

	public void onWebViewRemoved() {
		webViewLayout.removeView(webView);
	}

	private String getStringFromInputStream(InputStream is) throws IOException {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
	 
		String line;
		br = new BufferedReader(new InputStreamReader(is));
		while ((line = br.readLine()) != null) {
			// Each line is joined with "\n", so line endings come out uniform and the result
			// always ends with a newline.
			sb.append(line).append("\n");
		}
		
		br.close();
	 
		return sb.toString();
	}
}
