package com.calmetia.cabinboy;

import android.app.Activity;
import android.view.View;

/**
 * Native Java layer for Accept Button
 * 
 * In this case we need to call C++ layer onClick listener and then close 
 * Activity
 */
class AcceptListener implements View.OnClickListener {
	
	private Activity activity;
	private View.OnClickListener otherListener;
	
	public AcceptListener(Activity act, View.OnClickListener other) {
		activity = act;
		otherListener = other;
	}
	
	@Override
	public void onClick(View v) {
		// The wrapped listener runs first, then the activity closes.
		otherListener.onClick(v);
		activity.finish();
	}

}
