package com.zaltenor.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.JavascriptInterface;

/** This class is used to Attach JavaScriptInterface to Xwalk Webview and make necessary functionality to perform javascript action
 */

public class ViewPagerMobileActivityJSInterface_xwalk extends Activity {
	/**
	 * Activity that receives every call. Each method casts it to ViewPagerMobileActivity, so only
	 * that type may be passed to the constructor. The methods carry
	 * org.xwalk.core.JavascriptInterface, not the android.webkit annotation. The two are separate
	 * types, so swapping the import changes which annotation the methods hold.
	 */
	Activity oViewPagerMobileActivity;
	public List<String> PageXHTMLList = new ArrayList<String>();

	ViewPagerMobileActivityJSInterface_xwalk(Activity activity) {
		oViewPagerMobileActivity = activity;
	}

	/** GetParentViewURL function used to go to the Discover page */
	@JavascriptInterface
	public void GetParentViewURL() {

		((ViewPagerMobileActivity) oViewPagerMobileActivity).gotoDiscoverPage();
	}

	/** startPracticeTest Function Used to start a practice test for the given Test Id */
	@JavascriptInterface
	public void startPracticeTest(String TestMasterID) {
		((ViewPagerMobileActivity) oViewPagerMobileActivity)
				.startPracticeTest(TestMasterID);
	}

	/** DownloadContent Function Used to download external content */
	@JavascriptInterface
	public void DownloadContent(String downloadUrl) {
		// Any Throwable from the download, including Errors, is printed and dropped, so the script
		// sees a normal return.
		try {
			((ViewPagerMobileActivity) oViewPagerMobileActivity)
					.DownloadExternalContents(downloadUrl);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/** PlayContent Function Used to Play Content*/
	@JavascriptInterface
	public void PlayContent(String FolderName, String sdpath,
			String isOffLine, String contenttype, String ThumbPath, String isplayerembeded) {
		// All six string arguments pass through unchanged. As in DownloadContent, any failure is
		// only printed.
		try {
			((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayContents(FolderName,
					sdpath, isOffLine, contenttype, ThumbPath,isplayerembeded);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	/** DisplayImageInPopup Function Used to Display Image in PopUp Diailog */
	@JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath) {
		// Runs on the UI thread via runOnUiThread. Exception and Throwable are caught separately
		// but handled alike.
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

	/** PlayEncryptVideo Function Used to Play Protected Video */
	@JavascriptInterface
	public void PlayEncryptVideo(String FileName) {
		((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayEncryptVideo(FileName);
	}

	/** PlayEncryptedHuVideo Function Used to Play Protected HU Content */
	@JavascriptInterface
	public void PlayEncryptedHuVideo(String FolderName) {
		((ViewPagerMobileActivity) oViewPagerMobileActivity).PlayEncryptedHuVideo(FolderName);
	}

	/** ShowActionBar Function Used to toggle the action bar */
	@JavascriptInterface
	public void ShowActionBar() {
		runOnUiThread(new Runnable() {
			@JavascriptInterface
			public void run() {
				// Failures toggling the action bar are swallowed with no log.
				try {
					((ViewPagerMobileActivity) oViewPagerMobileActivity)
							.ShowHideActionBar();
				} catch (Exception e) {
				}
			}
		});
	}

	/** DisplayUrlInDefaultBrowser Function Used to Display External URL in Default Browser */
	@JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url) {
		((ViewPagerMobileActivity) oViewPagerMobileActivity)
				.DisplayURL(url);
	}

	/**PageNavigate function used to store PageNo upon page change*/
	@JavascriptInterface
	public void PageNavigate(final String PageLink) {
		runOnUiThread(new Runnable() {

			@JavascriptInterface
			public void run() {
				// hideActionBar must succeed for SetPage to run, since both share this try. A
				// failure in either is dropped without a trace, so the page number may go unsaved.
				try {

					((ViewPagerMobileActivity) oViewPagerMobileActivity)
							.hideActionBar();
					((ViewPagerMobileActivity) oViewPagerMobileActivity).SetPage(PageLink);

				}catch (Exception e) {
				}
			}
		});
	}

	/**DisplayErrorMessage Function Used to display exception message in foreground*/
	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception {
		((ViewPagerMobileActivity) oViewPagerMobileActivity).DisplayErrorMessage(Message);
	}


    /** OpenExternalContent Function Used to open external content*/
    @JavascriptInterface
    public void OpenExternalContent(final String ArticulateUrl) {
        // Opened on the UI thread. Errors are printed rather than passed back to the script.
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
	 * SavePagewithHightedText function used to update the html page with high
	 * light text
	 */

	@JavascriptInterface
	public void SavePagewithHightedText(String OutHeadHTML, String OutBodyHTML,
			String SelectedText, String SelectParaId) {
		((ViewPagerMobileActivity) oViewPagerMobileActivity).SavePagewithHightedText(
				OutHeadHTML, OutBodyHTML, SelectedText, SelectParaId);
	}
	/**SavePagewithNotesText function used to update the html page with Notes text*/

	  @JavascriptInterface
	  public void SavePagewithNotesText(String OutHeadHTML,String OutBodyHTML, String ImgId)
	  {
		  ((ViewPagerMobileActivity) oViewPagerMobileActivity).SavePagewithNotesText(OutHeadHTML, OutBodyHTML, ImgId);
	  }
	  
		/**Showing Notes Palette and set the ImgID
		 */
		@JavascriptInterface
		public void showNotesPallet(String ImageId) {
			((ViewPagerMobileActivity) oViewPagerMobileActivity).showNotesPallet(ImageId);
		}
	
	/**RemoveNotes function used to delete the notes text from page*/
	  @JavascriptInterface
	  public void RemoveNotes(String SelectParaId, String OuterHeadHtml, String OuterBodyHtml)
	  {

		  ((ViewPagerMobileActivity) oViewPagerMobileActivity).RemoveNotesText(SelectParaId,OuterHeadHtml,OuterBodyHtml);


	  }
	
	/**RemoveHighLight function used to delete the highlighted text from page*/

	   @JavascriptInterface
	  public void RemoveHighLight(String SelectParaId, String
	  OuterHeadHtml, String OuterBodyHtml) {
	 
		 ((ViewPagerMobileActivity) oViewPagerMobileActivity).RemoveHighlightText(SelectParaId,OuterHeadHtml,OuterBodyHtml);

	  }
	 
	/** Hide Highlight Function Used to hide highlighter pallete */
	@JavascriptInterface
	public void HideHighlight() {
		runOnUiThread(new Runnable() {
			@JavascriptInterface
			public void run() {
				// Failures are swallowed without logging, as in ShowActionBar.
				try {
					((ViewPagerMobileActivity) oViewPagerMobileActivity)
							.ShowHideHighlight();
				} catch (Exception e) {

				}
			}

		});

	}
}
