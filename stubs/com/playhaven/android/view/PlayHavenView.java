// Stand-in for the PlayHaven ad SDK's content view: only the dismiss types.
package com.playhaven.android.view;

public class PlayHavenView {

	public enum DismissType { NoThanks, BackButton }
}
