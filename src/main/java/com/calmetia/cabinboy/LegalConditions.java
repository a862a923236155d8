package com.calmetia.cabinboy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * LegalConditions module implementation
 * 
 * This object is responsible for showing Legal Conditions Dialog and 
 * catching clicks on Accept button, Terms of Use link and Privacy 
 * Policy link.
 */
public class LegalConditions implements View.OnClickListener{
	
	public static final String TAG = LegalConditions.class.getSimpleName();
	
	/**
	 * All state is static; setActivity must be called before show or resume, because both start
	 * activities from it.
	 */
	private static LegalConditions instance;
	private static Intent legalIntent;
	private static Activity activity;
	
	final public static String MESSAGE = "message";
	final public static String ACCEPT = "acceptText";
	final public static String TOS = "termsOfUseText";
	final public static String PP = "privacyPolicyText";
	
	private LegalConditions() {
		
	}
	
	public static LegalConditions getInstance() {
		if(instance == null) {
			instance = new LegalConditions();
		}
		return instance;
	}
	
	public void setActivity(Activity act) {
		activity = act;
	}
	
	/**
	 * The intent is built only on the first call, so texts passed on later calls are ignored and
	 * the first ones are shown again.
	 */
	public static void show(String message, String acceptText, String termsOfUse, String privacyPolicy) {
		// Initialize legalIntent if not initialized yet
		if(legalIntent == null) {
			legalIntent = new Intent();
			legalIntent.putExtra(MESSAGE, message);
			legalIntent.putExtra(ACCEPT, acceptText);
			legalIntent.putExtra(TOS, termsOfUse);
			legalIntent.putExtra(PP, privacyPolicy);
			legalIntent.setClass(activity, LegalConditionsDialog.class);
		}
		// Show dialog
		resume();
	}
	
	/**
	 * getInstance() is null until the dialog's onCreate has run.
	 */
	public static void pause() {
		LegalConditionsDialog.getInstance().pause();
	}
	
	/**
	 * The listener is set before the activity starts because the dialog reads it in onCreate.
	 */
	public static void resume() {
		// re-assign listener
		LegalConditionsDialog.setListener(getInstance());
		// call the activity with our previously initialized intent (legalIntent)
		activity.startActivity(legalIntent);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		// These ids are the views LegalConditionsDialog wires to this listener; each one forwards
		// to the native layer.
		case R.id.acceptButton:
			acceptButtonTapped();
			break;
		case R.id.tos:
			termsOfUseTapped();
			break;
		case R.id.pp:
			privacyPolicyTapped();
			break;
		default:
			Log.e(TAG, "NO KNOWN BUTTON WAS PRESSED");
		}
	}
	
	/**
	 * Implemented in the native layer.
	 */
	public static native void acceptButtonTapped();
	public static native void termsOfUseTapped();
	public static native void privacyPolicyTapped();
}
