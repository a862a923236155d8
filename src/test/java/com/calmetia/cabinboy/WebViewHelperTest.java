/*
 * Exercises WebViewHelper through a started game. displayWebView puts a single WebView into the
 * overlay layout at positions and sizes given as screen fractions, picks how to load the URL, and
 * removeWebView takes the view out again. Local pages are checked through loadDataWithBaseURL with
 * the "app:html" base. Remote or unresolved ones are checked through the last URL passed to
 * loadUrl. After each call the main looper is idled, so any work the helper posted has run before
 * the layout is read.
 */
package com.calmetia.cabinboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valdano.mixelrush.Mixelrush;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

	private LinearLayout layout;

	/** Starts the game, whose onCreate initializes the helper and adds the overlay layout. */
	private void startGame() {
		Mixelrush game = Robolectric.buildActivity(Mixelrush.class).setup().get();
		// Child 0 of the content view is the engine's GL view. Child 1 is the LinearLayout the
		// helper fills.
		layout = (LinearLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
	}

	private WebView display(float x, float y, String url) throws Exception {
		WebViewHelper.getInstance().displayWebView(x, y, 0.25f, 0.5f, url);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one child is expected after every display, including repeated ones, so a later
		// display reuses the WebView rather than adding another.
		assertEquals(1, layout.getChildCount());
		return (WebView) layout.getChildAt(0);
	}

	private static ShadowWebView.LoadDataWithBaseURL localPage(WebView view) {
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
		assertEquals("app:html", page.baseUrl);
		return page;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp")
	public void displayPlacesOneWebViewAtScreenFractionsAndRemoveTakesItAway() throws Exception {
		startGame();
		WebView first = display(0.1f, 0.1f, "https://example.com/a");
		WebView moved = display(0.5f, 0.25f, "https://example.com/b");
		// The same object comes back, so moving it only changes its layout parameters and its URL.
		assertSame(first, moved);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moved.getLayoutParams();
		// Each value is a fraction times a screen side at 1280 by 720: x 0.5 gives 640, y 0.25
		// gives 180, width 0.25 gives 320 and height 0.5 gives 360.
		assertEquals(640, params.leftMargin);
		assertEquals(180, params.topMargin);
		assertEquals(320, params.width);
		assertEquals(360, params.height);
		assertEquals("https://example.com/b", shadowOf(moved).getLastLoadedUrl());

		WebViewHelper.getInstance().removeWebView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void assetsComeFromTheExpansionZipElseFromTheApk() throws Exception {
		startGame();
		// With no expansion zip present, "assets/page.html" is read from the APK's assets.
		assertEquals("<p>from the apk</p>\n", localPage(display(0, 0, "assets/page.html")).data);

		// The zip is written where Mixelrush.getObbPath() points, and the game is started again so
		// the zip is in place when onCreate initializes the helper. Its entry then takes
		// precedence over the APK asset.
		File obb = new File(Mixelrush.getObbPath());
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("assets/page.html"));
			zip.write("<p>from the obb</p>".getBytes("UTF-8"));
		}
		startGame();
		assertEquals("<p>from the obb</p>\n", localPage(display(0, 0, "assets/page.html")).data);
	}

	@Test
	public void absolutePathsAreReadAndOtherUrlsLoadAsTheyAre() throws Exception {
		startGame();
		File file = File.createTempFile("page", ".html");
		Files.write(file.toPath(), "<p>from a file</p>".getBytes("UTF-8"));
		// The file has no trailing line break, yet the loaded data ends in one, so the helper adds
		// a line break after each line it reads.
		assertEquals("<p>from a file</p>\n", localPage(display(0, 0, file.getAbsolutePath())).data);

		// An absolute path that names no file is passed to loadUrl unchanged. A missing asset is
		// treated the same way.
		WebView view = display(0, 0, "/no/such/page.html");
		assertEquals("/no/such/page.html", shadowOf(view).getLastLoadedUrl());
		display(0, 0, "assets/missing.html");
		assertEquals("assets/missing.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void anAnchorIsCutOffAndKeepsTheWebViewFromNavigating() throws Exception {
		startGame();
		// The "#scores" fragment is cut off before loading. The client then claims the anchored
		// URL, so the WebView does not navigate to it.
		WebView view = display(0, 0, "https://example.com/rules#scores");
		assertEquals("https://example.com/rules", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/rules#scores"));

		// The client fetched earlier is still the WebView's client after this display. With no
		// anchor pending, it returns false for another URL and leaves the loading to the WebView.
		display(0, 0, "https://example.com/rules");
		assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/other"));
	}

	@Test
	public void displayBeforeInitializeThrows() throws Exception {
		// Clearing the private static instance field makes getInstance() return a helper with no
		// activity. displayWebView rejects that helper with the asserted message.
		Field instance = WebViewHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		try {
			WebViewHelper.getInstance().displayWebView(0, 0, 1, 1, "https://example.com/");
			fail();
		} catch (Exception e) {
			assertEquals("WebViewHelper::displayWebView() -> EXCEPTION: activity not initialized", e.getMessage());
		}
	}
}
