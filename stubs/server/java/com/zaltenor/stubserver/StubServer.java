/*
 * Stand-in for the app's web service (FlipickConfig.ServiceUrl), which can't be had: a small
 * working replacement on the JDK's HttpServer. Each URL the app builds (matched case-insensitively)
 * is answered from what ServerState holds and what the request sends, in the XML the app parses;
 * an unknown path gets 404 with an Error document. Vouchers are billing: every code is refused.
 * By hand, from the project root: java -cp <test classes> com.zaltenor.stubserver.StubServer [port]
 * (-Dstubserver.data=<folder holding seed.xml>, -Dstubserver.verbose=true logs each request line).
 */
package com.zaltenor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltenor.stubserver.ServerState.Attrs;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.ServerState.Invitation;
import com.zaltenor.stubserver.ServerState.Test;
import com.zaltenor.stubserver.ServerState.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Listens only on the loopback address, so only the same machine can reach it. Every request is
 * answered while holding one lock on the shared state, so answers come one at a time even though
 * the executor is a cached thread pool. All data comes from the seed file and lives only in
 * memory.
 */
public final class StubServer {

    /** Status codes of a circle invitation, handed to the app with the notification list. */
    private static final String ACCEPTED = "2", DECLINED = "3";
    private static final String XML = "application/xml; charset=utf-8";
    private static final String[][] HIERARCHY = { { "level", "LevelUniversities", "LevelId", "LevelName" },
            { "university", "UniversityDisciplines", "UniversityId", "UniversityName" },
            { "discipline", "DisciplineExams", "DisciplineId", "DisciplineName" },
            { "exam", "ExamSemesters", "ExamId", "ExamName" },
            { "semester", "SemesterCourses", "SemesterId", "SemesterName" } };

    /** One request: last path segment (the id of a path like /User/X/<id>), query (keys lower-cased), XML body, client address, base URL, body text. */
    record Request(String tail, Map<String, String> query, Document body, String client, String base, String text) {
        String q(String name) {
            return query.getOrDefault(name.toLowerCase(Locale.ROOT), "");
        }

        /** Text of the body's first element with this tag, or "". */
        String b(String tag) {
            NodeList nodes = body == null ? null : body.getElementsByTagName(tag);
            return nodes == null || nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
        }
    }

    final ServerState state;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final Map<String, Function<Request, String>> routes = new HashMap<>();
    /** Binary answers (zips), keyed and matched as routes are; a null answer is a 404. */
    final Map<String, Function<Request, byte[]>> files = new HashMap<>();

    private StubServer(int port) throws Exception {
        state = new ServerState(new File(System.getProperty("stubserver.data", "stubs/server/data"), "seed.xml"));
        routes.put("/user/authenticateuser", this::authenticate);
        routes.put("/user/getwelcomescreendetails", this::welcome);
        routes.put("/user/getnotifications", this::notifications);
        routes.put("/user/forgotpassword", this::forgotPassword);
        routes.put("/college/getcollegehierarchies", this::hierarchies);
        routes.put("/college/getregistrationsettings", this::registrationSettings);
        routes.put("/user/registeruser", this::register);
        routes.put("/college/getcollegelist", this::collegeList);
        routes.put("/college/getiscollegeidvalidwithip", this::ipCheck);
        routes.put("/user/getuserdetailbyemail", this::userByEmail);
        routes.put("/user/assignactivationcodecoursestouser", this::activationCode);
        routes.put("/user/updatecircleinvitation", this::updateInvitation);
        routes.put("/user/deregisteruserdevice", this::deregister);
        routes.put("/studentcourse/getstudentcourselist", this::courseList);
        routes.put("/studentcourse/getstudentcoursetestlist", this::testList);
        Store.register(this);
        External.register(this);
        Assessments.register(this);
        Practice.register(this);
        Content.register(this);
        Circles.register(this);
        Challenges.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on this loopback port (0: a free one). */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in web service at http://localhost:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (Boolean.getBoolean("stubserver.verbose"))
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            String route = path, tail = "";
            if (!routes.containsKey(route) && !files.containsKey(route) && route.lastIndexOf('/') > 0) {
                tail = route.substring(route.lastIndexOf('/') + 1);
                route = route.substring(0, route.lastIndexOf('/'));
            }
            Function<Request, String> handler = routes.get(route);
            synchronized (state) {
                byte[] image = thumbnail(path);
                byte[] file = files.containsKey(route) ? files.get(route).apply(request(ex, tail)) : null;
                if (image != null)
                    send(ex, 200, "image/png", image);
                else if (file != null)
                    send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/zip", file);
                else if (handler == null)
                    send(ex, 404, XML, Xml.error("ErrorResponse", "There is no service at " + ex.getRequestURI().getPath() + "."));
                else {
                    String answer = handler.apply(request(ex, tail));
                    send(ex, 200, answer.startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8" : XML, answer);
                }
            }
        } catch (Exception e) {
            send(ex, 500, XML, Xml.error("ErrorResponse", e.toString()));
        } finally {
            ex.close();
        }
    }

    private static Request request(HttpExchange ex, String tail) throws Exception {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]).toLowerCase(Locale.ROOT), kv.length > 1 ? decode(kv[1]) : "");
            }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // A JSON body (the LRS's statements) is left to its handler as text.
        Document body = !text.trim().startsWith("<") ? null : DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(text)));
        String host = ex.getRequestHeaders().getFirst("Host");
        return new Request(tail, query, body, ex.getRemoteAddress().getAddress().getHostAddress(),
                "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()), text);
    }

    /** Percent-decoding only: the app sends e-mail addresses unencoded, so "+" stays "+". */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** /content/course/<id>.png and /content/college/<id>.png: a solid square in its seed colour. */
    private byte[] thumbnail(String path) throws IOException {
        Matcher m = Pattern.compile("/content/(course|college)/(\\w+)\\.png").matcher(path);
        if (!m.matches())
            return null;
        Object owner = m.group(1).equals("course") ? state.course(m.group(2)) : state.college(m.group(2));
        if (owner == null)
            return null;
        Attrs a = owner instanceof Course k ? k.a() : ((College) owner).a();
        // The thumbnail is generated, not stored: a 64 by 64 image filled with the seed's color
        // attribute, read as hex after its first character. The PNG bytes are rebuilt on every
        // request.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, Integer.parseInt(a.get("color").substring(1), 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String ok(String root, String message) {
        return new Xml().open(root).status("Success", message).close(root).toString();
    }

    /** E1 POST /User/AuthenticateUser: checks e-mail, password and (Login_CL) college; records the device. */
    private String authenticate(Request r) {
        String root = "AuthenticateUserResponse";
        User u = state.userByEmail(r.b("Email"));
        if (u == null || !u.get("Password").equals(r.b("Password")))
            return Xml.error(root, "Invalid email or password.");
        if (!r.b("CollegeId").isEmpty() && !r.b("CollegeId").equals(u.get("CollegeId")))
            return Xml.error(root, "This account is not registered with the selected college.");
        // Only the device id is recorded here; no session or token is issued, so later calls are
        // matched to a user only by the ids they carry.
        u.devices.add(r.b("DeviceId"));
        return userReply(root, u, "Signed in.");
    }

    private String userReply(String root, User u, String message) {
        Xml x = new Xml().open(root).status("Success", message);
        for (String field : List.of("UserId", "Email", "Password", "FirstName", "LastName", "Zip", "Telephone", "StudentType"))
            x.el(field, u.get(field));
        return x.el("IsWelcome", isWelcome(u)).close(root).toString();
    }

    /** "Y" while the user has a welcome video, or the user's college a welcome test that the user has not attempted. */
    private String isWelcome(User u) {
        College c = state.college(u.get("CollegeId"));
        String test = c == null ? "" : c.a().get("welcomeTest");
        return !u.get("welcomeVideo").isEmpty() || !test.isEmpty() && !u.attempted.contains(test) ? "Y" : "N";
    }

    /** E2 GET /User/GetWelcomeScreenDetails?CollegeId=&UserId= */
    private String welcome(Request r) {
        String root = "WelcomeScreenDetailsResponse";
        User u = state.user(r.q("UserId"));
        College c = state.college(r.q("CollegeId"));
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        if (c == null)
            return Xml.error(root, "Invalid CollegeId.");
        Xml x = new Xml().open(root).status("Success", "Welcome to " + c.a().get("name") + ".");
        String test = c.a().get("welcomeTest");
        if (!test.isEmpty())
            x.el("TestMasterId", test).el("IsTestAttempted", u.attempted.contains(test) ? "Y" : "N");
        if (!u.get("welcomeVideo").isEmpty())
            x.el("VideoURL", r.base() + "/content/video/" + u.get("welcomeVideo"));
        return x.close(root).toString();
    }

    /** E3 GET /User/GetNotifications?UserId=: the user's pending circle invitations. */
    private String notifications(Request r) {
        String root = "NotificationListResponse";
        if (state.user(r.q("UserId")) == null)
            return Xml.error(root, "Invalid UserId.");
        List<Invitation> list = state.pendingInvitations(r.q("UserId"));
        Xml x = new Xml().open(root).status("Success", list.size() + " notification(s).")
                .el("AcceptedId", ACCEPTED).el("DeclinedId", DECLINED).open("ChallengeNotifications");
        for (Invitation i : list)
            x.open("ChallengeNotification").el("CollegeCircleId", i.circleId).el("ChallengeId", i.challengeId)
                    .el("Message", i.message).close("ChallengeNotification");
        return x.close("ChallengeNotifications").close(root).toString();
    }

    /** E4 GET /User/ForgotPassword?EmailId=: "mails" the password (recorded in state.passwordMails). */
    private String forgotPassword(Request r) {
        String root = "ForgotPasswordResponse";
        User u = state.userByEmail(r.q("EmailId"));
        if (u == null)
            return Xml.error(root, "No account is registered with this email address.");
        state.passwordMails.add(u.get("Email"));
        return ok(root, "Your password has been sent to " + u.get("Email") + ".");
    }

    /** E5 GET /College/GetCollegeHierarchies?CollegeId= (an ActivationCode is a voucher: refused). */
    private String hierarchies(Request r) {
        String root = "CollegeHierarchyResponse";
        if (!r.q("ActivationCode").isEmpty())
            return Xml.error(root, "Invalid activation code.");
        College c = state.college(r.q("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid CollegeId.");
        Xml x = new Xml().open(root).status("Success", "Hierarchy of " + c.a().get("name") + ".")
                .open("CollegeHierarchy").el("CollegeId", c.id()).el("CollegeName", c.a().get("name"));
        if (!c.a().get("level").isEmpty()) {
            for (String[] level : HIERARCHY)
                x.open(level[1]).el(level[2], part(c, level[0], 0)).el(level[3], part(c, level[0], 1));
            for (Course k : c.courses())
                x.open("Course").el("CourseId", k.a().get("id")).el("CourseName", k.a().get("name"))
                        .el("CollegeCourseId", c.id() + "-" + k.a().get("id")).close("Course");
            for (int i = HIERARCHY.length - 1; i >= 0; i--)
                x.close(HIERARCHY[i][1]);
        }
        return x.close("CollegeHierarchy").close(root).toString();
    }

    /** Id (0) or name (1) of an "id:name" hierarchy attribute. */
    private static String part(College c, String attr, int index) {
        return c.a().get(attr).split(":", 2)[index];
    }

    /** E6 GET /College/GetRegistrationSettings?CollegeId=: the rows of the college's sign-up form. */
    private String registrationSettings(Request r) {
        String root = "RegistrationSettingsResponse";
        College c = state.college(r.q("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid CollegeId.");
        Xml x = new Xml().open(root).status("Success", c.fields().size() + " field(s).").open("RegistrationFormList");
        // Setting ids are made up from the college id rather than stored: college 2's three rows
        // get 201, 202 and 203, the same on every run.
        int n = Integer.parseInt(c.id()) * 100;
        // Only name, alias and mandatory come from the seed; every row is sent with Type Text and
        // Active Y whatever the seed holds.
        for (Attrs f : c.fields())
            x.open("RegistrationForm").el("RegistrationSettingId", String.valueOf(++n)).el("Name", f.get("name"))
                    .el("Alias", f.get("alias")).el("Type", "Text").el("Mandatory", f.get("mandatory"))
                    .el("Active", "Y").el("CollegeId", c.id()).close("RegistrationForm");
        return x.close("RegistrationFormList").close(root).toString();
    }

    /** E7 POST /User/RegisterUser (body MCQUser): stores a new trial user of the college. */
    private String register(Request r) {
        String root = "RegisterUserResponse";
        College c = state.college(r.b("CollegeId"));
        String name = c == null ? "" : c.a().get("name"), type = c == null ? "" : c.a().get("subscription");
        if (r.b("Email").trim().isEmpty() || r.b("Password").isEmpty())
            return Xml.error(root, "Email and password are required.");
        if (c == null)
            return Xml.error(root, "Invalid CollegeId.");
        // DurationBased colleges refuse every sign-up here. IPBased ones accept only a client
        // address listed exactly in allowedIps, and since the server listens on loopback, that
        // client is a loopback address.
        if (type.endsWith("DurationBased"))
            return Xml.error(root, "Registration is closed for " + name + ".");
        if (type.endsWith("IPBased") && !allows(c, r.client()))
            return Xml.error(root, "Registration for " + name + " is open only on its network.");
        if (state.userByEmail(r.b("Email")) != null)
            return Xml.error(root, "This email address is already registered.");
        Map<String, String> fields = new LinkedHashMap<>();
        NodeList nodes = r.body().getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE && !nodes.item(i).getNodeName().equals("UserId"))
                fields.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
        fields.put("Email", r.b("Email").trim());
        // Whoever signs up on their own is a trial user.
        fields.put("StudentType", "T");
        User u = state.addUser(fields);
        u.devices.add(r.b("DeviceId"));
        return new Xml().open(root).status("Success", "Registration successful.").el("UserId", u.get("UserId"))
                .el("IsWelcome", isWelcome(u)).close(root).toString();
    }

    private static boolean allows(College c, String client) {
        return List.of(c.a().get("allowedIps").split("\\s+")).contains(client);
    }

    /** E8 GET /College/GetCollegeList?GroupId= */
    private String collegeList(Request r) {
        String root = "CollegeListResponse";
        Xml x = new Xml().open(root).status("Success", "Colleges of group " + r.q("GroupId") + ".").open("Colleges");
        int count = 0;
        for (College c : state.colleges)
            if (c.a().get("group").equals(r.q("GroupId"))) {
                count++;
                x.open("College").el("CollegeId", c.id()).el("CollegeName", c.a().get("name"))
                        .el("CollegeCity", c.a().get("city"))
                        .el("CollegeThumbnail", r.base() + "/content/college/" + c.id() + ".png")
                        .el("SubscriptionType", c.a().get("subscription")).close("College");
            }
        return count == 0 ? Xml.error(root, "No colleges found for this group.") : x.close("Colleges").close(root).toString();
    }

    /** E9 GET /College/GetIsCollegeIdValidWithIP?CollegeId=: is the client's address one of the college's? */
    private String ipCheck(Request r) {
        String root = "CollegeIPAddressValidationResponse";
        College c = state.college(r.q("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid CollegeId.");
        // The app reads any Message containing "valid" as a pass, so a refusal must avoid the word.
        if (!allows(c, r.client()))
            return ok(root, "This network is not registered with " + c.a().get("name") + ".");
        return new Xml().open(root).status("Success", "IP address is valid.").open("CollegeIPAddressResponse")
                .el("CollegeId", c.id()).el("IPAddress", r.client()).close("CollegeIPAddressResponse").close(root).toString();
    }

    /** E10 GET /User/GetUserDetailByEmail?EmailId= */
    private String userByEmail(Request r) {
        String root = "UserDetailResponse";
        User u = state.userByEmail(r.q("EmailId"));
        if (u == null)
            return Xml.error(root, "Invalid EmailId: no account is registered with " + r.q("EmailId") + ".");
        return userReply(root, u, "User details.");
    }

    /** E11 GET /User/AssignActivationCodeCoursesTouser/<UserId>?ActivationCode=: vouchers are billing, every code is refused. */
    private String activationCode(Request r) {
        String root = "ActivationCodeResponse";
        if (state.user(r.tail()) == null)
            return Xml.error(root, "Invalid UserId.");
        return Xml.error(root, "Invalid activation code.");
    }

    /** E12 GET /User/UpdateCircleInvitation?UserId=&CollegeCircleId=&StatusId=: records accept or decline. */
    private String updateInvitation(Request r) {
        String root = "UpdateCircleInvitationResponse";
        Invitation invitation = null;
        for (Invitation i : state.pendingInvitations(r.q("UserId")))
            if (i.circleId.equals(r.q("CollegeCircleId")))
                invitation = i;
        if (invitation == null)
            return Xml.error(root, "There is no pending invitation to this circle.");
        String status = r.q("StatusId");
        if (!status.equals(ACCEPTED) && !status.equals(DECLINED))
            return Xml.error(root, "Invalid StatusId.");
        invitation.status = status;
        return ok(root, status.equals(ACCEPTED) ? "Invitation accepted." : "Invitation declined.");
    }

    /** E13 POST /User/DeRegisterUserDevice (body UserDevice): forgets the device. */
    private String deregister(Request r) {
        String root = "UserDeviceResponse";
        User u = state.user(r.b("UserId"));
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        u.devices.remove(r.b("DeviceId"));
        return ok(root, "Device deregistered.");
    }

    /** GET /StudentCourse/GetStudentCourseList?id=<UserId>: the courses of the user's college. */
    private String courseList(Request r) {
        String root = "StudentCourseListResponse";
        User u = state.user(r.q("id"));
        College c = u == null ? null : state.college(u.get("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid UserId.");
        Xml x = new Xml().open(root);
        if (c.courses().isEmpty())
            // ErrorCode 101 tells the app that an empty list is no failure.
            x.open("Error").el("Status", "Error").el("ErrorCode", "101").el("Message", "Course list is empty for the student.").close("Error");
        else
            x.status("Success", c.courses().size() + " course(s).");
        if (!c.a().get("exam").isEmpty())
            x.open("ExamInfo").el("ExamName", part(c, "exam", 1)).el("ExamId", part(c, "exam", 0))
                    .el("SemesterId", part(c, "semester", 0)).el("BundlePrice", c.a().get("bundlePrice")).close("ExamInfo");
        x.open("OtherInfo").el("Name", c.a().get("name")).el("IsCircle", c.a().get("isCircle"))
                .el("IsChallenge", c.a().get("isChallenge"));
        Challenges.of(this).quickInfo(x, c, u);
        x.close("OtherInfo");
        Content.of(this).lrsInfo(x, r);
        x.open("StudentCourses");
        for (Course k : c.courses()) {
            Attrs a = k.a();
            String id = a.get("id"), content = r.base() + "/content/course/" + id;
            boolean bought = u.purchased.contains(id);
            // Several fields are fixed in this stub rather than read from the seed:
            // LocalContentFromSDCard, PreviousTopicCompletion and IsPartialPurchase are always N,
            // and Language is always English. PurchaseId is built as UserId-CourseId, for example
            // 5-12.
            x.open("StudentCourse").el("CourseId", id).el("CourseName", a.get("name"))
                    .el("CourseDescription", a.get("description")).el("CourseThumbnail", content + ".png")
                    .el("IsCoursePurchased", String.valueOf(bought)).el("PurchaseId", bought ? u.get("UserId") + "-" + id : "")
                    .el("BookUrl", content + ".zip").el("ZipURL", External.zipUrl(r, k, content + ".zip"))
                    .el("ParentViewPageURL", r.base() + "/store/course/" + id)
                    .el("CreatedDate", a.get("created")).el("ModifiedDate", a.get("modified"))
                    .el("ThumbnailCreatedDate", a.get("created")).el("ThumbnailModifiedDate", a.get("created"))
                    .el("ePubCreatedDate", a.get("created")).el("ePubModifiedDate", a.get("modified"))
                    .el("LocalContentFromSDCard", "N").el("CourseType", a.get("type").isEmpty() ? "Flipick" : a.get("type")).el("CourseBatchId", id)
                    .el("PreviousTopicCompletion", "N").el("LRSCompletion", a.get("lrs")).el("TotalSlides", a.get("slides")).el("IsPartialPurchase", "N").el("Language", "English").el("ExpirationDate", a.get("expires"))
                    .el("Dashboard", a.get("dashboard").isEmpty() ? "Y" : a.get("dashboard")).close("StudentCourse");
        }
        return x.close("StudentCourses").close(root).toString();
    }

    /** GET /StudentCourse/GetStudentCourseTestList?id=<UserId>&CourseId=: its tests, their status from the clock. */
    private String testList(Request r) {
        String root = "StudentCourseTestListResponse";
        User u = state.user(r.q("id"));
        College c = u == null ? null : state.college(u.get("CollegeId"));
        if (c == null)
            return Xml.error(root, "Invalid UserId.");
        Course course = null;
        for (Course k : c.courses())
            if (k.a().get("id").equals(r.q("CourseId")))
                course = k;
        if (course == null)
            return Xml.error(root, "This course is not assigned to the student.");
        // Test status compares this machine's clock with the seed's start and end, and DBDateTime
        // reports the same clock. Changing the system time therefore moves tests between
        // Scheduled, Active and Completed.
        LocalDateTime now = LocalDateTime.now();
        Xml x = new Xml().open(root).status("Success", course.tests().size() + " test(s).")
                .el("DBDateTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))).open("StudentCourseTests");
        for (Test t : course.tests()) {
            Attrs a = t.a();
            String status = now.isBefore(LocalDateTime.parse(a.get("start"))) ? "Scheduled"
                    : now.isAfter(LocalDateTime.parse(a.get("end"))) ? "Completed" : "Active";
            x.open("StudentCourseTest").el("TestMasterId", a.get("id")).el("TestName", a.get("name"))
                    .el("TestType", a.get("type")).el("StartDate", a.get("start")).el("StartTime", a.get("start").substring(11))
                    .el("EndDate", a.get("end")).el("EndTime", a.get("end").substring(11)).el("Duration", a.get("duration"))
                    .el("Status", status).el("TestOccurrence", a.get("occurrence")).el("PriceType", a.get("price"))
                    .el("Professor", a.get("professor")).close("StudentCourseTest");
        }
        return x.close("StudentCourseTests").close(root).toString();
    }
}
