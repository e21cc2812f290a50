package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Highlights;
import com.zaltenor.config.Notes;
import com.zaltenor.custom_view.CustomActionBar;
import org.xwalk.core.XWalkView;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements Animation.AnimationListener, View.OnClickListener {

	private static Context context;
	public int currentpage;
	public String PageLink = "";	
	Boolean ishighlightViewVisible = false;
	private ViewPager viewPager;
	CustomActionBar actionBar;
	LinearLayout notes_layout;
	EditText edt_notes;
	private RelativeLayout layout_curriculum_web_view_holder;	
	LinearLayout notesholder;
	EditText showedit_notes;
	XWalkView CurrentXWalkView = null;
	FragmentStatePagerAdapter adapter ;
	LinearLayout notehighlightholder;
	TextView txt_note;
	LinearLayout note_hightlight_layout;
	TextView txt_highlight;
	LinearLayout color_pallet_layout;
	String HighlightColor;
	int orientation;
	Boolean is_mobile = false;
	Boolean isFromCurriculum = false;
	public void PlayContents(String FolderName, String sdpath, String isOffLine, 
			String contenttype, String ThumbPath, String isplayerembeded)
					throws Throwable {		
		// Only pages whose Price_type is "F", in any case, can be played. Every other page gets
		// the store message.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equalsIgnoreCase("F")){
			if (isFromCurriculum){
				FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			}
			else{
				FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			}
			String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			if(sdpath.contains("?org"))	{
				if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true")) {
					// This keeps the text after "?org", and only for a purchased course. The
					// marker must be followed by text, because split drops a trailing empty piece
					// and index 1 would then throw.
					sdpath = sdpath.split("\\?org")[1];
				}
			}
			// The error shows only when nothing can be played. That means the content is not on
			// the SD card, the asset is not downloaded, and there is no internet.
			if(!sdcard.equalsIgnoreCase("Y") && !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y") && !ConnectionDetector.IsInternetAvailable(context)){
				FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
			}
			else{
				if (sdcard.equalsIgnoreCase("N") && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y")){
					// zipurl holds comma-separated fields, and the second one becomes the local
					// path. The value needs at least one comma.
					sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
				}
				try {
					//Check whether orientation is landscape or portrait
					int orn = getScreenOrientation();
					// getScreenOrientation returns ActivityInfo constants, where 0 is
					// SCREEN_ORIENTATION_LANDSCAPE and 8 is SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
					// Every other result, portrait or reverse portrait, takes this branch and
					// sends "P".
					if(orn != 0 && orn != 8){
						Intent intent; 
						if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
							intent = new Intent(context, PlayMp4VideoContent.class);
						else
							intent = new Intent(context, WebviewPopupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("FolderName",FolderName);
						bundle.putString("VideoPath",sdpath);
						bundle.putString("isAssetDownloaded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded);
						bundle.putString("isOffLine",isOffLine);
						bundle.putString("contenttype",FolderName);
						bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
						bundle.putString("CurrentPage",String.valueOf(currentpage));
						bundle.putString("Orientation","P");
						bundle.putString("Thumbnail",ThumbPath);
						bundle.putString("IsPlayerEmbeded", isplayerembeded);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					else{
						Intent intent;
						if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
							intent = new Intent(context, PlayMp4VideoContent.class);
						else
							intent = new Intent(context, WebviewPopupActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("FolderName",FolderName);
						bundle.putString("VideoPath",sdpath);
						bundle.putString("isAssetDownloaded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded);
						bundle.putString("isOffLine",isOffLine);
						bundle.putString("contenttype",contenttype);
						bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
						bundle.putString("CurrentPage",String.valueOf(currentpage));
						bundle.putString("Orientation","L");
						bundle.putString("Thumbnail",ThumbPath);
						bundle.putString("IsPlayerEmbeded", isplayerembeded);
						intent.putExtras(bundle);
						startActivity(intent);
					}  
				} catch (Throwable e) {
					throw e;
				} 
			}
		}
		else{
			FlipickError.DisplayErrorAsToast(context, "This content is not available with the free trial.You would need to go to the Store to buy the course.");
		}
	} 
	public void DownloadExternalContents(String downloadUrl)throws Throwable{
		// This hands the URL to whatever app handles ACTION_VIEW for it. startActivity throws
		// ActivityNotFoundException if no such app exists.
		Intent itnURL = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
	    startActivity(itnURL);
	}
	private void diplayAnimationpopup() {
    	String sdpath   = "";
		String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
		if (sdcard.equalsIgnoreCase("N") && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y")){
			// sdpath stays empty unless the asset is downloaded and the content is not on the SD
			// card.
			sdpath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
		}
    	 //Check whether orientation is landscape or portrait
		int orn = getScreenOrientation();
		// Same test as in PlayContents: 0 and 8 are the two landscape constants, so this branch
		// covers portrait and reverse portrait.
		if(orn != 0 && orn != 8){
			Intent intent; 
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
				intent = new Intent(context, PlayMp4VideoContent.class);
			else
				intent = new Intent(context, WebviewPopupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FolderName",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).FolderName);
			bundle.putString("VideoPath",sdpath);
			bundle.putString("isOffLine","N");
			bundle.putString("contenttype",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("CurrentPage",String.valueOf(currentpage));
			bundle.putString("Orientation","P");
			bundle.putString("Thumbnail","");
			bundle.putString("IsPlayerEmbeded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_player_embedded);
			intent.putExtras(bundle);
			startActivity(intent);
			// Unlike PlayContents, this closes the curriculum screen after starting the player.
			finish();
		} else{
			Intent intent;
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video"))
				intent = new Intent(context, PlayMp4VideoContent.class);
			else
				intent = new Intent(context, WebviewPopupActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FolderName",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).FolderName);
			bundle.putString("VideoPath",sdpath);
			bundle.putString("isOffLine","N");
			bundle.putString("contenttype",FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
			bundle.putString("CurrentPage",String.valueOf(currentpage));
			bundle.putString("Orientation","L");
			bundle.putString("Thumbnail","");
			bundle.putString("IsPlayerEmbeded", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_player_embedded);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}  
	}
    public void settingCurrentPage(String FolderName){
    	int currentposition = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			// The page key is the last path segment without its extension, e.g.
			// "OPS/xhtml/ch01.xhtml" gives "ch01". A segment with no "." makes lastIndexOf return
			// -1, and substring then throws.
			String foldername = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/")[FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/").length - 1].substring(0,FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/")[FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink.split("/").length - 1].lastIndexOf("."));
			// There is no break, so the last matching page wins. With no match, the pager goes to
			// position 0.
			if (FolderName.equals(foldername)){
				currentposition = i;
			}
		}
		if (is_mobile){
			layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
		}
		// The adapter is set before setCurrentItem, because the pager cannot move to a position
		// until it has an adapter.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentposition);
    }
	public void DisplayImageInPopup(String ImagePath) throws Throwable {	
		try {
			Intent intent = new Intent(getApplicationContext(), BrowserFragmentImagePopUp.class);
			Bundle bundle = new Bundle();
			bundle.putString("ImagePath", ImagePath);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Throwable e) {
			throw e;
		}
	}
    public void SetPage(String PageLink) {
		// Only the part before "#" is matched when a fragment is present. The match is a
		// case-insensitive substring test, and the first page that matches wins.
		String[] PageAry = PageLink.split("#");
		String PageName = PageAry[0];
		int page = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String XHTMLPAGE_NAME = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink;
			if (PageLink.contains("#")){
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageName.toLowerCase()) != -1) {
					page = i;
					break;
				}
			}
			else{
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageLink.toLowerCase()) != -1) {
					page = i;
					break;
				}
			}	
		}
		// When nothing matches, page stays 0, so the pager shows the first page.
		viewPager.setCurrentItem(page);
	}

	public void DisplayErrorMessage(String message) {
		FlipickError.DisplayErrorAsLongToast(context, message);
	}
	
	// Turns display rotation into an ActivityInfo orientation constant, also stores it in the
	// orientation field, and returns it.
	private int getScreenOrientation(){
	    int rotation = getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    // if the device's natural orientation is portrait:
	    if ((rotation == Surface.ROTATION_0
	            || rotation == Surface.ROTATION_180) && height > width ||
	        (rotation == Surface.ROTATION_90
	            || rotation == Surface.ROTATION_270) && width > height) {
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_180:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            case Surface.ROTATION_270:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            default:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;     
	                break;
	        }
	    }
	    // if the device's natural orientation is landscape or if the device
	    // is square:
	    else {
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_180:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            case Surface.ROTATION_270:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            default:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;        
	                break;
	        }
	    }
	    return orientation;
	}
	public String RemoveHighlightText(String ParagraphID, String OuterHeadHtml,
			String OuterBodyHtml) {
		Highlights oHighlights = new Highlights();
		// Rows are deleted by paragraph ID and the page index as text. addHLToDB stores PageNo in
		// the same form, so the two calls line up.
		oHighlights.deleteHighlightsfromDB(getApplicationContext(), ParagraphID, Integer.toString(currentpage));
		SaveRemovedHightedText(OuterHeadHtml, OuterBodyHtml);
		// This always returns null. The work is the database delete and the file rewrite.
		return null;
	}
	public String SaveRemovedHightedText(String highlightedOuterHeadHTML,	String highlightedOuterBodyHTML) { 
		// The XHTML and EPUB namespace declarations are stripped from the body markup before it is
		// written back into the page file.
		String s = highlightedOuterBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "")
				.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");			
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;		
		if(HtmlPath.contains("#")) HtmlPath = HtmlPath.split("#")[0];
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];		
		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			// The splice runs from the first "<head" through the end of "</body>", where 7 is the
			// length of "</body>". If either tag is missing, substring throws, the catch below
			// swallows it, and the file is left unwritten.
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + s);		
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			// Releases the swipe block set in shownoteshighlight.
			viewPager.setOnTouchListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}	
	public String SavePagewithHightedText(String highlightedHeadOuterHTML,
			String highlightedBodyOuterHtml, String hightedtext, String ParegraphId) {
		String s = highlightedBodyOuterHtml.replace(
				"xmlns=\"http://www.w3.org/1999/xhtml\"", "").replace(
				"xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
		
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;		
		if(HtmlPath.contains("#")) HtmlPath = HtmlPath.split("#")[0];
		String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			// Same splice as SaveRemovedHightedText: from the first "<head" to the end of the
			// first "</body>", replaced by the new head and body.
			String FindHeadBody = HTML.substring(indexHead, indexBody + 7);
			HTML = HTML.replace(FindHeadBody, highlightedHeadOuterHTML + s);		
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			// An empty highlight text still rewrites the page file, but no database row is added
			// for it.
			if(hightedtext != "" && !hightedtext.equals(""))
				addHLToDB(hightedtext,ParegraphId);
			viewPager.setOnTouchListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	public void addHLToDB(String hightedtext,String ParegraphId) {
		Highlights highlight = new Highlights();
		highlight.topicID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
		// The page index is stored as a string. RemoveHighlightText deletes by this same value.
		highlight.PageNo= Integer.toString(currentpage);
		highlight.HighlightsData = hightedtext;
		highlight.ParagraphID=ParegraphId;
		highlight.CourseID=FlipickStaticData.oStaticCourse.getCourse_id();
		highlight.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		highlight.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		// Each highlight stores the PageLink field and HighlightColor as they are at the moment of
		// the call.
		highlight.pageUrl = PageLink;
		highlight.HighlightColor=HighlightColor;
		highlight.insertHighlightsInDB(this);
	}
	public void shownoteshighlight() {
		ishighlightViewVisible=true;
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.GONE);
		// A touch listener returning true consumes every touch, so the pager cannot be swiped
		// while the note and highlight menu is open. The save methods release it by setting the
		// listener back to null.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		// Each call replaces the click listeners set by earlier calls, so repeated opens do not
		// stack handlers.
		txt_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notehighlightholder.setVisibility(View.VISIBLE);
				note_hightlight_layout.setVisibility(View.VISIBLE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible=false;
				edt_notes.setText("");
				String AssetsImagePath = "file:///android_asset/sticky-note-pin.png,25";
				// CurrentXWalkView must be non-null here, or load throws.
				CurrentXWalkView.load("javascript:highlightNotesText(\""+ AssetsImagePath + "\")", null);
				showNotes();
			}
		});
		txt_highlight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHighlight();
			}
		});
	}
	public void addNOTESToDB(String notestext,String ParegraphId) {
		Notes notes = new Notes();
		notes.PageNo = Integer.toString(currentpage);
		notes.NotesData = notestext;
		notes.Paragraph_id = ParegraphId;
		notes.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		notes.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		notes.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		notes.insertNotesInDB(this);
	}

	public void EditDelNotes(final String ImageId) {
		// Edit note
		findViewById(R.id.text_notes_edit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blank text skips the update and leaves the stored note as it was. The panel
				// closes either way.
				if (!showedit_notes.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(),0);
					Notes notes=new Notes();
					notes.updateNotesDataByParagraphId(
							getApplicationContext(),showedit_notes.getText().toString(),
							FlipickStaticData.oStaticCourse.getCourse_id(),
							ImageId);			
				}	
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible=false;
			}
		});
		findViewById(R.id.text_notes_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Pages are found by a tag equal to their position. currentpage is boxed to
				// Integer, so the tag must be an Integer too.
				View view =viewPager.findViewWithTag(currentpage);
				CurrentXWalkView = (XWalkView)view;
				CurrentXWalkView.load("javascript:RemoveNotes('" + ImageId + "')", null);
				notesholder.setVisibility(View.GONE);
				ishighlightViewVisible=false;
			}
		});
	}

	public void showNotes() {
		notes_layout.setVisibility(View.VISIBLE);
		findViewById(R.id.text_notes_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text skips the page-script save. The note panels are hidden either way.
				if (!edt_notes.getText().toString().equals("")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_notes.getWindowToken(),	0);
					CurrentXWalkView.load("javascript:SavePagewithNotesText()", null);
				}
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				notes_layout.setVisibility(View.GONE);
				ishighlightViewVisible=false;
				
			}
		});	
	}

	public void showDeleteNotes(final String ImageId) {
		ishighlightViewVisible=true;
		actionBar.hideActionBar();
		notesholder.setVisibility(View.VISIBLE);
		Notes notes=new Notes();
		notes.GetNotesDataByParagraphID(
				getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_id(),
				ImageId);
		// The EditText is filled from the note that GetNotesDataByParagraphID loaded into this
		// Notes object.
		showedit_notes.setText(notes.getNotesData());
		EditDelNotes(ImageId);
	}
	
	
}
