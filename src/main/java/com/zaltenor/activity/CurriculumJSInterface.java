/*
 * Bridges JavaScript in a Crosswalk web view to CurriculumActivity. Each annotated method casts
 * oCurriculumAct to CurriculumActivity and forwards its arguments to the matching method there.
 * Image popups, external content, page navigation, and action bar or highlight toggling are posted
 * with runOnUiThread. The other methods call straight through on whatever thread invokes the
 * bridge. Depending on the method, exceptions are printed, dropped without logging, or passed back
 * to the caller.
 */
package com.zaltenor.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.JavascriptInterface;

public class CurriculumJSInterface extends Activity 
{
	public List<String> PageXHTMLList=new ArrayList<String>();
	Activity oCurriculumAct;
	/**
	 * The activity passed here must be a CurriculumActivity, since every bridge method casts it
	 * and any other type fails with ClassCastException.
	 */
	CurriculumJSInterface(Activity activity)
	{
		oCurriculumAct=activity;
	}
	
	@JavascriptInterface
	public void GetParentViewURL()
	{
		((CurriculumActivity)oCurriculumAct).gotoDiscoverPage();
	}
	
	@JavascriptInterface
	public void startPracticeTest(final String TestMasterID)
	{
		((CurriculumActivity)oCurriculumAct).startPracticeTest(TestMasterID);
	}
	
	/**
	 * Any Throwable from playback is printed and is not passed back to the page.
	 */
	@JavascriptInterface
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

	@JavascriptInterface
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
	
	@JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath) 
	{
		// The popup call is posted to the UI thread, so this method returns to JavaScript before
		// the popup is shown.
		runOnUiThread(new Runnable()
	    {
	    	@JavascriptInterface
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
	
	@JavascriptInterface
	public void ShowActionBar() 
	{
		// Any Exception while toggling the action bar is caught and discarded without logging.
		runOnUiThread(new Runnable()
	    {
	    	@JavascriptInterface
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
	
	@JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url) 
	{
			((CurriculumActivity)oCurriculumAct).DisplayURL(url);
	}
	
	@JavascriptInterface
	public void OpenExternalContent(final String ArticulateUrl)
	{
		runOnUiThread(new Runnable()
	    {
	    	@JavascriptInterface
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
	
	@JavascriptInterface
	public void PageNavigate(final String PageLink) 
	{
		// The action bar is hidden before the page is set; both calls share one try, so if hiding
		// throws, the page change is skipped and nothing is logged.
		runOnUiThread(new Runnable()
	    {
	    	@JavascriptInterface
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
	 * Passes the page's head and body markup with the selected text and paragraph id so the
	 * activity can save the highlighted page.
	 */
	@JavascriptInterface
	public void SavePagewithHightedText(String OutHeadHTML,String OutBodyHTML,String SelectedText,String SelectParaId)
	{
		((CurriculumActivity)oCurriculumAct).SavePagewithHightedText(OutHeadHTML, OutBodyHTML, SelectedText, SelectParaId);
	}
	
	/**
	 * Passes the updated head and body markup together with the image id of the note marker.
	 */
	@JavascriptInterface
	public void SavePagewithNotesText(String OutHeadHTML,String OutBodyHTML,String ImgId)
	{
		((CurriculumActivity)oCurriculumAct).SavePagewithNotesText(OutHeadHTML,OutBodyHTML,ImgId);
	}
	
	@JavascriptInterface
	public void showNotesPallet(String ImageId)
	{
		((CurriculumActivity)oCurriculumAct).showNotesPallet(ImageId);
	}
	
	
	@JavascriptInterface
	public void RemoveNotes(String SelectParaId,String OuterHeadHtml,String OuterBodyHtml)
	{
		((CurriculumActivity)oCurriculumAct).RemoveNotesText(SelectParaId,OuterHeadHtml,OuterBodyHtml);
	}
	
	@JavascriptInterface
	public void RemoveHighLight(String SelectParaId,String OuterHeadHtml,String OuterBodyHtml)
	{
		((CurriculumActivity)oCurriculumAct).RemoveHighlightText(SelectParaId,OuterHeadHtml,OuterBodyHtml);
	}
	
	@JavascriptInterface
	public void HideHighlight() 
	{
		runOnUiThread(new Runnable()
	    {
	    	@JavascriptInterface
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
	
	
	/**
	 * Unlike most bridge methods, this one declares Exception, so a failure here propagates to the
	 * bridge instead of being caught.
	 */
	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception 
	{
		((CurriculumActivity)oCurriculumAct).DisplayErrorMessage(Message);
	}
}
