// Stand-in for the PlayHaven ad SDK's open request: it is logged, not sent anywhere.
package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

import com.playhaven.android.PlayHaven;

public class OpenRequest {

	public void send(Context context) {
		Log.i(PlayHaven.TAG, "open request sent for " + context.getPackageName());
	}
}
