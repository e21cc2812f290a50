package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickIO;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Notes;
import com.zaltenor.custom_view.CustomActionBar;
import java.io.File;
import org.xwalk.core.XWalkView;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CurriculumActivity extends FragmentActivity implements Animation.AnimationListener, View.OnClickListener {

    String BookType = "";

    private ViewPager viewPager;
    EditText showedit_notes, edt_notes;
    LinearLayout notesholder, notes_layout, note_hightlight_layout, notehighlightholder, color_pallet_layout;
    TextView text_orange, text_red, text_green, text_voilet, text_yellow, text_aqua, text_delete;
    String HighlightColor;
    private int section_no;
    private int topic_no;
    int orientation;
    private int subtopic_no;
    private static Context context;

    CustomActionBar actionBar;
    private ActionMode mActionMode = null;


    @Override
    public void onActionModeFinished(ActionMode arg0) {
        mActionMode = null;
        super.onActionModeFinished(arg0);
    }

    // Posts to the UI thread so callers on any thread can touch the views. Any exception from
    // showDeleteNotes is swallowed, so a failure simply shows nothing.
    public void showNotesPallet(final String ImageId) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    showDeleteNotes(ImageId);
                } catch (Exception ex) {

                }

            }
        });
    }

    // Rewrites the current page's XHTML file on disk with the head and body markup passed in, then
    // stores the text typed in edt_notes under ImgId.
    public void SavePagewithNotesText(String OutHeadHTML, String OutBodyHTML, String ImgId) {
        String highlightedOuterBodyHTML;

        // Strip the namespace declarations before the markup is written back into the page
        highlightedOuterBodyHTML = OutBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
        highlightedOuterBodyHTML = highlightedOuterBodyHTML.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");


        String XhtmlName;
        String HtmlPath;
        // The page link may carry a fragment. Everything from "#" on is dropped and only the last
        // path segment is kept, so "Text/ch01.xhtml#p3" becomes "ch01.xhtml", resolved against
        // PathOPSEPUB.
        HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
        if (HtmlPath.contains("#")) {
            HtmlPath = HtmlPath.split("#")[0];
        }
        XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
        String HTML = "";
        try {
            String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
            HTML = FlipickIO.ReadHTMLFileText(DocPath);
            int indexHead = 0;
            int indexBody = 0;
            String FindHeadBody = "";
            indexHead = HTML.indexOf("<head");
            indexBody = HTML.indexOf("</body>");
            // Replace everything from <head up to and including </body>
            FindHeadBody = HTML.substring(indexHead, indexBody + 7);
            // Markup outside the replaced span, such as the doctype and the opening html tag, is
            // kept as it was.
            HTML = HTML.replace(FindHeadBody, OutHeadHTML + highlightedOuterBodyHTML);
            FlipickIO.WriteHTMLFileText(DocPath, HTML);
            // Reached only after the write succeeds; any exception above skips storing the note.
            this.addNOTESToDB(edt_notes.getText().toString(), ImgId);
            viewPager.setOnTouchListener(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // The database row is deleted before the file is rewritten. If the rewrite fails, the note is
    // gone from the database while its markup stays in the page.
    public void RemoveNotesText(String ImageId, String OuterHeadHtml, String OuterBodyHtml) {
        Notes obj = new Notes();
        obj.deleteNotesfromDB(this.getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id(), ImageId);
        SaveRemovedNotesText(OuterHeadHtml, OuterBodyHtml);
    }

    // The same head-to-body splice as SavePagewithNotesText, without touching the notes database;
    // it always returns null.
    public String SaveRemovedNotesText(String highlightedOuterHeadHTML, String highlightedOuterBodyHTML1) {
        String highlightedOuterBodyHTML = highlightedOuterBodyHTML1.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
        highlightedOuterBodyHTML = highlightedOuterBodyHTML.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

        String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
        if (HtmlPath.contains("#")) {
            HtmlPath = HtmlPath.split("#")[0];
        }
        String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length - 1];
        String HTML = "";
        try {
            String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
            HTML = FlipickIO.ReadHTMLFileText(DocPath);
            int indexHead = 0;
            int indexBody = 0;
            String FindHeadBody = "";
            indexHead = HTML.indexOf("<head");
            indexBody = HTML.indexOf("</body>");
            FindHeadBody = HTML.substring(indexHead, indexBody + 7);
            HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + highlightedOuterBodyHTML);
            FlipickIO.WriteHTMLFileText(DocPath, HTML);
            viewPager.setOnTouchListener(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    Boolean is_mobile = false;

    // The colour handlers are registered again on every call, replacing the previous ones. Each
    // handler applies the highlight through the page script and then asks the page to save, in
    // that order.
    public void showHighlight() {

        actionBar.hideActionBar();

        notehighlightholder.setVisibility(View.VISIBLE);
        notes_layout.setVisibility(View.GONE);
        color_pallet_layout.setVisibility(View.VISIBLE);


        text_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#3dd62f";
                // The colour goes inside a double-quoted JavaScript string, so it must not contain
                // a double quote.
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_aqua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#1ab3c4";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_voilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#3476fa";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);

                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#ffeb0a";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#eb8810";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HighlightColor = "#e85454";
                CurrentXWalkView.load("javascript:highlightText(\"" + HighlightColor + "\")", null);
                CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });

        text_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal goes only through the page script; no save call is issued from this
                // handler.
                CurrentXWalkView.load("javascript:removehighlightedText()", null);
                notehighlightholder.setVisibility(View.GONE);
                note_hightlight_layout.setVisibility(View.GONE);
                color_pallet_layout.setVisibility(View.GONE);
                notes_layout.setVisibility(View.GONE);
                ishighlightViewVisible = false;
            }
        });
    }

    Boolean ishighlightViewVisible = false;

    // Dismisses the keyboard and hides every notes and highlight panel. notesholder is hidden only
    // while the flag is false; the flag is then reset, so a second call always hides it.
    public void ShowHideHighlight() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showedit_notes.getWindowToken(), 0);
        viewPager.setOnTouchListener(null);
        if (!ishighlightViewVisible) {
            notesholder.setVisibility(View.GONE);
        }
        ishighlightViewVisible = false;
        notehighlightholder.setVisibility(View.GONE);
        note_hightlight_layout.setVisibility(View.GONE);
        color_pallet_layout.setVisibility(View.GONE);
        notes_layout.setVisibility(View.GONE);
    }

    // Set only in onActionModeStarted, to the page view tagged with currentpage; the highlight
    // handlers load script into it.
    XWalkView CurrentXWalkView = null;

    @Override
    @SuppressLint("NewApi")
    public void onActionModeStarted(ActionMode arg0) {

        // Only the first action mode is handled. Later ones are passed to super untouched until
        // onActionModeFinished clears mActionMode.
        if (mActionMode == null) {
            mActionMode = arg0;
            // EPUB3 books keep the default selection menu. For other books the menu is cleared
            // even when the page is not xhtml, in which case no highlight panel is shown either.
            if (!BookType.equals("EPUB3")) {
                if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type == null || FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("") || FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("xhtml")) {
                    // Page views are found by their index tag. The cast assumes the view for a
                    // null, empty or "xhtml" page type is an XWalkView.
                    View v = viewPager.findViewWithTag(currentpage);
                    CurrentXWalkView = (XWalkView) v;
                    shownoteshighlight();
                }

                // Suppress the default text selection menu
                Menu menu = arg0.getMenu();
                menu.clear();
            }
        }
        super.onActionModeStarted(arg0);

    }

    @SuppressLint("NewApi")
    public void onContextualMenuItemClicked(MenuItem item) {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    // An index into PageXHTMLList and also the tag of the matching page view.
    public int currentpage;

    public void OpenExternalContent(String articulateUrl) throws Throwable {

        if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
            articulateUrl = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + articulateUrl;
        else if (!articulateUrl.contains("http"))
            articulateUrl = "file://" + FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + articulateUrl;

        try {

            // The two branches differ only in the Orientation extra, "P" or "L". The 8 is
            // ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
            int orn = getScreenOrientation();
            // Anything other than landscape or reverse landscape opens in portrait
            if (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != 8) {
                // This activity finishes before the popup starts. The page index is sent as a
                // string extra, so the receiver has to parse it.
                finish();
                Intent oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VideoPath", articulateUrl);
                bundle.putString("VideoType", "ExternalContent");
                bundle.putString("CurrentPage", String.valueOf(currentpage));
                bundle.putString("Orientation", "P");
                oIntent.putExtras(bundle);
                startActivity(oIntent);
            } else {
                finish();
                Intent oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VideoPath", articulateUrl);
                bundle.putString("VideoType", "ExternalContent");
                bundle.putString("CurrentPage", String.valueOf(currentpage));
                bundle.putString("Orientation", "L");
                oIntent.putExtras(bundle);
                startActivity(oIntent);
            }
        }

        catch (Throwable e) {
            throw e;
        }
    }
    // Deletes the files of the subtopic addressed by section_no, topic_no and subtopic_no, which
    // are read when doInBackground runs. The static context must be an Activity, since
    // onPreExecute casts it.
    class DeleteAssestAsynkTask extends AsyncTask<String, String, String> {
        View view = null;

        public DeleteAssestAsynkTask(View v) {
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlipickStaticData.progressMessage = "Please wait...";
            FlipickProgressBar.StartProgressBar((Activity) context);
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                try {
                    // Audio goes to DeleteAudioFiles, the other inline document types go to
                    // DeleteDocFiles, and every other type goes to DeleteAsset.
                    String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                    if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage"))
                        if (Assest_type.equalsIgnoreCase("audio"))
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAudioFiles(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteDocFiles(context, is_mobile, orientation, BookType);
                    else
                        FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAsset(context, is_mobile, orientation, BookType);
                } catch (Throwable e) {
                    // Failures are reported through the static ThreadMessage. A null message is
                    // replaced with generic text so that onPostExecute sees a non-empty value.
                    if (e.getMessage() == null)
                        FlipickStaticData.ThreadMessage = "An error occured.";
                    else
                        FlipickStaticData.ThreadMessage = e.getMessage();


                }
            } catch (Exception e) {
                if (e.getMessage() == null)
                    FlipickStaticData.ThreadMessage = "An error occured.";
                else
                    FlipickStaticData.ThreadMessage = e.getMessage();

            }
            return null;
        }

        @SuppressLint("NewApi")
    	@Override
    	protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (FlipickStaticData.ThreadMessage == "") {


                // The view switches back to the download drawable only when no message was
                // recorded.
                view.setBackground(context.getResources().getDrawable(R.drawable.download_topic_pearson_blue));


            } else {
                FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
            }

            // Both statics are reset so the next task starts with no progress text and no error.
            FlipickStaticData.progressMessage = "";
            FlipickStaticData.ThreadMessage = "";
        }
    }
    
    // The context passed in is used for the progress bar, resources and toasts, and must be an
    // Activity because onPreExecute casts it.
    class DownloadAssestsAsync extends AsyncTask<String, String, String> {
        View view = null;
        Context context = null;

        public DownloadAssestsAsync(Context oContext, View v) {
            context = oContext;
            view = v;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlipickStaticData.progressMessage = "Please wait...";
            FlipickProgressBar.StartProgressBar((Activity) context);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                try {
                    String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                    if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt") || Assest_type.equalsIgnoreCase("audio") || Assest_type.equalsIgnoreCase("inlineimage"))
                        if (Assest_type.equals("audio"))
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAudioFiles(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadDocs(context, is_mobile, orientation, BookType);
                    else {
                        if (Assest_type.equalsIgnoreCase("whiteboardrecording"))

                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context, is_mobile, orientation, BookType);
                        else
                            FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context, is_mobile, orientation, BookType);

                    }
                } catch (Throwable e) {
                    // Errors are carried to onPostExecute through the static ThreadMessage; a null
                    // message gets fixed text.
                    if (e.getMessage() == null)
                        FlipickStaticData.ThreadMessage = "Null Pointer Execption";
                    else
                        FlipickStaticData.ThreadMessage = e.getMessage();

                }
            } catch (Exception e) {
                if (e.getMessage() == null)
                    FlipickStaticData.ThreadMessage = "Null Pointer Execption";
                else
                    FlipickStaticData.ThreadMessage = e.getMessage();

            }
            return "";
        }

        @SuppressLint("NewApi")
    	@Override
    	protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (FlipickStaticData.ThreadMessage == "") {
                try {
                    // The Downloads staging directory under ContentRootPath is removed after a
                    // successful download. A failure here is only logged and does not stop the
                    // view update.
                    FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This reads the indices again on the UI thread, so they must still point at the
                // subtopic that was downloaded.
                String Assest_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
                if (Assest_type.equalsIgnoreCase("inlineword") || Assest_type.equalsIgnoreCase("inlinepdf") || Assest_type.equalsIgnoreCase("inlineppt")) {

                    // The view switches to the delete drawable, and the subtopic is then opened
                    // through onClickForSubTopic.
                    view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));

                    onClickForSubTopic(view);

                } else {

                   view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
                    onClickForSubTopic(view);

                }

            } else {
                FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
            }

            // Cleared on both paths so that a stale error is not shown by the next task.
            FlipickStaticData.ThreadMessage = "";
            FlipickStaticData.progressMessage = "";
        }
    }
}
