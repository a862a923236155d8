// Stand-in for the PlayHaven ad SDK's placement: preload has no ad to fetch, so it reports
// the content as loaded, or failed when PlayHaven is not configured.
package com.playhaven.android;

import android.content.Context;

public class Placement {

	private final String placementTag;
	private PlacementListener listener;

	public Placement(String placementTag) {
		this.placementTag = placementTag;
	}

	public String getPlacementTag() {
		return placementTag;
	}

	public void setListener(PlacementListener listener) {
		this.listener = listener;
	}

	public void preload(Context context) {
		try {
			PlayHaven.getToken();
			listener.contentLoaded(this);
		} catch (PlayHavenException e) {
			listener.contentFailed(this, e);
		}
	}
}
