/*
 * Bridges script running in a WebView to the screen that hosts it: each @JavascriptInterface
 * method casts the stored activity to ViewPagerMobileActivity and passes its arguments on
 * unchanged. Calls that touch views (image popup, action bar, page change, external content,
 * highlight palette) are queued with runOnUiThread, while the rest run on whatever thread the
 * script calls from. Some forwards sit in try/catch blocks that print or drop the error, and the
 * others let it escape.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerMobileActivityJSInterface extends Activity{
	/**
	 * The hosting screen. Every method casts it to ViewPagerMobileActivity, so any other Activity
	 * makes each call throw ClassCastException, which is caught only where a try wraps the
	 * forward.
	 */
	Activity oViewPagerMobileActivity;
	public List<String> PageXHTMLList = new ArrayList<String >();

	ViewPagerMobileActivityJSInterface( Activity activity){
		oViewPagerMobileActivity=activity;
	}


	/**
	 * Runs on the calling thread with no try, so a failure in the activity is not caught here.
	 */
	@JavascriptInterface
	public void GetParentViewURL()
	{

		((ViewPagerMobileActivity) oViewPagerMobileActivity).gotoDiscoverPage();
	}


	@JavascriptInterface
	public void startPracticeTest(String TestMasterID)
	{
		((ViewPagerMobileActivity) oViewPagerMobileActivity).startPracticeTest(TestMasterID);
	}

	@JavascriptInterface
	public void DownloadContent(String downloadUrl)
	{
		// Catches Throwable, including errors, and prints it, so the script sees a normal return.
		try {
			((ViewPagerMobileActivity) oViewPagerMobileActivity).DownloadExternalContents(downloadUrl);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * All six values, including the flag-like isOffLine and isplayerembeded, arrive as strings and
	 * are passed through unparsed.
	 */
	@JavascriptInterface
	public void PlayContent(String FolderName,String sdpath,String isOffLine,String contenttype,String ThumbPath,String isplayerembeded)
	{
		try {
			((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayContents(FolderName, sdpath, isOffLine, contenttype, ThumbPath, isplayerembeded);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath)
	{
		// The method returns to the script before the popup is shown, and failures inside the task
		// are only printed.
		runOnUiThread(new Runnable() {
			@JavascriptInterface
			public void run() {
				try {
					((ViewPagerMobileActivity) oViewPagerMobileActivity).DisplayImageInPopup(ImagePath);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});	
	}
	@JavascriptInterface
	public void PlayEncryptVideo(String FileName)
	{
		((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayEncryptVideo(FileName);
	}

	@JavascriptInterface
	public void PlayEncryptedHuVideo(String FolderName)
	{
		((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayEncryptedHuVideo(FolderName);
	}


	/**
	 * The call goes to ShowHideActionBar, and exceptions from it are dropped silently.
	 */
	@JavascriptInterface
	public void ShowActionBar()
	{
		runOnUiThread(new Runnable() {
			@JavascriptInterface
			public void run() {
				try {
					((ViewPagerMobileActivity) oViewPagerMobileActivity).ShowHideActionBar();
				} catch (Exception e) {
				}
			}
		});
	}


	@JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url)
	{
		((ViewPagerMobileActivity) oViewPagerMobileActivity).DisplayURL(url);
	}
	/**PageNavigate function used to store PageNo upon page change*/
	@JavascriptInterface
	public void PageNavigate(final String PageLink) {
		// Hides the action bar and then records the page inside one task, and an exception in the
		// first step skips the second.
		runOnUiThread(new Runnable() {

			@JavascriptInterface
			public void run() {
				try {

					((ViewPagerMobileActivity) oViewPagerMobileActivity).hideActionBar();
					((ViewPagerMobileActivity) oViewPagerMobileActivity).SetPage(PageLink);

				}catch (Exception e) {
				}
			}
		});
	}
	/**
	 * The declared Exception is not caught here, so a failure in the activity propagates out of
	 * this call.
	 */
	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception
	{
		((ViewPagerMobileActivity) oViewPagerMobileActivity).DisplayErrorMessage(Message);
	}

	@JavascriptInterface
    public void OpenExternalContent(final String ArticulateUrl) {
        // The URL is captured as a final so the queued task can use it later.
        runOnUiThread(new Runnable() {
            @JavascriptInterface
            public void run() {
                try {
                    ((ViewPagerMobileActivity) oViewPagerMobileActivity).OpenExternalContent(ArticulateUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }
		
	  /**
	   * Head and body HTML, selection and paragraph id go straight through on the calling thread.
	   */
	  @JavascriptInterface
	  public void  SavePagewithHightedText(String OutHeadHTML,String OutBodyHTML, String SelectedText,String SelectParaId)
	  {
		  ((ViewPagerMobileActivity) oViewPagerMobileActivity).SavePagewithHightedText(OutHeadHTML, OutBodyHTML, SelectedText, SelectParaId);
	  }


	  
		/**Hiding Highlight Palette*/
		@JavascriptInterface
		public void HideHighlight() {
			// The palette change is queued on the UI thread, and errors from it are ignored.
			runOnUiThread(new Runnable() {
				@JavascriptInterface
				public void run() {
					try {
						((ViewPagerMobileActivity) oViewPagerMobileActivity).ShowHideHighlight();
					} catch (Exception e) {
					}
				}
			});
		}
	
	/**RemoveHighLight function used to delete the highlighted text from page*/
	  @JavascriptInterface
	  public void RemoveHighLight(String SelectParaId, String OuterHeadHtml,
			  String OuterBodyHtml) {
		 
		 ((ViewPagerMobileActivity) oViewPagerMobileActivity).RemoveHighlightText(SelectParaId,OuterHeadHtml,OuterBodyHtml);

	  }

}
