package com.valdano.mixelrush;

import android.app.Activity;
import android.content.Context;

/**
 * Video playback activity; the game hands it its context at start.
 */
public class VideoActivity extends Activity {

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}
}
