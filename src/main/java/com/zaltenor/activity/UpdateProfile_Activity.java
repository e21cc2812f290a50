/*
 * Sets up a profile form: onCreate inflates update_profile, then SetupUI binds the email, mobile,
 * college, city and state fields, the update button and the terms checkbox. The activity registers
 * itself as the click listener for both the button and the checkbox.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class UpdateProfile_Activity extends Activity implements View.OnClickListener {
	
	/**
	 * These fields stay null until SetupUI runs from onCreate.
	 */
	EditText txt_email_address, txt_mobile_no, txt_college, txt_city, txt_state;
	Button btn_update_profile;
	CheckBox chk_terms_condition;
	
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_profile);
		
		context = this;
		SetupUI();
		
	}
	
	public void SetupUI(){
		txt_email_address = (EditText) findViewById(R.id.txt_email_address);
		txt_mobile_no = (EditText) findViewById(R.id.txt_mobile_no);
		txt_college = (EditText) findViewById(R.id.txt_college);
		txt_city = (EditText) findViewById(R.id.txt_city);
		txt_state = (EditText) findViewById(R.id.txt_state);
		
		btn_update_profile = (Button) findViewById(R.id.btn_update_profile);
		chk_terms_condition = (CheckBox) findViewById(R.id.chk_terms_condition);
		
		btn_update_profile.setOnClickListener(this);
		chk_terms_condition.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

}
