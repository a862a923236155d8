// Stand-in for the PlayHaven ad SDK's exception.
package com.playhaven.android;

public class PlayHavenException extends Exception {

	public PlayHavenException(String message) {
		super(message);
	}
}
