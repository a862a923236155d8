/*
 * Wraps the PlayHaven SDK for the app. init configures the SDK with the app's credentials and
 * sends an open request, and it logs any exception along with its stack trace. placement either
 * opens full-screen content for a placement name at once, or preloads it. When the content has
 * loaded, the shared listener opens it from the activity stored in lastActivity.
 */
package com;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MixelsPlayhaven {
	
	private static final String TAG = MixelsPlayhaven.class.getSimpleName();
	
	/**
	 * Only the preload path in placement sets this, and contentLoaded reads it. A later preload
	 * call overwrites it, so content opens from the most recent context.
	 */
	private static Context lastActivity;
	
	private static PlacementListener placementListener = new PlacementListener () {

		@Override
		public void contentLoaded(Placement placement) {
			Log.i(TAG, "PlayHaven contentLoaded");
			// The intent is built from the preloaded Placement object, so the content already
			// fetched is shown.
			lastActivity.startActivity( FullScreen.createIntent(lastActivity, placement) );
		}

		@Override
		public void contentFailed(Placement placement, PlayHavenException exception) {
			Log.i(TAG, "PlayHaven contentFailed");
		}

		@Override
		public void contentDismissed(Placement placement, PlayHavenView.DismissType type,
				Bundle extraData) {
			Log.i(TAG, "PlayHaven content Dismissed");
		}
	};

	public static void init(Context activity) {
		try {
			PlayHaven.configure(activity, "YOUR_PLAYHAVEN_TOKEN", "YOUR_PLAYHAVEN_SECRET");
			
			OpenRequest openPH = new OpenRequest();
			openPH.send(activity);
			
		} catch (Exception e) {
			StringWriter stack = new StringWriter();
			e.printStackTrace(new PrintWriter(stack));
			
			Log.e(TAG, "Exception in PlayHaven.configure");
			// String.valueOf turns a null exception message into the text "null" before logging.
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.e(TAG, stack.toString());
		}
	}
	
	public static void placement(Context activity, String placement, boolean showOverlayImmediately) {
		if(showOverlayImmediately) {
			// This path builds the intent from the placement name alone, so nothing is preloaded
			// and the listener is not involved.
			activity.startActivity( FullScreen.createIntent(activity, placement) );
		} else {
			lastActivity = activity;
			Placement p = new Placement(placement);
			p.setListener(placementListener);
			p.preload(activity);
		}
	}
	
}
