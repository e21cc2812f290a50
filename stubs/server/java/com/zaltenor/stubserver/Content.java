/*
 * Part of the stand-in for the app's web service (stubs/server): the content of the EPUB (Flipick)
 * courses, their dashboards and a small LRS (its id and credentials: stubs/server/data/course/lrs.xml).
 *
 * Endpoints:
 *   GET  /Content/Course/<CourseId>.zip    the course's book: the files of course/book/, the text ones
 *        with {{Base}} (this server's URL), {{CourseId}}, {{CourseName}} and {{Layout}} filled in
 *        (META-INF/container.xml, OPS/package.opf, the pages, OPS/curriculum.xml, OPS/script, OPS/images);
 *        {{Layout}} is the seed course's layout, reflowable by default; {{PracticeTest}} its first
 *        PracticeTest's id (the test a page's practice button starts), or none
 *   GET  /Content/Asset/<name>.zip         a subtopic's media for offline use: the files of course/assets/
 *        named <name>/... or <name>.<ext>, under their paths from assets/ (CommonFolder.zip is the players)
 *   GET  /content/media/<path>             a file of course/assets/ as it streams
 *   GET  /College/GetDashboardList/<UserId>?CourseId=   the course's dashboard items: its content, its
 *        tests, history and performance when it has tests, its practice entries, its media downloads
 *   POST /lrs/postDetails                  records a statement (JSON) that carries the LRS credentials
 *   GET  /lrs/getDetails?mbox=&verb=attempted&type=course&lrs=   each course the actor attempted, with
 *        its completion: the modules experienced of the count its required-variables statement gave
 *   GET  /lrs/getDetails?courseid=&mbox=&verb=experienced&type=module&lrs=   the modules experienced
 * The course list carries the LRSInfo: this LRS's URL, id and credentials.
 * For tests: Content.of(server).statements, every statement recorded, in order.
 */
package com.zaltenor.stubserver;

import static com.zaltenor.stubserver.ServerState.attrs;

import com.zaltenor.stubserver.ServerState.Attrs;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.ServerState.Test;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Content {

    /** One LRS statement: the actor's mbox, the verb, the activity id and type, the parent id, the slide count. */
    public record Statement(String mbox, String verb, String activity, String type, String parent, int count) {}

    private static final Map<StubServer, Content> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Path DATA = new File(System.getProperty("stubserver.data", "stubs/server/data"), "course").toPath();
    /** The activity ids of the app's statements start with this, then the course id. */
    private static final String ACTIVITY = "http://6ZzgTlHHxSK_";

    private final StubServer s;
    private final Attrs lrs;
    public final List<Statement> statements = Collections.synchronizedList(new ArrayList<>());

    private Content(StubServer s) {
        this.s = s;
        lrs = attrs(document(DATA.resolve("lrs.xml")).getDocumentElement());
    }

    static void register(StubServer s) {
        Content c = new Content(s);
        ALL.put(s, c);
        s.files.put("/content/course", c::book);
        s.files.put("/content/asset", r -> c.asset(r.tail()));
        s.routes.put("/college/getdashboardlist", c::dashboard);
        // A stream URL names a file of assets/: <file>, or <name>/<name_en>/<file> for an html player.
        s.files.put("/content/media", r -> c.media(r.tail()));
        for (File folder : DATA.resolve("assets").toFile().listFiles())
            for (File en : folder.isDirectory() ? folder.listFiles() : new File[0])
                s.files.put(("/content/media/" + folder.getName() + "/" + en.getName()).toLowerCase(Locale.ROOT),
                        r -> c.media(folder.getName() + "/" + en.getName() + "/" + r.tail()));
        s.routes.put("/lrs/postdetails", c::post);
        s.routes.put("/lrs/getdetails", c::details);
    }

    public static Content of(StubServer s) {
        return ALL.get(s);
    }

    /** The course list's LRSInfo block. */
    void lrsInfo(Xml x, Request r) {
        x.open("LRSInfo").el("URL", r.base() + "/lrs/").el("Id", lrs.get("id")).el("UserName", lrs.get("user"))
                .el("Password", lrs.get("password")).close("LRSInfo");
    }

    // ---------------------------------------------------------------- zips and media

    private byte[] book(Request r) {
        Course k = s.state.course(r.tail().replaceAll("\\.zip$", ""));
        if (k == null || !k.a().get("type").isEmpty())
            return null;
        Attrs a = k.a();
        String practice = "";
        for (Test t : k.tests())
            if (practice.isEmpty() && t.a().get("type").equals("PracticeTest"))
                practice = t.a().get("id");
        Map<String, String> tokens = Map.of("{{Base}}", r.base(), "{{CourseId}}", a.get("id"), "{{CourseName}}",
                a.get("name"), "{{Layout}}", a.get("layout").isEmpty() ? "reflowable" : a.get("layout"),
                "{{PracticeTest}}", practice);
        Path book = DATA.resolve("book");
        return zip(book, p -> true, p -> book.relativize(p), tokens);
    }

    /** The files of assets/ named <name>/... or <name>.<ext> (matched ignoring case: the path comes lower-cased). */
    private byte[] asset(String file) {
        String name = file.replaceAll("\\.zip$", "");
        Path assets = DATA.resolve("assets");
        byte[] zip = zip(assets, p -> assets.relativize(p).toString().toLowerCase(Locale.ROOT).matches(Pattern.quote(name) + "[/.].*"),
                p -> assets.relativize(p), Map.of());
        return zip.length > 22 ? zip : null;
    }

    private static byte[] zip(Path folder, Predicate<Path> take, Function<Path, Path> entry,
            Map<String, String> tokens) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).filter(take).sorted().toList()) {
                zip.putNextEntry(new ZipEntry(entry.apply(file).toString().replace(File.separatorChar, '/')));
                byte[] data = Files.readAllBytes(file);
                if (!tokens.isEmpty() && file.toString().matches(".*\\.(xml|opf|xhtml|html|js)")) {
                    String text = new String(data, StandardCharsets.UTF_8);
                    for (Map.Entry<String, String> t : tokens.entrySet())
                        text = text.replace(t.getKey(), t.getValue());
                    data = text.getBytes(StandardCharsets.UTF_8);
                }
                zip.write(data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A file of assets/ (its name matched ignoring case: the path comes lower-cased), or null. */
    private byte[] media(String path) {
        Path assets = DATA.resolve("assets");
        try (Stream<Path> files = Files.walk(assets)) {
            for (Path file : files.filter(Files::isRegularFile).toList())
                if (assets.relativize(file).toString().replace(File.separatorChar, '/').equalsIgnoreCase(path))
                    return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }

    // ---------------------------------------------------------------- dashboard

    /** GET /College/GetDashboardList/<UserId>?CourseId= */
    private String dashboard(Request r) {
        String root = "DashboardListResponse";
        User u = s.state.user(r.tail());
        College c = u == null ? null : s.state.college(u.get("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid UserId.");
        Course k = null;
        for (Course course : c.courses())
            if (course.a().get("id").equals(r.q("CourseId")))
                k = course;
        if (k == null)
            return Xml.error(root, "This course is not assigned to the student.");
        String id = k.a().get("id");
        Xml x = new Xml().open(root).status("Success", "Dashboard of " + k.a().get("name") + ".").open("DashboardItems");
        item(x, id + "-content", "epub", k.a().get("name"), k.a().get("description"), "").close("DashboardItem");
        if (!k.tests().isEmpty()) {
            item(x, id + "-tests", "scheduledtest", "Tests", k.tests().size() + " test(s) of this course.", "").open("Tests");
            for (Test t : k.tests())
                x.open("Test").el("TestMasterId", t.a().get("id")).el("TestName", t.a().get("name"))
                        .el("TestType", t.a().get("type")).el("Duration", t.a().get("duration")).close("Test");
            x.close("Tests").close("DashboardItem");
            item(x, id + "-history", "myhistory", "My test history", "The tests you have taken.", "").close("DashboardItem");
            item(x, id + "-performance", "overallperformance", "Overall performance", "Your results so far.", "").close("DashboardItem");
        }
        Practice practice = Practice.of(s);
        for (Attrs e : practice == null ? List.<Attrs>of() : practice.exams(id))
            item(x, e.get("id"), e.get("type"), e.get("name"), "Practice questions of this course.", e.get("selection"))
                    .close("DashboardItem");
        item(x, id + "-help", "help", "Help", "How to use the app.", "").close("DashboardItem");
        // The book's media, as its curriculum names them.
        NodeList subtopics = document(DATA.resolve("book/OPS/curriculum.xml")).getElementsByTagName("subtopic");
        boolean downloads = false;
        for (int i = 0; i < subtopics.getLength(); i++) {
            Element e = (Element) subtopics.item(i);
            if (e.getElementsByTagName("zipurl").getLength() == 0)
                continue;
            if (!downloads)
                item(x, id + "-downloads", "download", "Downloads", "Media of this course to keep.", "");
            downloads = true;
            String url = e.getElementsByTagName("zipurl").item(0).getTextContent().replace("{{Base}}", r.base());
            x.open("DownloadItem").el("CourseAssetId", id + "-" + i)
                    .el("Alias", e.getElementsByTagName("description").item(0).getTextContent())
                    .el("URL", url).el("FileName", url.replaceAll(".*/", "")).el("AssetType", "zip").close("DownloadItem");
        }
        if (downloads)
            x.close("DashboardItem");
        return x.close("DashboardItems").close(root).toString();
    }

    private static Xml item(Xml x, String id, String type, String alias, String info, String selection) {
        return x.open("DashboardItem").el("ID", id).el("Type", type).el("Alias", alias).el("Info", info).el("Selection", selection);
    }

    private static org.w3c.dom.Document document(Path file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- LRS

    /** POST /lrs/postDetails: records the statement when it carries this LRS's credentials. */
    private String post(Request r) {
        String json = r.text();
        if (!field(json, "user").equals(lrs.get("user")) || !field(json, "pwd").equals(lrs.get("password")))
            return "{\"error\":\"Invalid LRS credentials.\"}";
        String count = field(json, "count");
        statements.add(new Statement(field(json, "mbox"), object(json, "verb"), object(json, "activity"), field(json, "type"),
                object(json, "parent"), count.isEmpty() ? 0 : Integer.parseInt(count)));
        return "{\"status\":\"recorded\"}";
    }

    /** GET /lrs/getDetails: the modules experienced in a course, or the courses attempted with their completion. */
    private String details(Request r) {
        if (!lrs.get("id").equals(r.q("lrs")))
            return "{\"error\":\"There is no such LRS.\"}";
        if (r.q("type").equals("module"))
            return "{\"course\":{\"module\":[" + ids(experienced(r.q("mbox"), r.q("courseid"))) + "]}}";
        return completions(r.q("mbox"));
    }

    /** The value of the first "name":"value" in the JSON text, or "". */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /** The id of the object "name":{"id":"value"...}, or "". */
    private static String object(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\{\\s*\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    /** The distinct module ids the actor experienced in the course. */
    private Set<String> experienced(String mbox, String courseId) {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (statements) {
            for (Statement st : statements)
                if (st.mbox().equalsIgnoreCase(mbox) && st.verb().equals("experienced") && st.parent().equals(ACTIVITY + courseId))
                    ids.add(st.activity());
        }
        return ids;
    }

    private static String ids(Set<String> ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids)
            list.add("{\"id\":\"" + id + "\"}");
        return String.join(",", list);
    }

    /** Each course the actor attempted, with the share of its required modules experienced. */
    private String completions(String mbox) {
        Map<String, Integer> required = new LinkedHashMap<>();
        synchronized (statements) {
            for (Statement st : statements)
                if (st.mbox().equalsIgnoreCase(mbox) && st.verb().equals("attempted") && st.type().equals("course"))
                    required.putIfAbsent(st.activity().replace(ACTIVITY, ""), 0);
            for (Statement st : statements)
                if (st.mbox().equalsIgnoreCase(mbox) && st.verb().equals("answered") && required.containsKey(st.parent().replace(ACTIVITY, "")))
                    required.put(st.parent().replace(ACTIVITY, ""), st.count());
        }
        if (required.isEmpty())
            return "{}";
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : required.entrySet()) {
            int done = experienced(mbox, e.getKey()).size();
            int percent = e.getValue() == 0 ? 0 : Math.min(100, done * 100 / e.getValue());
            list.add("{\"id\":\"" + ACTIVITY + e.getKey() + "\",\"completion\":\"" + percent + " %\"}");
        }
        return "{\"course\":[" + String.join(",", list) + "]}";
    }
}
