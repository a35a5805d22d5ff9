/*
 * Collects a tip-friend code and returns it to the activity that started this screen. The send
 * button returns the code under "tipFriendCode" with RESULT_OK, but only when the field is
 * non-empty; empty input leaves the screen open. The dismiss button finishes without setting a
 * result, so the caller receives RESULT_CANCELED with no data.
 */
package com.beldelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldelix.app.R;
import com.beldelix.app.framework.AbstractActivity;

public class TipFriendDialog extends AbstractActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tip_dialog);
		
		TextView headerText = (TextView)findViewById(R.id.td_headerTextDialog);
		headerText.setTypeface(IcaApplication.getLightTypeFace(this));
		
		TextView plainText = (TextView)findViewById(R.id.td_plaintext);
		plainText.setTypeface(IcaApplication.getLightTypeFace(this));
		
		// Declared final so the anonymous click listener below can read it.
		final EditText codeEditText =(EditText)findViewById(R.id.editCode);
		//Find the button and set a click listener to it
		Button sendBtn = (Button)findViewById(R.id.sendBtn);
		sendBtn.setTypeface(IcaApplication.getBlackTypeFace(this));
		sendBtn.setOnClickListener(new OnClickListener() { 
		    public void onClick(View v) { 
				String tipFriendCode = codeEditText.getText().toString();
		    	// Only the empty string is rejected, so input made of spaces still counts as a
		    	// code.
		    	if(tipFriendCode!=null && !tipFriendCode.equals("")){
			    	Intent bundle = new Intent();
					bundle.putExtra("tipFriendCode",tipFriendCode);
					// The result must be set before finish for the caller to receive it.
					setResult(RESULT_OK, bundle); 
					finish();
		    	} 
		    } 
		});
		//Dismiss button
		ImageButton dismissBtn = (ImageButton)findViewById(R.id.dismissBtn);
		dismissBtn.setOnClickListener(new OnClickListener() {
			@Override
			
			public void onClick(View v) {
				// Clears managed dialog id 0, then finishes without a result.
				removeDialog(0);
				finish();
				
				
			}
		});

		
	}
	
	@Override
	public void setup() {

	}
	@Override
	public void tearDown() {
		
	}
}
