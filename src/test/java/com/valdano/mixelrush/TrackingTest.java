package com.valdano.mixelrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Alone in its class: the analytics library keeps the first application's preferences. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	@Test
	public void resumeAndPauseRecordOneTrackedSession() throws Exception {
		ActivityController<Mixelrush> controller = Robolectric.buildActivity(Mixelrush.class).setup();
		controller.pause();
		SharedPreferences cache = controller.get().getSharedPreferences("APP_MEASUREMENT_CACHE", 0);
		// The analytics library records on its own threads.
		for (int i = 0; i < 250 && !cache.contains("ADMS_PauseDate"); i++) {
			Thread.sleep(20);
		}
		assertEquals(1, cache.getInt("ADMS_Launches", 0));
		assertTrue(cache.getBoolean("ADMS_SuccessfulClose", false));
	}
}
