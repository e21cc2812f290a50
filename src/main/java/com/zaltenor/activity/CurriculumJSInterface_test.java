/*
 * Exposes the same JavaScript bridge to CurriculumActivity, annotated with
 * android.webkit.JavascriptInterface so its methods are visible to a standard Android WebView.
 * Each method casts oCurriculumAct to CurriculumActivity and forwards to it. Popup, external
 * content, navigation, action bar and highlight calls are posted to the UI thread. It has no notes
 * methods; for annotations it offers only saving and removing highlights.
 */
package com.zaltenor.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CurriculumJSInterface_test extends Activity 
{
	public List<String> PageXHTMLList=new ArrayList<String>();
	
	Activity oCurriculumAct;
	
	/**
	 * Every method casts the given activity to CurriculumActivity, so it must be one.
	 */
	CurriculumJSInterface_test(Activity activity)
	{
		oCurriculumAct=activity;
	}
	
	@android.webkit.JavascriptInterface
	public void GetParentViewURL()
	{
		((CurriculumActivity)oCurriculumAct).gotoDiscoverPage();
	}
	
	@android.webkit.JavascriptInterface
	public void startPracticeTest(final String TestMasterID)
	{
		((CurriculumActivity)oCurriculumAct).startPracticeTest(TestMasterID);
	}
	
	/**
	 * Playback and download errors are printed and are kept from reaching the page.
	 */
	@android.webkit.JavascriptInterface
	public void PlayContent(String FolderName,String sdpath,String isOffLine,String contenttype,String ThumbPath,String isplayerembeded)
	{
		try
		{
			((CurriculumActivity)oCurriculumAct).PlayContents(FolderName, sdpath, isOffLine, contenttype, ThumbPath, isplayerembeded);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	@android.webkit.JavascriptInterface
	public void DownloadContent(String downloadUrl)
	{
		try
		{
			((CurriculumActivity)oCurriculumAct).DownloadExternalContents(downloadUrl);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	
	@android.webkit.JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath) 
	{
		// Runs the popup on the UI thread, so the bridge call returns before the popup is shown.
		runOnUiThread(new Runnable()
	    {
	    	@android.webkit.JavascriptInterface
	        public void run()
	        {
	        	try
	        	{
	        		((CurriculumActivity)oCurriculumAct).DisplayImageInPopup(ImagePath);
		        }
	        	catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        	catch (Throwable e)
				{
					e.printStackTrace();
				}
	    	}
	    });
	    
	}
	
	@android.webkit.JavascriptInterface
	public void ShowActionBar() 
	{
		runOnUiThread(new Runnable()
	    {
	    	@android.webkit.JavascriptInterface
	        public void run()
	        {
	        	try
	        	{
	        		((CurriculumActivity)oCurriculumAct).ShowHideActionBar();
		        }
	        	catch(Exception e)
	        	{
	        		
	        	}
	    	}
	    });
	}
	
	@android.webkit.JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url) 
	{
			((CurriculumActivity)oCurriculumAct).DisplayURL(url);
	}
	
	@android.webkit.JavascriptInterface
	public void OpenExternalContent(final String ArticulateUrl)
	{
		runOnUiThread(new Runnable()
	    {
	    	@android.webkit.JavascriptInterface
	        public void run()
	        {
	        	try
	        	{
	        		((CurriculumActivity)oCurriculumAct).OpenExternalContent(ArticulateUrl);
		        }
	        	catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        	catch (Throwable e)
				{
					e.printStackTrace();
				}
	    	}
	    });
	}		
	
	@android.webkit.JavascriptInterface
	public void PageNavigate(final String PageLink) 
	{
		// Hides the action bar and then sets the page inside one try; a failure while hiding skips
		// navigation and is discarded silently.
		runOnUiThread(new Runnable()
	    {
	    	@android.webkit.JavascriptInterface
	        public void run() 
	        {
	        	try
	        	{
	        		((CurriculumActivity)oCurriculumAct).hideActionBar();
	        		((CurriculumActivity)oCurriculumAct).SetPage(PageLink);
        		}
	        	catch(Exception e)
	        	{
	        		
	        	}
	        }
	    });	    
	}
	
	
	/**
	 * Declares Exception, so errors from displaying the message propagate to the caller instead of
	 * being caught here.
	 */
	@android.webkit.JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception 
	{
			((CurriculumActivity)oCurriculumAct).DisplayErrorMessage(Message);
	}
	
	@android.webkit.JavascriptInterface
	public void SavePagewithHightedText(String OutHeadHTML,String OutBodyHTML,String SelectedText,String SelectParaId)
	{
		((CurriculumActivity)oCurriculumAct).SavePagewithHightedText(OutHeadHTML, OutBodyHTML, SelectedText, SelectParaId);
	}
	
	@android.webkit.JavascriptInterface
	public void RemoveHighLight(String SelectParaId,String OuterHeadHtml,String OuterBodyHtml)
	{
		((CurriculumActivity)oCurriculumAct).RemoveHighlightText(SelectParaId,OuterHeadHtml,OuterBodyHtml);
	}
	
	/**
	 * Toggles highlight display on the UI thread and discards any Exception.
	 */
	@android.webkit.JavascriptInterface
	public void HideHighlight() 
	{
		runOnUiThread(new Runnable()
	    {
	    	@android.webkit.JavascriptInterface
	        public void run() 
	        {
	        	try
	        	{
	        		((CurriculumActivity)oCurriculumAct).ShowHideHighlight();
		        }
	        	catch(Exception e)
	        	{
	        		
	        	}
	        }
	    });	    
	}
}
