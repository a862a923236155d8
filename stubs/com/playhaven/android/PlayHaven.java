// Stand-in for the PlayHaven ad SDK: keeps the credentials and contacts no ad service.
package com.playhaven.android;

import android.content.Context;
import android.util.Log;

public class PlayHaven {

	public static final String TAG = "PlayHaven";

	private static String token;

	public static void configure(Context context, String token, String secret) throws PlayHavenException {
		if (token == null || secret == null) {
			throw new PlayHavenException("token and secret are required");
		}
		PlayHaven.token = token;
		Log.i(TAG, "configured with token " + token);
	}

	static String getToken() throws PlayHavenException {
		if (token == null) {
			throw new PlayHavenException("PlayHaven is not configured");
		}
		return token;
	}
}
