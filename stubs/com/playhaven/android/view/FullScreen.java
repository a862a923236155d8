// Stand-in for the PlayHaven ad SDK's full-screen ad activity: it shows no ad.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {

	public static final String PLACEMENT_TAG = "placementTag";

	public static Intent createIntent(Context context, String placementTag) {
		return new Intent(context, FullScreen.class).putExtra(PLACEMENT_TAG, placementTag);
	}

	public static Intent createIntent(Context context, Placement placement) {
		return createIntent(context, placement.getPlacementTag());
	}
}
