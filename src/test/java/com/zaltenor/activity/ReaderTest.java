package com.zaltenor.activity;

import static com.zaltenor.activity.Screens.find;
import static com.zaltenor.activity.Screens.libraryTile;
import static com.zaltenor.activity.Screens.loaded;
import static com.zaltenor.activity.Screens.page;
import static com.zaltenor.activity.Screens.question;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zaltenor.config.Assignment;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.SingleCourseAsyncTask;
import com.zaltenor.config.UpdatedDataFromSP;
import com.zaltenor.config.User;
import com.zaltenor.stubserver.Content;
import com.zaltenor.stubserver.Content.Statement;

import org.junit.Test;
import org.xwalk.core.XWalkView;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tablet reader, Clinical Learning and Articulate courses, a course opened directly, the MCQ popups. */
public class ReaderTest extends ServerTest {

    /**
     * Downloads the course from its library tile (confirming the dialog; the download service runs as the system
     * would start it), then opens it; returns the screen that opens.
     */
    private Activity downloadAndOpen(Activity library, String course) throws Exception {
        Screens.download(library, course);
        find(libraryTile(library, course), "Open").performClick();
        return Screens.next(library, 20000);
    }

    private static String courses() {
        return FlipickConfig.ContentRootPath + "/Courses/";
    }

    /** Does the page script's part: calls the bridge the shown page registered. */
    private static Object call(ViewPager pager, String method, Object... args) throws Exception {
        return Screens.call(page(pager), "AndroidFunction", method, args);
    }

    /** Clicks the shown view with this text, as a person taps it. */
    private static void tap(Activity screen, String text) {
        find(screen.getWindow().getDecorView(), text).performClick();
        Screens.idle();
    }

    @Test
    public void clinicalLearningCourse() throws Exception {
        Activity library = Screens.library(home());
        Activity cl = downloadAndOpen(library, "Clinical Examination Skills");
        assertEquals(CleanicalLearning.class, cl.getClass());
        String root = courses() + "103/External/CL_Examination";
        // Not bought: the course's page gets the trial parameters.
        assertEquals("file://" + root + "/index.html?CourseId=103&UserId=1&type=t", loaded(cl, R.id.cl_xwalkview));

        assertEquals("uid:Asha;cid:103;emailid:asha.rao@example.com",
                Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "GetLRSInfo"));

        // An animation module: copied with the common folder, its page and data decrypted, its media unswapped.
        String temp = courses() + "103/temp_decrypted/";
        String page = (String) Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "giveEncURL",
                "../module/anim01/anim01_main.html", "ani");
        assertEquals("file://" + temp + "anim01/anim01_main.html", page);
        File data = new File("stubs/server/data/external/CL_Examination/module/");
        assertEquals(Files.readString(data.toPath().resolve("anim01/anim01_main.html")),
                Files.readString(new File(temp + "anim01/anim01_main.html").toPath()));
        assertEquals(Files.readString(data.toPath().resolve("anim01/data/anim01.xml")),
                Files.readString(new File(temp + "anim01/data/anim01.xml").toPath()));
        assertArrayEquals(Files.readAllBytes(data.toPath().resolve("anim01/media/clips/heart.mp4")),
                Files.readAllBytes(new File(temp + "anim01/media/clips/heart.mp4").toPath()));
        assertTrue(new File(temp + "common_CL_en_01/common.css").exists());

        // A video module: the mp4 is unswapped into the temporary folder, the stored one stays as delivered.
        String video = (String) Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "giveEncURL",
                "../module/video01/lecture.mp4", "video");
        assertEquals("file://" + temp + "lecture.mp4", video);
        byte[] plain = Files.readAllBytes(data.toPath().resolve("video01/lecture.mp4"));
        assertArrayEquals(plain, Files.readAllBytes(new File(temp + "lecture.mp4").toPath()));
        assertFalse(Arrays.equals(plain, Files.readAllBytes(new File(root + "/module/video01/lecture.mp4").toPath())));

        // A finished module is queued for the LRS.
        Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "SetModuleComplete", "1", "Examining the heart");
        assertEquals(List.of("103|NS"), Screens.query(cl, "select course_id, status from tbl_LRS where method_type = 'CLModule'"));
        // The LRS service sends the queue: the course attempted with its two slides, then the module.
        Robolectric.buildService(LRSService.class).create().startCommand(0, 1);
        List<String> sent = new ArrayList<>();
        assertTrue(Screens.waitFor(() -> Content.of(server).statements.size() == 3, 10000));
        for (Statement st : Content.of(server).statements)
            sent.add(st.verb() + " " + st.activity() + " " + st.count());
        assertEquals(List.of("attempted http://6ZzgTlHHxSK_103 0", "answered http://6ZzgTlHHxSK_103/103 2",
                "experienced http://6ZzgTlHHxSK_103/1 0"), sent);

        Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "GoToCourse");
        assertEquals(Library_Activity.class, Screens.next(cl, 5000).getClass());
        assertTrue(cl.isFinishing());
    }

    @Test
    public void articulateCourse() throws Exception {
        Activity story = downloadAndOpen(Screens.library(home()), "The Living Cell");
        assertEquals(Articulate_Activity.class, story.getClass());
        // Its story page, with the launch parameters built from the LRS settings the course list gave.
        String lrs = FlipickConfig.getLRSUSERNAME(story) + FlipickConfig.getLRSPASSWORD(story);
        assertFalse(lrs.isEmpty());
        assertEquals("file://" + courses() + "104/External/story.html?endpoint=" + FlipickConfig.ServiceUrl + "/lrs/"
                + "&auth=Basic" + lrs + "&actor={\"name\":[\"Asha\"],\"mbox\":[\"asha.rao@example.com\"],\"objectType\":[\"Agent\"]}"
                + "&registration=" + FlipickConfig.LRSRegistrationID, loaded(story, R.id.articulate_webview));
        story.onBackPressed();
        assertEquals(Library_Activity.class, Screens.next(story, 5000).getClass());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletReader() throws Exception {
        Activity library = Screens.library(home());
        Activity reader = downloadAndOpen(library, "Physiology Essentials");
        assertEquals(CurriculumActivity.class, reader.getClass());
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        String ops = courses() + "102/EPUB/OPS/";
        // The pager holds the course's five pages and shows the first.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("file://" + ops + "page001.xhtml", shadowOf((WebView) page(pager)).getLastLoadedUrl());

        // The outline drawer lists the sections; a section opens its subtopics; a subtopic turns to its page.
        reader.findViewById(R.id.image_drawer).performClick();
        assertTrue(Screens.texts(reader).containsAll(List.of("Foundations", "Review")));
        tap(reader, "Foundations");
        assertTrue(Screens.waitFor(() -> Screens.texts(reader).contains("Key terms"), 5000));
        tap(reader, "Key terms");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("file://" + ops + "page002.xhtml", shadowOf((WebView) page(pager)).getLastLoadedUrl());

        // A link on the page turns to its page; a tapped figure opens full size.
        call(pager, "PageNavigate", "page001.xhtml");
        assertEquals(0, pager.getCurrentItem());
        call(pager, "DisplayImageInPopup", "file://" + ops + "images/figure.png");
        Activity figure = Screens.next(reader, 5000);
        assertEquals(BrowserFragmentImagePopUp.class, figure.getClass());
        assertEquals("file://" + ops + "images/figure.png", figure.getIntent().getStringExtra("ImagePath"));

        // The video page's Play button sends what its page holds; the player opens on the stream and closes.
        reader.findViewById(R.id.image_drawer).performClick();
        tap(reader, "Knee reflex video");
        assertEquals(2, pager.getCurrentItem());
        Matcher play = Pattern.compile("AndroidFunction\\.PlayContent\\('([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)'\\)")
                .matcher(Files.readString(new File(courses() + "102/Videos/knee_reflex.html").toPath()));
        assertTrue(play.find());
        call(pager, "PlayContent", play.group(1), play.group(2), play.group(3), play.group(4), play.group(5), play.group(6));
        Activity player = Screens.next(reader, 5000);
        assertEquals(PlayMp4VideoContent.class, player.getClass());
        assertEquals(FlipickConfig.ServiceUrl + "/content/media/knee_reflex.mp4", player.getIntent().getStringExtra("VideoPath"));
        player.findViewById(R.id.btn_imgpopuclosebrowserfrag).performClick();
        Screens.idle();
        assertTrue(player.isFinishing());

        // Highlight: select text on the first page, pick a colour; the page saves itself with the highlight.
        call(pager, "PageNavigate", "page001.xhtml");
        XWalkView first = page(pager);
        ActionMode selection = Screens.select(page(pager));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.notehighlightholder).getVisibility());
        reader.findViewById(R.id.txt_highlight).performClick();
        reader.findViewById(R.id.text_green).performClick();
        assertEquals("javascript:SavePagewithHightedText()", shadowOf((WebView) first).getLastLoadedUrl());
        String html = Files.readString(new File(ops + "page001.xhtml").toPath());
        String head = html.substring(html.indexOf("<head"), html.indexOf("</head>") + 7);
        String body = html.substring(html.indexOf("<body"), html.indexOf("</body>") + 7);
        String marked = body.replace("<p id=\"p1\">This course starts", "<p id=\"p1\"><span class=\"highlight\" "
                + "style=\"background-color:#3dd62f\" data-para=\"p1\">This course</span> starts");
        call(pager, "SavePagewithHightedText", head, marked, "This course", "p1");
        assertTrue(Files.readString(new File(ops + "page001.xhtml").toPath()).contains("data-para=\"p1\">This course</span>"));
        assertEquals(List.of("102|0|This course|p1|#3dd62f"), Screens.query(reader,
                "select course_id, page_no, highlights_data, paragraph_id, highlight_color from tbl_highlights"));
        selection.finish();
        Screens.idle();

        // Note: select text, write the note and save it; the page puts its pin and saves itself.
        selection = Screens.select(page(pager));
        reader.findViewById(R.id.txt_note).performClick();
        assertEquals("javascript:highlightNotesText(\"file:///android_asset/sticky-note-pin.png,25\")",
                shadowOf((WebView) first).getLastLoadedUrl());
        ((EditText) reader.findViewById(R.id.edt_notes)).setText("Learn these words first.");
        reader.findViewById(R.id.text_notes_save).performClick();
        assertEquals("javascript:SavePagewithNotesText()", shadowOf((WebView) first).getLastLoadedUrl());
        String pinned = marked.replace("</span> starts", "</span><img id=\"note_1\" class=\"note\" "
                + "src=\"file:///android_asset/sticky-note-pin.png\" width=\"25\"/> starts");
        call(pager, "SavePagewithNotesText", head, pinned, "note_1");
        assertTrue(Files.readString(new File(ops + "page001.xhtml").toPath()).contains("<img id=\"note_1\""));
        assertEquals(List.of("102|0|note_1|Learn these words first."),
                Screens.query(reader, "select course_id, page_no, paragraph_id, notes_data from tbl_notes"));
        selection.finish();
        Screens.idle();

        // Tapping the pin shows the note to edit or delete.
        call(pager, "showNotesPallet", "note_1");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.notesholder).getVisibility());
        EditText shown = (EditText) reader.findViewById(R.id.showedit_notes);
        assertEquals("Learn these words first.", shown.getText().toString());
        shown.setText("Learn these words before the summary.");
        reader.findViewById(R.id.text_notes_edit).performClick();
        assertEquals(List.of("Learn these words before the summary."), Screens.query(reader, "select notes_data from tbl_notes"));
        call(pager, "showNotesPallet", "note_1");
        reader.findViewById(R.id.text_notes_delete).performClick();
        assertEquals("javascript:RemoveNotes('note_1')", shadowOf((WebView) first).getLastLoadedUrl());
        call(pager, "RemoveNotes", "note_1", head, marked);
        assertEquals(List.of(), Screens.query(reader, "select notes_data from tbl_notes"));
        assertFalse(Files.readString(new File(ops + "page001.xhtml").toPath()).contains("note_1"));

        // Back returns to the library.
        reader.onBackPressed();
        assertEquals(Library_Activity.class, Screens.next(reader, 5000).getClass());
    }

    /**
     * Nothing in the app starts UpdatedDataFromSP or SingleCourseAsyncTask (and nothing sets SingleCourseID); they run
     * here from the library, as their code implies: the update re-syncs the courses, keeps what the device holds and
     * makes the downloaded course the current one; the single-course task opens that course's reader directly.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void openOneCourseDirectly() throws Exception {
        Activity reader = downloadAndOpen(Screens.library(home()), "Physiology Essentials");
        reader.onBackPressed();
        Activity library = Screens.next(reader, 5000);

        new UpdatedDataFromSP(library, null, null, "Library").execute();
        Activity updated = Screens.next(library, 20000);
        assertEquals(Library_Activity.class, updated.getClass());
        assertTrue(Screens.waitFor(() -> ((GridView) updated.findViewById(R.id.grid_view)).getAdapter() != null, 10000));
        assertEquals(4, ((GridView) updated.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertTrue(find(libraryTile(updated, "Physiology Essentials"), "Open") != null);
        assertEquals("102", FlipickStaticData.oStaticCourse.getCourse_id());

        User user = new User(updated);
        user.GetUserInfo();
        new SingleCourseAsyncTask(updated, user, FlipickStaticData.oStaticCourse, "Library").execute();
        Activity direct = Screens.next(updated, 20000);
        assertEquals(CurriculumActivity.class, direct.getClass());
        assertTrue(updated.isFinishing());
        ViewPager pager = (ViewPager) direct.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        List<String> tests = new ArrayList<>();
        for (Assignment a : ((FlipickApplication) direct.getApplication()).getAssignments())
            tests.add(a.getTestMasterId());
        assertEquals(List.of("1003", "1004"), tests);
    }

    /** The same update when the server cannot be reached: the library opens again with the courses it held. */
    @Test
    public void anUpdateThatCannotReachTheServerKeepsTheLibrarysCourses() throws Exception {
        Activity library = Screens.library(home());
        int courses = Screens.count(library, "select count(*) from tbl_course");
        FlipickConfig.ServiceUrl = "http://localhost:1";
        new UpdatedDataFromSP(library, null, null, "Library").execute();
        Activity updated = Screens.next(library, 20000);
        assertEquals(Library_Activity.class, updated.getClass());
        assertEquals(courses, Screens.count(updated, "select count(*) from tbl_course"));
    }

    /** My Library → Human Anatomy's Download → its dashboard → the dashboard's item with this name: the screen it opens. */
    private Activity humanAnatomy(String item) throws Exception {
        return Screens.dashboardItem(Screens.dashboard(home(), "Human Anatomy"), item);
    }

    /** On a tablet, Human Anatomy's summary page: its practice button starts the test of its subtopic; the test opens. */
    private Activity practiceFromTabletReader() throws Exception {
        Activity reader = humanAnatomy("Human Anatomy");
        assertEquals(CurriculumActivity.class, reader.getClass());
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        call(pager, "PageNavigate", "page003.xhtml");
        String summary = shadowOf((WebView) page(pager)).getLastLoadedUrl();
        assertTrue(summary, summary.endsWith("/page003.xhtml"));
        Matcher button = Pattern.compile("AndroidFunction\\.startPracticeTest\\('([^']*)'\\)")
                .matcher(Files.readString(new File(summary.replace("file://", "")).toPath()));
        assertTrue(button.find());
        call(pager, "startPracticeTest", button.group(1));
        return Screens.next(reader, 20000);
    }

    /** The tablet reader's practice button opens the practice test of the page's subtopic, as on the phone. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletPracticeTest() throws Exception {
        Activity mcq = practiceFromTabletReader();
        assertEquals(MainMCQView.class, mcq.getClass());
        assertTrue(Screens.texts(mcq).contains("Upper Limb Practice"));
        assertEquals("5001", question(mcq).getString("KEY_QUESTION_ID"));
        assertEquals(3, question(mcq).getInt("KEY_TOTAL_QUESTION"));
    }

    /** In review, the answer sheet's video icon on a wrong answer opens the question's solution video, which closes. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void mcqSolutionVideoPopup() throws Exception {
        Activity mcq = practiceFromTabletReader();
        mcq.findViewById(R.id.txt_next_btn).performClick();
        assertEquals("5002", question(mcq).getString("KEY_QUESTION_ID"));
        Activity result = Screens.submit(mcq, "A");
        Screens.result(result, "SetAction");
        Activity review = Screens.next(result, 5000);
        String sheet = (String) Screens.page(review, R.id.right_webview, "AndroidFunction", "CreateSummaryTable");
        assertTrue(sheet, sheet.contains("<i id='lique2' title='click here to see video.'"));
        assertFalse(sheet, sheet.contains("<i id='lique1'"));
        // The page's icon sends its question's number.
        Screens.page(review, R.id.right_webview, "AndroidFunction", "DisplayAnimation", "2");
        Activity video = Screens.next(review, 5000);
        assertEquals(MCQVideos_Activity.class, video.getClass());
        assertEquals(FlipickConfig.ServiceUrl + "/content/media/knee_reflex.mp4", loaded(video, R.id.mcq_xwalkview));
        video.findViewById(R.id.img_close_mcq_video).performClick();
        assertTrue(video.isFinishing());
    }

    /** A link in a test question opens as an annotation popup, which closes back to the test. */
    @Test
    public void mcqAnnotationPopup() throws Exception {
        Activity tests = humanAnatomy("Tests");
        ListView rows = (ListView) tests.findViewById(R.id.list_view);
        assertTrue(Screens.waitFor(() -> rows.getAdapter() != null, 5000));
        find(Screens.row(rows, "Anatomy Mock Test 1"), "Anatomy Mock Test 1").performClick();
        Activity mcq = Screens.next(tests, 20000);
        assertEquals(MainMCQView.class, mcq.getClass());

        // The second question's text holds a link: the page hands it to the popup.
        mcq.findViewById(R.id.txt_next_btn).performClick();
        String text = question(mcq).getString("KEY_QUESTION_TEXT");
        Matcher href = Pattern.compile("<a href=\"([^\"]*)\"").matcher(text);
        assertTrue(text, href.find());
        String link = FlipickConfig.ServiceUrl + "/content/media/heart_beat/heart_beat_en/heart_beat_main.html";
        assertEquals(link, href.group(1));
        Screens.page(mcq, R.id.left_webview, "AndroidFunction", "DisplayAnnotationInPopup", href.group(1));
        Activity annotation = Screens.next(mcq, 5000);
        assertEquals(AnnotationInPopup.class, annotation.getClass());
        assertEquals(link, loaded(annotation, R.id.xwalkview_sec));
        annotation.findViewById(R.id.btn_imgpopupclose).performClick();
        assertTrue(annotation.isFinishing());
    }

    /** A lecture of three 1024-byte blocks: stored with its first pair swapped and its last block in place. */
    @Test
    public void clinicalLearningVideoEndingInAnUnpairedBlockIsRestoredWhole() throws Exception {
        Activity cl = downloadAndOpen(Screens.library(home()), "Clinical Examination Skills");
        byte[] plain = Arrays.copyOf(Files.readAllBytes(new File("stubs/server/data/external/CL_Examination/module/video01/lecture.mp4").toPath()), 3072);
        byte[] stored = plain.clone();
        System.arraycopy(plain, 1024, stored, 0, 1024);
        System.arraycopy(plain, 0, stored, 1024, 1024);
        Files.write(new File(courses() + "103/External/CL_Examination/module/video01/lecture.mp4").toPath(), stored);
        Screens.page(cl, R.id.cl_xwalkview, "AndroidFunction", "giveEncURL", "../module/video01/lecture.mp4", "video");
        assertArrayEquals(plain, Files.readAllBytes(new File(courses() + "103/temp_decrypted/lecture.mp4").toPath()));
    }
}
