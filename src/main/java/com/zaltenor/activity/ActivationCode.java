/*
 * Lets the user enter a voucher code and redeem it in the background. onCreate loads the stored
 * user and sets free rotation, and setupUI sets the title and hint and registers this activity as
 * click listener on its controls. Pressing go with a blank or whitespace-only entry shows a toast.
 * Otherwise an ActivationCodeAsync is started with this activity, the user and the trimmed code.
 * The back controls and the system back key return to LandingPage_Activity.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.asynctask.ActivationCodeAsync;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.User;

public class ActivationCode extends Activity implements View.OnClickListener {

	Context context;
	private RelativeLayout layout_btn_menu,layout_btn_back_landingpage;
	private LinearLayout layout_back_navigation;
	private TextView txt_screen_title;
	Button btn_go;
	
	Button btn_qrcode;
	EditText edt_activation_code;
	User oUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_code_popup);
		// Full-sensor orientation lets the screen rotate to any orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		oUser = new User(this);
		oUser.GetUserInfo();
		setupUI();
	}

	private void setupUI() {
		context = this;
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);		
		edt_activation_code = (EditText) findViewById(R.id.txt_activation_code);		
		txt_screen_title.setText("Redeem Voucher");

		edt_activation_code.setHint("Redeem Voucher");

		btn_go = (Button) findViewById(R.id.btn_go);
		
		layout_btn_back_landingpage = (RelativeLayout) findViewById(R.id.layout_btn_back_landingpage);
		layout_btn_back_landingpage.setOnClickListener(this);
		
		btn_qrcode = (Button) findViewById(R.id.btn_qrcode);
		btn_qrcode.setOnClickListener(this);

		// setting onclcik listener
		btn_go.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the landing page is opened explicitly with
		// the reverse slide animation.
		super.onBackPressed();
		Intent oIntent = new Intent(ActivationCode.this,
				LandingPage_Activity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		finish();

	}

	// OnClick Events
	@Override
	public void onClick(View view) {

		if (btn_go == view) {
			// The entry is trimmed before its length is checked, so "   " counts as empty.
			if (edt_activation_code.getText().toString().trim().length() <= 0) {
				FlipickError
						.DisplayErrorAsToast(
								context,
								" Please enter your Redeem Voucher.");
			} else {
				ActivationCodeAsync oActivationCodeAsync = new ActivationCodeAsync(
						ActivationCode.this, oUser, edt_activation_code
								.getText().toString().trim());
				// The task runs on the shared thread pool rather than the default serial queue;
				// the parameter array is empty because the code is passed through the constructor.
				oActivationCodeAsync.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
			}

		}

		// This chain is separate from the go check, so a go click also passes through here and
		// matches none of its branches.
		if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(view, context);
		}
		else if (view == layout_back_navigation)
		{
			Intent oIntent = new Intent(ActivationCode.this,
					LandingPage_Activity.class);

			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			finish();

		}
		else if (view == layout_btn_back_landingpage)
		{
			Intent oIntent = new Intent(ActivationCode.this,
					LandingPage_Activity.class);

			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			finish();
			
		}

	}

}
