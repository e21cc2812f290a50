/*
 * On creation, loads the stored user's details and starts SynchronizeUpdate for that user with an
 * empty third argument; no layout is set.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zaltenor.asynctask.SynchronizeUpdate;
import com.zaltenor.config.User;

public class UpdateVersion extends Activity{
	
	
	
	User oUser=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		oUser= new User(UpdateVersion.this);
		oUser.GetUserInfo();
		
		new SynchronizeUpdate(UpdateVersion.this,oUser,"").execute();
		
	}

}
