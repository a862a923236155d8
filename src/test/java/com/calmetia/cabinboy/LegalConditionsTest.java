/*
 * Drives the legal-conditions dialog end to end under Robolectric. The game activity is set up,
 * LegalConditions.show() has it start LegalConditionsDialog, and the test builds that dialog from
 * the recorded intent. Taps are judged by two things: the messages logged under the GameNative
 * tag, which mark calls into the native layer, and whether the dialog is finishing.
 */
package com.calmetia.cabinboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valdano.mixelrush.Mixelrush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LegalConditionsTest {

	private Mixelrush game;
	private LegalConditionsDialog dialog;

	/** The dialog as the host starts it from the intent that show() asked for. */
	@Before
	public void showDialog() {
		// The game must exist before show(), because startDialog reads the dialog's intent from
		// the game's record of started activities.
		game = Robolectric.buildActivity(Mixelrush.class).setup().get();
		LegalConditions.show("Please accept our conditions", "Accept", "Terms of use", "Privacy policy");
		dialog = startDialog();
	}

	private LegalConditionsDialog startDialog() {
		// getNextStartedActivity takes the recorded intent off the queue, so each call here
		// matches one start of the dialog. The pause/resume test depends on resume() recording a
		// new start.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LegalConditionsDialog.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LegalConditionsDialog.class, intent).setup().get();
	}

	private String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Messages are joined with single spaces in logging order. Two link taps give
	 * "termsOfUseTapped privacyPolicyTapped", and no call gives "".
	 */
	private static String nativeCalls() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameNative")) {
			sb.append(item.msg).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void showOpensTheDialogWithTheFourTexts() {
		assertEquals("Please accept our conditions", text(R.id.message));
		assertEquals("Accept", text(R.id.acceptButton));
		assertEquals("Terms of use", text(R.id.tos));
		assertEquals("Privacy policy", text(R.id.pp));
	}

	@Test
	public void acceptReachesTheNativeLayerAndCloses() {
		dialog.findViewById(R.id.acceptButton).performClick();
		assertEquals("acceptButtonTapped", nativeCalls());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void linksReachTheNativeLayerAndLeaveTheDialogOpen() {
		dialog.findViewById(R.id.tos).performClick();
		dialog.findViewById(R.id.pp).performClick();
		assertEquals("termsOfUseTapped privacyPolicyTapped", nativeCalls());
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void backIsSwallowed() {
		// Both the down and the up event are sent, so the back press is covered whichever one the
		// dialog handles.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void pauseClosesTheDialogAndResumeOpensItAgain() {
		// pause() alone finishes the dialog. resume() starts a new one showing the same message,
		// so LegalConditions keeps the texts across the pause.
		LegalConditions.pause();
		assertTrue(dialog.isFinishing());
		LegalConditions.resume();
		dialog = startDialog();
		assertEquals("Please accept our conditions", text(R.id.message));
	}

	@Test
	public void anotherViewIsLoggedAndReachesNoNativeCall() {
		// A plain View carries none of the dialog's button ids, so onClick takes its fallback. It
		// writes one log line under LegalConditions.TAG and makes no GameNative call.
		LegalConditions.getInstance().onClick(new View(dialog));
		assertEquals("", nativeCalls());
		assertEquals("NO KNOWN BUTTON WAS PRESSED", ShadowLog.getLogsForTag(LegalConditions.TAG).get(0).msg);
	}
}
