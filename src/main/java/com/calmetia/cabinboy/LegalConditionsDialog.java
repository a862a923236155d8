package com.calmetia.cabinboy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * LegalConditionsDialog java implementation
 * 
 * This class implements java layer for Legal Conditions Dialog.
 * It is responsible for populating Legal Conditions dialog layout
 * with values sent as Intent parameters.
 */
public class LegalConditionsDialog extends Activity {
	
	public static final String TAG = LegalConditionsDialog.class.getSimpleName();
	
	/**
	 * The most recently created dialog, or null before the first onCreate.
	 */
	public static LegalConditionsDialog getInstance() {
		return instance;
	}
	
	/**
	 * Static state shared with LegalConditions; the listener must be set before onCreate, which
	 * reads it.
	 */
	private static View.OnClickListener _listener;
	private static LegalConditionsDialog instance;
	private static String _message;
	private static String _accept;
	private static String _tos;
	private static String _pp;
	
	public static void setListener(View.OnClickListener listener) {
		_listener = listener;
	}
	
	public void pause() {
		finish();
	}
    
    /**
     * Returning true for every key consumes it, so Back never closes the dialog; it closes only
     * through Accept or pause().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown() -> catch BACK KEYCODE");
        }
        return true;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.legal_conditions);		
		
		// Get intent
		Intent intent = getIntent();
		// Read text from intent
		_message = intent.getExtras().getString(LegalConditions.MESSAGE);
		// The intent built by LegalConditions.show always carries all four extras.
		_accept = intent.getExtras().getString(LegalConditions.ACCEPT);
		_tos = intent.getExtras().getString(LegalConditions.TOS);
		_pp = intent.getExtras().getString(LegalConditions.PP);
		
		// Reference current dialog instance (singleton)
		instance = this;
		
		// Set Message text
		TextView message = findViewById(R.id.message);
		message.setText(_message);
		
		// Set Accept text and OnClickListener on it
		Button acceptButton = findViewById(R.id.acceptButton);
		acceptButton.setText(_accept);
		// Only Accept is wrapped, so only Accept finishes the dialog after the listener runs; the
		// tos and pp views leave it open.
		acceptButton.setOnClickListener(new AcceptListener(this, _listener));
		
		// Set terms of Use text and OnClickListener
		TextView tos = findViewById(R.id.tos);
		tos.setText(_tos);
		tos.setOnClickListener(_listener);
		
		// Set privacy policy text and OnClickListener
		TextView pp = findViewById(R.id.pp);
		pp.setText(_pp);
		pp.setOnClickListener(_listener);
	}

}
