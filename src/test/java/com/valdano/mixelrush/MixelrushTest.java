/*
 * Checks Mixelrush's static entry points on a game set up by Robolectric. It covers start-up
 * wiring (engine view, web view overlay, obb path, PlayHaven configuration), the expansion file
 * and the editable config on external storage, the system language, URL opening, alerts and ad
 * placements. The @Before step takes the activity through create, start and resume. Each test
 * therefore sees the state onCreate left behind, even though the static methods are called without
 * an activity argument.
 */
package com.valdano.mixelrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.playhaven.android.view.FullScreen;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MixelrushTest {

	private ActivityController<Mixelrush> controller;
	private Mixelrush game;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Mixelrush.class).setup();
		game = controller.get();
	}

	/**
	 * Each message ends in a newline, so contains() can find any single message in the joined
	 * text.
	 */
	private static String logged(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void startSetsUpEngineViewObbPathPlayHavenAndWebViewLayout() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The GL view comes first, then the overlay layout that WebViewHelper puts its WebView in.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertSame(game, Cocos2dxActivity.getContext());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/obb/com.valdano.mixelrush/main.43.com.valdano.mixelrush.obb", Mixelrush.getObbPath());
		String playHaven = logged("PlayHaven");
		// The whole PlayHaven log is passed as the failure message. Configuring with the token and
		// sending the open request both happen during start-up.
		assertTrue(playHaven, playHaven.contains("configured with token YOUR_PLAYHAVEN_TOKEN"));
		assertTrue(playHaven, playHaven.contains("open request sent"));
	}

	@Test
	public void obbFileExistsOnlyForAFileAtThePath() throws Exception {
		File obb = new File(Mixelrush.getObbPath());
		// Only a regular file counts: the directory made by mkdirs gives false, and an empty file
		// created in its place gives true. mkdirs also creates the parent directories that
		// createNewFile needs.
		assertFalse(Mixelrush.obbFileExists());
		assertTrue(obb.mkdirs());
		assertFalse(Mixelrush.obbFileExists());
		assertTrue(obb.delete() && obb.createNewFile());
		assertTrue(Mixelrush.obbFileExists());
	}

	@Test
	public void editableConfigIsCreatedOnceAndNeverOverwritten() throws Exception {
		String path = Mixelrush.getExternalPath();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data/com.valdano.mixelrush").getAbsolutePath(), path);
		// The data directory already exists by the time getExternalPath() returns.
		assertTrue(new File(path).isDirectory());
		assertFalse(Mixelrush.checkEditableConfigExists());
		Mixelrush.createEditableConfig("sound=on");
		// The second call, with different content, leaves the existing file alone, so it still
		// reads "sound=on".
		Mixelrush.createEditableConfig("sound=off");
		assertTrue(Mixelrush.checkEditableConfigExists());
		assertEquals("sound=on", new String(Files.readAllBytes(new File(path, "config/game.ini").toPath()), "UTF-8"));
	}

	@Test
	public void systemLanguageIsTheDefaultLocalesLanguage() {
		// The language code comes from the default locale, so France gives "fr".
		Locale.setDefault(Locale.FRANCE);
		assertEquals("fr", Mixelrush.getSystemLanguage());
	}

	@Test
	public void openUrlStartsAViewIntentOrSaysNoAppWasFound() {
		Mixelrush.openUrl("https://example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());

		// checkActivities(true) makes startActivity throw when no activity resolves the intent.
		// openUrl then shows an alert instead of failing.
		shadowOf(game.getApplication()).checkActivities(true);
		Mixelrush.openUrl("https://example.com/news");
		assertEquals("Application not found", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void showMsgShowsAnAlertWithAnOkButton() {
		Mixelrush.showMsg("Progress saved");
		// The main looper is idled before the dialog is read, so any work showMsg posted to it has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Progress saved", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void placementsOpenFullScreenAtOnceOrOnceLoaded() {
		// With true, the FullScreen activity starts at once and carries the placement tag as an
		// extra.
		Mixelrush.playhavenPlacement("level_end", true);
		Intent now = shadowOf(game).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), now.getComponent().getClassName());
		assertEquals("level_end", now.getStringExtra(FullScreen.PLACEMENT_TAG));

		// With false, the placement is preloaded first. PlayHaven was configured at start, so
		// Placement.preload calls contentLoaded straight away. The game's handling of that
		// callback logs under MixelsPlayhaven and starts FullScreen for the same tag.
		Mixelrush.playhavenPlacement("main_menu", false);
		Intent loaded = shadowOf(game).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), loaded.getComponent().getClassName());
		assertEquals("main_menu", loaded.getStringExtra(FullScreen.PLACEMENT_TAG));
		assertTrue(logged("MixelsPlayhaven").contains("PlayHaven contentLoaded"));
	}
}
