/*
 * Bridges JavaScript calls into a CleanicalLearning screen. Each method carrying the xwalk
 * JavascriptInterface annotation casts the stored Activity to CleanicalLearning and delegates to
 * it, passing back any returned string. Any other Activity would fail with a ClassCastException on
 * the first call.
 */
package com.zaltenor.activity;

import android.app.Activity;

import org.xwalk.core.JavascriptInterface;

public class ClinicalLearing_JSInterface extends Activity {
	Activity oClinicalLearingActivity;
	
	/**
	 * The constructor is package-private, so only classes in this package can create the bridge.
	 */
	ClinicalLearing_JSInterface(Activity Temp){
		oClinicalLearingActivity = Temp;
	
	}
	
	@JavascriptInterface
	public void GoToCourse(){
		((CleanicalLearning)oClinicalLearingActivity).GoToCourse();
		
	}
	
	@JavascriptInterface
	public String GetLRSInfo(){
		return ((CleanicalLearning)oClinicalLearingActivity).GetLRSInfo();
	}
	
	@JavascriptInterface
	public String giveEncURL(String ModulePath,String ModuleType){
		return ((CleanicalLearning)oClinicalLearingActivity).GetInternalModulePath(ModulePath, ModuleType);
	}
	
	@JavascriptInterface
	public void SetModuleComplete(String SequenceNo, String topicName){
		((CleanicalLearning)oClinicalLearingActivity).PostLRSInfo(SequenceNo,topicName);
	}
	
	
	@JavascriptInterface
	public void GetModulePath(String ModulePath, String topictype){
		
		((CleanicalLearning)oClinicalLearingActivity).GetModulePath(ModulePath,topictype);
	}
	
}
