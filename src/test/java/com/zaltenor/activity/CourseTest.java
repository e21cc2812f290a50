/*
 * Drives the app's course screens end to end under Robolectric against the server that ServerTest
 * provides, and checks each step on screen and also in the app's SQLite tables and files. Every
 * test starts from home() and moves through the library, outline, reader or dashboard with the
 * Screens helpers. Server data is changed with Courses.set to bring on refreshes and updates. The
 * private helpers at the end find views in the outline and reader, play the page script's part by
 * calling the JavaScript bridge directly, and read single values from the database. File paths and
 * URLs are built at run time from FlipickConfig.ContentRootPath and ServiceUrl, which all the
 * tests share.
 */
package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.download;
import static com.zaltenor.activity.Screens.exitStatus;
import static com.zaltenor.activity.Screens.find;
import static com.zaltenor.activity.Screens.libraryTile;
import static com.zaltenor.activity.Screens.page;
import static com.zaltenor.activity.Screens.read;
import static com.zaltenor.activity.Screens.runService;
import static com.zaltenor.activity.Screens.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zaltenor.config.Curriculum;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.custom_view.CustomActionBar;
import com.zaltenor.database.DatabaseInterface;
import com.zaltenor.stubserver.Content;
import com.zaltenor.stubserver.Content.Statement;
import com.zaltenor.stubserver.Courses;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The courses on the phone — library, download and update, open, read, highlights and notes, fit, media
 * assets, content players, progress on the LRS, the course dashboard and the expiry check.
 */
public class CourseTest extends ServerTest {

    /**
     * BOOK is the trial course, queried as course_id 102, whose tile also offers Buy.
     * DASHBOARD_BOOK is the bought course, queried as 101, which opens through its dashboard.
     */
    private static final String BOOK = "Physiology Essentials", DASHBOARD_BOOK = "Human Anatomy";

    // ---------------------------------------------------------------- the jobs

    @Test
    public void libraryShowsEachCourseAndRefreshBringsInWhatChanged() throws Exception {
        // Both tiles are checked before any refresh. The bought course offers only Download, while
        // the trial course also offers Buy.
        Activity library = Screens.library(home());
        View bought = libraryTile(library, DASHBOARD_BOOK);
        assertNotNull(find(bought, "Download"));
        assertNull(find(bought, "Buy"));
        View trial = libraryTile(library, BOOK);
        assertNotNull(find(trial, "Download"));
        assertNotNull(find(trial, "Buy"));
        // the course image the stand-in serves, saved at sign-in
        assertEquals(64, ((BitmapDrawable) image(bought).getDrawable()).getBitmap().getWidth());

        // The course is renamed on the server only. The refresh has to carry the new name into
        // both the grid and tbl_course.
        Courses.set(server, "102", "name", "Physiology Essentials, 2nd edition");
        library.findViewById(R.id.img_btn_refresh).performClick();
        // A refresh replaces the library screen. The checks below therefore go to the new activity
        // returned by Screens.next, and only once its grid adapter is set.
        Activity refreshed = Screens.next(library, 20000);
        assertTrue(Screens.waitFor(() -> ((GridView) refreshed.findViewById(R.id.grid_view)).getAdapter() != null, 10000));
        assertNotNull(find(libraryTile(refreshed, "Physiology Essentials, 2nd edition"), "Download"));
        assertEquals("Physiology Essentials, 2nd edition", query(refreshed, "select course_name from tbl_course where course_id = 102"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerKeepsTheLibrarysCourses() throws Exception {
        Activity library = Screens.library(home());
        // The courses are counted before the failing refresh so the test can show that no course
        // row was dropped.
        int courses = Screens.count(library, "select count(*) from tbl_course");
        // Nothing listens on port 1 of localhost, so the refresh request fails and the app reports
        // the failure with a toast.
        FlipickConfig.ServiceUrl = "http://localhost:1";
        // The toast record is cleared so that the wait below can only be satisfied by a toast from
        // this refresh.
        ShadowToast.reset();
        library.findViewById(R.id.img_btn_refresh).performClick();
        assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals(courses, Screens.count(library, "select count(*) from tbl_course"));
    }

    @Test
    public void downloadShowsProgressKeepsTheBookAndAFailedUpdateRollsBack() throws Exception {
        Activity library = Screens.library(home());
        find(libraryTile(library, BOOK), "Download").performClick();
        // Tapping Download first shows a confirmation, and only its positive button starts the
        // job.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to download this course?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Inside whileBusy the test looks at the download while it is still running: the
        // notification that NotifyService posts under id 102, and the tile's 0% label.
        Courses.whileBusy(server, () -> {
            runService(NotifyService.class);
            // The expected text is the course name without its last letter, and it is matched
            // exactly.
            assertEquals("Downloading..Physiology Essential", text(notification(102)));
            assertTrue(waitFor(() -> find(libraryTile(library, BOOK), "Downloading..0%") != null));
        });
        assertTrue(Screens.waitFor(() -> find(libraryTile(library, BOOK), "Open") != null, 10000));
        // Once the tile offers Open, the progress notification under id 102 must be gone.
        assertNull(notification(102));
        File zip = new File(FlipickConfig.ContentRootPath + "/DownloadsEpubs/102.zip");
        // The saved zip must be exactly as long as the file the server serves for course 102.
        assertEquals(new URL(FlipickConfig.ServiceUrl + "/content/course/102.zip").openStream().readAllBytes().length, zip.length());
        assertEquals("true", query(library, "select has_book_downloaded from tbl_course where course_id = 102"));
        // A finished download leaves has_downloading at "C". The failed update further down leaves
        // it at "N".
        assertEquals("C", query(library, "select has_downloading from tbl_course where course_id = 102"));

        // a new edition: the refresh offers the update; the network fails during it
        Courses.set(server, "102", "modified", "6/1/2024 10:00:00 AM");
        // The new modified value makes the refresh set is_update_present, and the tile then offers
        // Download again for the update.
        library.findViewById(R.id.img_btn_refresh).performClick();
        Activity refreshed = Screens.next(library, 20000);
        assertTrue(Screens.waitFor(() -> ((GridView) refreshed.findViewById(R.id.grid_view)).getAdapter() != null, 10000));
        assertEquals("true", query(refreshed, "select is_update_present from tbl_course where course_id = 102"));
        find(libraryTile(refreshed, BOOK), "Download").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The server is stopped after the update job is confirmed but before NotifyService runs,
        // so the transfer's connection fails.
        server.stop();
        runService(NotifyService.class);
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The toast carries the connection error, so the check looks for "refused" in it and
        // prints the whole toast if the word is absent.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
        assertTrue(Screens.waitFor(() -> find(libraryTile(refreshed, BOOK), "Download") != null, 5000));
        // After the rollback the job flag is back to "N", while is_update_present and
        // has_book_downloaded stay "true". The old book is kept and the update is still offered.
        assertEquals("N", query(refreshed, "select has_downloading from tbl_course where course_id = 102"));
        assertEquals("true", query(refreshed, "select is_update_present from tbl_course where course_id = 102"));
        assertEquals("true", query(refreshed, "select has_book_downloaded from tbl_course where course_id = 102"));
    }

    @Test
    public void openingACourseProcessesItsBookAndShowsItsOutline() throws Exception {
        // outline downloads and opens BOOK, so by the time the outline shows, the book has already
        // been processed.
        Activity outline = outline(BOOK);
        assertEquals(CurriculumMobileActivity.class, outline.getClass());
        assertEquals(List.of("Menu", BOOK, "Settings", "Foundations", "Review"), Screens.texts(outline));
        String epub = FlipickConfig.ContentRootPath + "/Courses/102/EPUB/";
        // Processing unpacks the zip into Courses/102/EPUB and then deletes the zip.
        assertFalse(new File(FlipickConfig.ContentRootPath + "/DownloadsEpubs/102.zip").exists());
        // The processed book lists its pages in 102.xml. The three page names must appear there
        // back to back, in reading order.
        String jobInfo = Files.readString(new File(epub + "102.xml").toPath());
        assertTrue(jobInfo, jobInfo.contains("<Page>page001.xhtml</Page><Page>page002.xhtml</Page><Page>page003.xhtml</Page>"));
        // Each page gets a link to the highlight script in the app's assets, which the highlight
        // and note tests depend on.
        assertTrue(Files.readString(new File(epub + "OPS/page001.xhtml").toPath()).contains("file:///android_asset/highlight/highlight.js"));
        // These are the curriculum and topic row counts that processing writes for course 102.
        assertEquals("2", query(outline, "select count(*) from tbl_curriculum where course_id = 102"));
        assertEquals("5", query(outline, "select count(*) from tbl_topic where course_id = 102"));

        // Expanding Foundations lists its topics, numbered 1 and 2, each followed by its
        // subtopics. The test waits until a subtopic appears.
        find(outline.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(outline).contains("Knee reflex video"), 5000));
        assertEquals(List.of("Menu", BOOK, "Settings", "Foundations", "1", "Introduction", "Welcome", "Key terms", "2", "Media",
                "Knee reflex video", "Heart beat animation", "Review"), Screens.texts(outline));

        // a new edition renames the course, and so its first page: opened after the update, the new book is processed
        String edition = "Physiology Essentials, 2nd edition";
        // Both a new name and a new modified value are set. The new name appears in page001's
        // heading, which lets the test tell the new book from the old one.
        Courses.set(server, "102", "name", edition);
        Courses.set(server, "102", "modified", "6/1/2024 10:00:00 AM");
        outline.onBackPressed();
        Activity library = Screens.next(outline, 5000);
        library.findViewById(R.id.img_btn_refresh).performClick();
        Activity refreshed = Screens.next(library, 20000);
        assertTrue(Screens.waitFor(() -> ((GridView) refreshed.findViewById(R.id.grid_view)).getAdapter() != null, 10000));
        // Right after the download, has_preprocess reads "N": the new book is only processed when
        // it is opened.
        download(refreshed, edition);
        assertEquals("N", query(refreshed, "select has_preprocess from tbl_course where course_id = 102"));
        find(libraryTile(refreshed, edition), "Open").performClick();
        // Welcome is the first subtopic, so its page is page001, which has now been rebuilt from
        // the new edition.
        ViewPagerMobileActivity reader = read(Screens.next(refreshed, 20000), "Foundations", "Welcome");
        assertTrue(url(reader).endsWith("/Courses/102/EPUB/OPS/page001.xhtml"));
        assertTrue(Files.readString(new File(epub + "OPS/page001.xhtml").toPath()).contains("<h1>" + edition + "</h1>"));
        // As on the first opening, the zip is removed once processing is done.
        assertFalse(new File(FlipickConfig.ContentRootPath + "/DownloadsEpubs/102.zip").exists());
    }

    @Test
    public void readerOpensTheSubtopicSwipesKeepsThePlaceAndBookmarks() throws Exception {
        Activity outline = outline(BOOK);
        // Key terms is subtopic 1 of topic 0 in section 0, and it is saved as current_page_no
        // "0,0,1".
        ViewPagerMobileActivity reader = read(outline, "Foundations", "Key terms");
        assertEquals("0,0,1", query(reader, "select current_page_no from tbl_course where course_id = 102"));
        assertTrue(url(reader).endsWith("/Courses/102/EPUB/OPS/page002.xhtml"));
        // Pager indexes follow the outline order: 0 is Welcome, 1 Key terms, 2 Knee reflex video,
        // 3 Heart beat animation, and 4 the next page after them. Media pages load generated HTML
        // under Videos or Animations rather than an EPUB page.
        swipe(reader, 2);
        assertTrue(url(reader).endsWith("/Courses/102/Videos/knee_reflex.html"));
        // The bookmark button is hidden on media pages and shown again on EPUB pages.
        assertEquals(View.GONE, bookmark(reader).getVisibility());
        // the summary is not in the trial: its page says so
        swipe(reader, 4);
        assertEquals("file:///android_asset/ProductBuy.html", url(reader));
        // Content outside the trial shows the app asset ProductBuy.html. Its text is read straight
        // from the assets to check the message.
        assertTrue(new String(reader.getAssets().open("ProductBuy.html").readAllBytes()).contains("part of the full course"));
        swipe(reader, 1);
        assertEquals(View.VISIBLE, bookmark(reader).getVisibility());

        // The first tap bookmarks Key terms and the second removes the bookmark. Each tap writes
        // is_bookmark on the topic row and shows its own toast.
        bookmark(reader).performClick();
        assertEquals("This page has been bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals("Y,1", query(reader, "select is_bookmark from tbl_topic where course_id = 102 and detail = 'Key terms'"));
        bookmark(reader).performClick();
        assertEquals("Bookmark of this page has been removed", ShadowToast.getTextOfLatestToast());
        assertEquals("N,1", query(reader, "select is_bookmark from tbl_topic where course_id = 102 and detail = 'Key terms'"));

        // Leaving the reader goes back to the outline, and the saved place is unchanged.
        reader.findViewById(R.id.layout_back_navigation).performClick();
        Activity back = Screens.next(reader, 5000);
        assertEquals(CurriculumMobileActivity.class, back.getClass());
        assertEquals("0,0,1", query(back, "select current_page_no from tbl_course where course_id = 102"));
    }

    @Test
    public void highlightsAndNotesRewriteThePageAndTheirTables() throws Exception {
        ViewPagerMobileActivity reader = read(outline(BOOK), "Foundations", "Welcome");
        // Highlights and notes are written into the page file itself, so each step checks both the
        // file and its table.
        File file = new File(FlipickConfig.ContentRootPath + "/Courses/102/EPUB/OPS/page001.xhtml");
        String head = "<head><title>Welcome</title></head>";
        String plain = "<body><div><p id=\"p1\">This course starts with the words you will meet on every page.</p></div></body>";
        // This is the body expected after a yellow highlight: the selected words are wrapped in a
        // span that carries the color and the paragraph id.
        String marked = plain.replace("the words", "<span class=\"highlight\" style=\"background-color:#ffeb0a\" data-para=\"p1\">the words</span>");

        // Every action starts from a selection, and the selection must bring up the highlight and
        // note bar.
        selectText(reader);
        reader.findViewById(R.id.txt_highlight).performClick();
        reader.findViewById(R.id.text_yellow).performClick();
        // The app hands the work to the page script through a javascript: URL. bridge then plays
        // the script's reply, passing the new head and body, the text and the paragraph id, and
        // the app saves both the page and a tbl_highlights row.
        assertEquals("javascript:SavePagewithHightedText()", url(reader));
        bridge(reader, "SavePagewithHightedText", head, marked, "the words", "p1");
        assertTrue(Files.readString(file.toPath()).contains(marked));
        // page_no 0 is the index of the Welcome page in the reader.
        assertEquals("the words|p1|#ffeb0a|0", query(reader, "select highlights_data || '|' || paragraph_id || '|' || highlight_color || '|' || page_no from tbl_highlights"));

        selectText(reader);
        reader.findViewById(R.id.txt_highlight).performClick();
        reader.findViewById(R.id.text_delete).performClick();
        assertEquals("javascript:removehighlightedText()", url(reader));
        // The removal reply sends back the paragraph id and the unmarked body. The file returns to
        // plain and the highlight row is deleted.
        bridge(reader, "RemoveHighLight", "p1", head, plain);
        assertTrue(Files.readString(file.toPath()).contains(plain));
        assertEquals("0", query(reader, "select count(*) from tbl_highlights"));

        // A note adds a pin image after the sentence. Its id, note_1, is also the key of the
        // tbl_notes row.
        String pinned = plain.replace("every page.", "every page.<img id=\"note_1\" class=\"note\" src=\"file:///android_asset/sticky-note-pin.png\"/>");
        selectText(reader);
        reader.findViewById(R.id.txt_note).performClick();
        // The note call passes the pin image asset to the page script.
        assertEquals("javascript:highlightNotesText(\"file:///android_asset/sticky-note-pin.png,25\")", url(reader));
        ((EditText) reader.findViewById(R.id.edt_notes)).setText("Ask about the terms");
        reader.findViewById(R.id.text_notes_save).performClick();
        assertEquals("javascript:SavePagewithNotesText()", url(reader));
        // The note text saved to the table comes from edt_notes, while the script's reply supplies
        // the rewritten page and the note id.
        bridge(reader, "SavePagewithNotesText", head, pinned, "note_1");
        assertTrue(Files.readString(file.toPath()).contains(pinned));
        assertEquals("Ask about the terms", query(reader, "select notes_data from tbl_notes where paragraph_id = 'note_1'"));

        // showNotesPallet is what the page script calls when a pin is tapped. The palette shows
        // the stored text, and the edit button updates the same row.
        bridge(reader, "showNotesPallet", "note_1");
        EditText shown = (EditText) reader.findViewById(R.id.showedit_notes);
        assertEquals("Ask about the terms", shown.getText().toString());
        shown.setText("Ask about tissues");
        reader.findViewById(R.id.text_notes_edit).performClick();
        assertEquals("Ask about tissues", query(reader, "select notes_data from tbl_notes where paragraph_id = 'note_1'"));

        // Delete first asks the script to remove the pin. The reply then restores the plain body,
        // and the note row is removed.
        bridge(reader, "showNotesPallet", "note_1");
        reader.findViewById(R.id.text_notes_delete).performClick();
        assertEquals("javascript:RemoveNotes('note_1')", url(reader));
        bridge(reader, "RemoveNotes", "note_1", head, plain);
        assertTrue(Files.readString(file.toPath()).contains(plain));
        assertEquals("0", query(reader, "select count(*) from tbl_notes"));
    }

    /** A topic page given by its pagelink alone (its stream url left unset) is stored with the page built for it. */
    @Test
    public void anInlineDocumentGivenByItsPageLinkIsStoredWithItsBuiltPage() throws Exception {
        // The outline is opened first so that course 102 is downloaded and processed, and so that
        // an activity is available to use as the context.
        Activity outline = outline(BOOK);
        File xml = new File(FlipickConfig.ContentRootPath, "inline_curriculum.xml");
        // The subtopic has a pagelink but no stream url.
        Files.writeString(xml.toPath(), "<curriculum><section><section_header>Unit 3</section_header><topic><topic_title>Charts</topic_title>"
                + "<subtopic type=\"inlinepdf\" PriceType=\"F\" Hide=\"N\"><description>Dosage chart</description>"
                + "<pagelink>inlinepdf/dosage_chart/index.html</pagelink></subtopic></topic></section></curriculum>");
        Curriculum curriculum = new Curriculum();
        // PreparingHTMLForVideo turns the loaded curriculum into the one that insertCurriculumInDB
        // stores, so the three calls have to run in this order.
        Curriculum loaded = curriculum.LoadCurriculumFromXml(xml.getPath(), "102", "reflowable", FlipickStaticData.oStaticCourse, "");
        curriculum.insertCurriculumInDB(outline, curriculum.PreparingHTMLForVideo(loaded, outline, FlipickStaticData.oStaticCourse, ""));
        String page = query(outline, "select page_link from tbl_topic where title = 'Charts'");
        assertTrue(page, page.endsWith("/Courses/102/inlinepdf/dosage_chart.html") && new File(page.replace("file://", "")).exists());
    }

    @Test
    public void fitToScreenAndToWidthRescaleTheFixedLayoutBook() throws Exception {
        // The dashboard course is the fixed-layout book whose fitcontent.css the fit buttons
        // rewrite.
        ViewPagerMobileActivity reader = read(dashboardOutline(), "Foundations", "Key terms");
        File css = new File(FlipickConfig.ContentRootPath + "/Courses/101/EPUB/OPS/fitcontent.css");
        // a 600x800 page on a 360x640 screen (640x360 turned)
        actionBar(reader).layout_get_fittopage().performClick();
        String fitPage = Files.readString(css.toPath());
        assertTrue(fitPage, fitPage.contains("{position: absolute !important;left:0.0px !important;top:79.999985px !important;"
                + "-webkit-transform-origin:0 0 !important;-webkit-transform:scale(0.6) !important;}}"));
        assertTrue(fitPage, fitPage.contains("{position:absolute !important;left:185.0px !important;top:0.0px !important;"
                + "-webkit-transform-origin:0 0 !important;-webkit-transform:scale(0.45) !important;}}"));
        // Rewriting the CSS restarts the reader, which reopens on the same page, page002.
        ViewPagerMobileActivity again = (ViewPagerMobileActivity) Screens.next(reader, 5000);
        assertTrue(Screens.waitFor(() -> url(again) != null && url(again).endsWith("/Courses/101/EPUB/OPS/page002.xhtml"), 5000));

        // For fit to width, the expected 1.0666667 equals 640/600, the turned width over the page
        // width. The upright rule is anchored at 0,0 with scale 0.6 = 360/600.
        actionBar(again).layout_get_fittowidth().performClick();
        String fitWidth = Files.readString(css.toPath());
        assertTrue(fitWidth, fitWidth.contains("-webkit-transform:scale(1.0666667) !important;"));
        assertTrue(fitWidth, fitWidth.contains("left: 0px !important;top: 0px !important;-webkit-transform-origin:0 0 !important;-webkit-transform:scale(0.6)"));
    }

    @Test
    public void aSubtopicsMediaIsDownloadedForOfflineUseAndDeleted() throws Exception {
        Activity outline = outline(BOOK);
        find(outline.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(outline).contains("Heart beat animation"), 5000));
        // On a subtopic whose media is not saved yet, the asset icon downloads the media and opens
        // the reader on it.
        assetIcon(outline, "Heart beat animation").performClick();
        ViewPagerMobileActivity reader = (ViewPagerMobileActivity) Screens.next(outline, 20000);
        // The media is unpacked into the shared CommonFolder together with the common player, and
        // no Downloads folder is left behind.
        String common = FlipickConfig.ContentRootPath + "/Courses/CommonFolder/";
        assertTrue(new File(common + "heart_beat_en/heart_beat_main.html").exists());
        assertTrue(new File(common + "common_player/player.js").exists());
        assertFalse(new File(FlipickConfig.ContentRootPath + "/Downloads").exists());
        // Once the media is saved, is_asset_downloaded becomes Y, and zipurl holds the zip URL
        // followed by a comma and the local page.
        assertEquals("Y|heart_beat_en|" + FlipickConfig.ServiceUrl + "/content/asset/heart_beat.zip,file://" + common + "heart_beat_en/heart_beat_main.html",
                query(reader, "select is_asset_downloaded || '|' || asset_folder_name || '|' || zipurl from tbl_topic where course_id = 102 and detail = 'Heart beat animation'"));
        // The reader opens on index 3, which is the animation's page.
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.viewpager_mobile)).getCurrentItem());

        reader.findViewById(R.id.layout_back_navigation).performClick();
        Activity back = Screens.next(reader, 5000);
        find(back.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(back).contains("Heart beat animation"), 5000));
        // When the asset is already saved, the same icon offers deletion instead, behind a
        // confirmation.
        assetIcon(back, "Heart beat animation").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("After deleting this animation it will not play in offline mode unless you download it again, do you still want to continue?",
                shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !new File(common + "heart_beat_en").exists(), 5000));
        // After the delete, the flag is back to N and zipurl holds only the remote URL again.
        assertTrue(Screens.waitFor(() -> query(back, "select is_asset_downloaded || '|' || zipurl from tbl_topic where course_id = 102 and detail = 'Heart beat animation'")
                .equals("N|" + FlipickConfig.ServiceUrl + "/content/asset/heart_beat.zip"), 5000));

        // a video is saved as its own file, which the delete removes
        assetIcon(back, "Knee reflex video").performClick();
        Activity video = Screens.next(back, 20000);
        // A video is saved as a single mp4 file in CommonFolder instead of being unpacked.
        File mp4 = new File(common + "knee_reflex.mp4");
        assertTrue(mp4.exists());
        video.findViewById(R.id.layout_back_navigation).performClick();
        Activity last = Screens.next(video, 5000);
        find(last.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(last).contains("Knee reflex video"), 5000));
        assetIcon(last, "Knee reflex video").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !mp4.exists(), 5000));
    }

    @Test
    public void contentPlaysFromThePageAndClosingReturnsToIt() throws Exception {
        // Playback is started by the page script, so bridge calls PlayContent with the asset
        // folder, its URL and its type.
        ViewPagerMobileActivity reader = read(outline(BOOK), "Foundations", "Knee reflex video");
        String video = FlipickConfig.ServiceUrl + "/content/media/knee_reflex.mp4";
        bridge(reader, "PlayContent", "knee_reflex", video, "N", "mp4video", "", "N");
        // An mp4video opens PlayMp4VideoContent, which loads the URL into its XWalkView.
        PlayMp4VideoContent player = (PlayMp4VideoContent) Screens.next(reader, 5000);
        assertEquals(video, shadowOf((XWalkView) player.findViewById(R.id.webview_mp4)).getLastLoadedUrl());
        // The player's own page closes it through its bridge, and the reader comes back on the
        // video's page.
        Screens.page(player, R.id.webview_mp4, "AndroidFunction", "CloseWebviewPopup");
        reader = (ViewPagerMobileActivity) Screens.next(player, 5000);
        assertTrue(url(reader).endsWith("/Courses/102/Videos/knee_reflex.html"));

        swipe(reader, 3);
        String animation = FlipickConfig.ServiceUrl + "/content/media/heart_beat/heart_beat_en/heart_beat_main.html";
        // An animation opens WebviewPopupActivity instead, and that screen's back button returns
        // to the reader.
        bridge(reader, "PlayContent", "heart_beat_en", animation, "N", "animation", "", "N");
        Activity popup = Screens.next(reader, 5000);
        assertEquals(WebviewPopupActivity.class, popup.getClass());
        assertEquals(animation, shadowOf((android.webkit.WebView) popup.findViewById(R.id.webview_popup)).getLastLoadedUrl());
        popup.findViewById(R.id.imgview_back).performClick();
        reader = (ViewPagerMobileActivity) Screens.next(popup, 5000);
        // This effectively final copy lets the lambda in the wait below refer to the reassigned
        // reader.
        ViewPagerMobileActivity shown = reader;
        assertTrue(Screens.waitFor(() -> url(shown) != null && url(shown).endsWith("/Courses/102/Animations/heart_beat_en.html"), 5000));

        swipe(reader, 0);
        String figure = "file://" + FlipickConfig.ContentRootPath + "/Courses/102/EPUB/OPS/images/figure.png";
        // Tapping an image shows the figure in a popup. Closing it finishes only the popup, and
        // the reader stays open.
        bridge(reader, "DisplayImageInPopup", figure);
        Activity image = Screens.next(reader, 5000);
        assertEquals(figure, shadowOf((android.webkit.WebView) image.findViewById(R.id.fragment_browser_imagepopup)).getLastLoadedUrl());
        image.findViewById(R.id.btn_imgpopuclosebrowserfrag).performClick();
        assertTrue(image.isFinishing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void markingATopicCompletePostsItToTheLrsAndTheOutlineShowsIt() throws Exception {
        Activity outline = dashboardOutline();
        find(outline.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(outline).contains("Welcome"), 5000));
        // The status icon starts with the mark-as-complete drawable, and tapping it posts a
        // statement to the server.
        ImageView status = statusIcon(outline, "Welcome");
        assertEquals(R.drawable.mark_as_complete_pearson_blue, shadowOf(status.getBackground()).getCreatedFromResId());
        status.performClick();
        assertTrue(Screens.waitFor(() -> !Content.of(server).statements.isEmpty(), 10000));
        Statement done = Content.of(server).statements.get(0);
        // The statement's fields are compared together. The activity is the parent URL with /0
        // appended, and the type is module.
        assertEquals(List.of("asha.rao@example.com", "experienced", "http://6ZzgTlHHxSK_101/0", "module", "http://6ZzgTlHHxSK_101"),
                List.of(done.mbox(), done.verb(), done.activity(), done.type(), done.parent()));
        // Once the statement is posted, the icon switches to the completed drawable and
        // lrs_submitted is set to Y.
        assertTrue(Screens.waitFor(() -> shadowOf(statusIcon(outline, "Welcome").getBackground()).getCreatedFromResId() == R.drawable.completed_pearson_blue, 5000));
        assertEquals("Y", query(outline, "select lrs_submitted from tbl_topic where course_id = 101 and detail = 'Welcome'"));
    }

    @Test
    public void autoProgressIsQueuedSentByTheLrsServiceAndComesBackOnTheTileAndOutline() throws Exception {
        ViewPagerMobileActivity reader = read(outline(BOOK), "Foundations", "Welcome");
        // Leaving the first page queues three tbl_LRS rows with status NS. Nothing has been sent
        // to the server yet.
        swipe(reader, 1);
        assertEquals("Attempted,Answered,RequiredVariable", query(reader, "select group_concat(method_type) from tbl_LRS where status = 'NS'"));
        assertTrue(Content.of(server).statements.isEmpty());

        // the next start sends the queue
        Activity start = Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN));
        runService(LRSService.class);
        assertTrue(Screens.waitFor(() -> Content.of(server).statements.size() == 3, 10000));
        assertTrue(Screens.waitFor(() -> query(reader, "select count(*) from tbl_LRS").equals("0"), 5000));
        // The verb, activity and count of each statement are collected in the order they arrived.
        List<String> verbs = new ArrayList<>();
        for (Statement st : Content.of(server).statements)
            verbs.add(st.verb() + " " + st.activity() + " " + st.count());
        assertEquals(List.of("attempted http://6ZzgTlHHxSK_102 0", "answered http://6ZzgTlHHxSK_102/102 5",
                "experienced http://6ZzgTlHHxSK_102/0 0"), verbs);

        // on a fresh sign-in the library and the outline show the progress the LRS holds
        Activity splash = Screens.next(start, 1000);
        Activity home = Screens.next(splash, 10000);
        assertEquals(0, exitStatus(() -> Screens.settingsEntry(home, R.id.txt_de_register)));
        Activity library = Screens.library(home());
        // The progress on the fresh tile, 20 %, equals one in five, the number of topic rows for
        // this course, and it comes from the LRS.
        assertTrue(Screens.waitFor(() -> find(libraryTile(library, BOOK), "20 %") != null, 10000));
        download(library, BOOK);
        find(libraryTile(library, BOOK), "Open").performClick();
        Activity outline = Screens.next(library, 20000);
        find(outline.getWindow().getDecorView(), "Foundations").performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(outline).contains("Welcome"), 5000));
        // In the outline, only Welcome, the subtopic the LRS reported, shows its status icon.
        assertEquals(View.VISIBLE, statusIcon(outline, "Welcome").getVisibility());
        assertEquals(View.GONE, statusIcon(outline, "Key terms").getVisibility());
    }

    @Test
    public void aDashboardCourseShowsItsItemsAndEachOpensItsScreen() throws Exception {
        Activity dashboard = Screens.dashboard(home(), DASHBOARD_BOOK);
        ExpandableListView items = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
        // The adapter is set only once the dashboard's items have loaded.
        assertTrue(Screens.waitFor(() -> items.getExpandableListAdapter() != null, 10000));
        List<String> names = new ArrayList<>();
        // Group names are read from the Parent objects that the adapter returns.
        for (int i = 0; i < items.getExpandableListAdapter().getGroupCount(); i++)
            names.add(((Parent) items.getExpandableListAdapter().getGroup(i)).getDashboardItem_Name());
        assertEquals(List.of(DASHBOARD_BOOK, "Tests", "My test history", "Overall performance"), names.subList(0, 4));
        assertEquals("Downloads", names.get(names.size() - 1));

        assertEquals(AssignmentActivity.class.getName(), opened(dashboard, items, 1));
        assertEquals(TestHistoryActivity.class.getName(), opened(dashboard, items, 2));
        assertEquals(Overaallperformace.class.getName(), opened(dashboard, items, 3));
        // The position of Practice Test is looked up by name because it is not fixed.
        assertEquals(PracticeTest_Category.class.getName(), opened(dashboard, items, names.indexOf("Practice Test")));
        // Tapping the Downloads group only expands it and starts nothing. The next flat position
        // is its first child, which opens the asset URL with ACTION_VIEW.
        int downloads = names.size() - 1;
        items.performItemClick(null, downloads, downloads);
        assertTrue(items.isGroupExpanded(downloads));
        assertNull(started(dashboard));
        items.performItemClick(null, downloads + 1, downloads + 1);
        Intent file = started(dashboard);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(FlipickConfig.ServiceUrl + "/content/asset/knee_reflex.zip", file.getDataString());

        // Position 0, the course itself, opens its outline and leaves Dashboard.xml in the course
        // folder.
        items.performItemClick(null, 0, 0);
        Activity outline = Screens.next(dashboard, 20000);
        assertEquals(CurriculumMobileActivity.class, outline.getClass());
        assertTrue(Screens.texts(outline).containsAll(List.of(DASHBOARD_BOOK, "Foundations", "Review")));
        assertTrue(new File(FlipickConfig.ContentRootPath + "/Courses/101/Dashboard.xml").exists());
    }

    @Test
    public void theDailyExpiryCheckDisablesAnExpiredCourse() throws Exception {
        // Ravi's college gives its courses for a time; his sign-in shows its welcome video, seen to the end
        Activity welcome = home("ravi.kumar@example.com", "Ravi@123");
        // The welcome video is completed through the shadow's completion listener so that the app
        // moves on to home.
        shadowOf((android.widget.VideoView) welcome.findViewById(R.id.video_welcome_screen)).getOnCompletionListener().onCompletion(null);
        Activity home = Screens.next(welcome, 1000);
        Activity library = Screens.tile(home, "My Library");
        // The expiry check stores the day it ran, as M/d/yyyy, in preferences. The wait ends once
        // that value is today.
        String today = new SimpleDateFormat("M/d/yyyy").format(new Date());
        assertTrue(Screens.waitFor(() -> today.equals(FlipickConfig.getPrefrencesDate(library)), 10000));
        // Course 201 is past its expiry, so course_disable is Y.
        assertEquals("Y", query(library, "select course_disable from tbl_course where course_id = 201"));

        // the next day the check runs again: a course that was re-enabled meanwhile is disabled again
        FlipickConfig.setPrefrencesDate(library, "1/1/2024");
        DatabaseInterface db = new DatabaseInterface(library);
        // The course is re-enabled directly in the database, outside the app's own flows.
        db.getWritableDatabase().execSQL("update tbl_course set course_disable = 'N' where course_id = 201");
        // The restarted library runs the check again and moves the stored day back to today.
        Activity again = Screens.start(Library_Activity.class, new Intent());
        assertTrue(Screens.waitFor(() -> today.equals(FlipickConfig.getPrefrencesDate(again)), 10000));
        assertEquals("Y", query(again, "select course_disable from tbl_course where course_id = 201"));
        // the library no longer offers the expired course to download or open
        assertNull(find(again.getWindow().getDecorView(), "Fundamentals of Nursing"));
    }

    // ---------------------------------------------------------------- helpers

    /** The first image view under this one. */
    private static ImageView image(View view) {
        // The search is depth-first in child order. It returns null when no image view is found
        // under the view.
        if (view instanceof ImageView)
            return (ImageView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = image(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The notification the app shows under this id, or null. */
    private static Notification notification(int id) {
        // The value is read through Robolectric's shadow of the NotificationManager. It is null
        // when nothing is posted under the id, or once the notification has been cancelled.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification notification) {
        // The notification must be non-null and must carry EXTRA_TEXT.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Library → the course (downloaded first) → its outline. */
    private Activity outline(String course) throws Exception {
        Activity library = Screens.library(home());
        // The course is downloaded first, so its tile offers Open.
        download(library, course);
        find(libraryTile(library, course), "Open").performClick();
        return Screens.next(library, 20000);
    }

    /** Library → the dashboard course → its dashboard → its content → its outline. */
    private Activity dashboardOutline() throws Exception {
        // The dashboard item named after the course opens that course's outline.
        return Screens.dashboardItem(Screens.dashboard(home(), DASHBOARD_BOOK), DASHBOARD_BOOK);
    }

    /** The row icon (download, delete) of the outline's subtopic. */
    private static ImageView assetIcon(Activity outline, String subtopic) {
        return icon(outline, subtopic, R.id.img_asset_download_holder);
    }

    /** The row icon (mark complete, completed) of the outline's subtopic. */
    private static ImageView statusIcon(Activity outline, String subtopic) {
        return icon(outline, subtopic, R.id.img_status_holder);
    }

    /** The icon in the holder with this id, in the subtopic's row (the row numbers its icons' ids itself). */
    private static ImageView icon(Activity outline, String subtopic, int holder) {
        // The search starts at the subtopic's text view and climbs through the parents until one
        // of them contains the holder, which marks the row. The icon is the holder's first child.
        View row = find(outline.getWindow().getDecorView(), subtopic);
        while (row.findViewById(holder) == null)
            row = (View) row.getParent();
        return (ImageView) ((ViewGroup) row.findViewById(holder)).getChildAt(0);
    }

    private static void swipe(ViewPagerMobileActivity reader, int page) throws Exception {
        ((ViewPager) reader.findViewById(R.id.viewpager_mobile)).setCurrentItem(page);
        assertTrue(Screens.waitFor(() -> url(reader) != null, 5000));
    }

    private static CustomActionBar actionBar(ViewPagerMobileActivity reader) {
        return (CustomActionBar) reader.findViewById(R.id.action_bar);
    }

    private static ImageView bookmark(ViewPagerMobileActivity reader) {
        return actionBar(reader).getImageButtonBookMark();
    }

    /** Selects text on the shown page, as a long press would. */
    private static void selectText(ViewPagerMobileActivity reader) {
        // The selection must bring up the highlight and note layout.
        Screens.select(page(reader));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.note_hightlight_layout).getVisibility());
    }

    /** Does the page script's part: calls the bridge the shown page registered. */
    private static Object bridge(ViewPagerMobileActivity reader, String method, Object... args) throws Exception {
        // The method is invoked on the object that the shown page's view registered under the name
        // AndroidFunction.
        return Screens.call(page(reader), "AndroidFunction", method, args);
    }

    /** Taps the dashboard item at this position; returns the class of the screen it asked for. */
    private static String opened(Activity dashboard, ExpandableListView items, int position) {
        // The click uses the flat list position. The screen that gets started depends on the group
        // at that position.
        items.performItemClick(null, position, position);
        return started(dashboard).getComponent().getClassName();
    }

    /** The next screen the activity asked for, passing over the progress overlay; null if none. */
    private static Intent started(Activity activity) {
        Intent intent;
        // The progress overlay can be started before the target screen, so FlipickProgressBar
        // intents are skipped. The result is null once the queue runs out.
        do
            intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(FlipickProgressBar.class.getName()));
        return intent;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // An InterruptedException is turned into an AssertionError so that this can be used where
        // checked exceptions can't be thrown, such as inside the whileBusy lambda.
        try {
            return Screens.waitFor(condition, 5000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first column of the first row of the query on the app's database. */
    private static String query(Context context, String sql) {
        List<String> rows = Screens.query(context, sql);
        // The result is null when the query returns no rows. The selects above that concatenate
        // columns with || rely on this to compare several values as one string.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
