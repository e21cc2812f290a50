/*
 * Part of the stand-in for the app's web service (stubs/server): tests. It holds the question bank
 * (stubs/server/data/questions.xml), the papers it serves as test zips and the attempts submitted,
 * and computes ranks, leaderboards and overall performance from those attempts.
 *
 * Endpoints:
 *   GET  /Questions/RandomQuestion/<TestMasterId>?isEncrypted=true|false
 *        <string>URL of the test zip</string>, or <string>No questions found for the test.</string>
 *   GET  /Content/Test/<TestMasterId>.zip[?encrypted=Y]  the zip: mcq_<id>.xml (MCQInfo with its
 *        MultiSection/Passage/Question elements, or its questions alone; {{Base}} in the bank's texts is
 *        this server's URL, and a question's solution video is the media Content serves), and with
 *        encrypted=Y the file in the content format's row transposition, beside the marker encrypt.txt
 *   POST /Test/PostTestData, /Test/PostChallenegeTestData, /Test/PostStudentTestData ?id=<Email>&IsPartial=N
 *        body MCQInfo{TestMasterID, StartDateTime, Questions/Question{ID, Answer, Action}}: records an attempt
 *   GET  /Challenge/GetQuickChallengeLeaderboard?TestMasterId=&UserId=   QuickChallengeUser rows
 *   GET  /Challenge/GetChallengeLeaderboard?TestMasterId=&UserId=        ChallengeUser rows
 *   GET  /Analytics/GetQBankPerformance/<UserId>?CourseId=               JSON (Analytics/practice_test.html)
 *   GET  /Analytics/GetScheduledTestPerformance?userId=&subjectId=<CourseId>  JSON (Analytics/schedule_test.html)
 *
 * For the other parts of the stand-in (practice tests, challenges):
 *   Assessments a = Assessments.of(server);      this server's bank, papers and attempts
 *   a.bank(courseId)                             the course's questions, in bank order
 *   a.question(id)                               one question, or null
 *   a.newPaper([id,] name, type, courseId, minutes, right, wrong, sections, questions)
 *                                                a paper under a new (or this) TestMasterId; type is the app's
 *                                                TestType (PracticeTest, ExamPattern, Challenge, QuickChallenge...);
 *                                                sections: one section per subject
 *   a.paper(testMasterId)                        a paper built so far or a seeded test's; null: no questions
 *   a.zipUrl(request, paper, encrypted)          where the paper's zip is served
 *   a.record(user, testMasterId, body)           what the Post*TestData endpoints do; the Attempt or null
 *   a.attempts                                   every attempt recorded, in order (Attempt.id is the
 *                                                UserPapersetId the leaderboards give)
 *   a.ranking(testMasterId)                      the latest attempt of each user, best first
 *   a.rank(attempt)                              its rank in ranking(); equal marks and time share one
 */
package com.zaltenor.stubserver;

import static com.zaltenor.stubserver.ServerState.children;

import com.zaltenor.stubserver.ServerState.Attrs;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.ServerState.Test;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Assessments {

    /** One question of the bank, with where it stands (course, subject, topic, chapter). */
    public record Question(String id, String courseId, String subjectId, String subject, String topicId, String topic,
            String chapterId, String chapter, String passage, String level, String text, List<String> options,
            String answer, String solution, String video) {}

    /** A test as served: its settings and questions, in order. */
    public static final class Paper {
        public final String id, name, type, courseId, right, wrong, start, end, occurrence;
        public final int minutes;
        public final boolean sections;
        public final List<Question> questions;

        Paper(String id, String name, String type, String courseId, int minutes, String right, String wrong,
                boolean sections, List<Question> questions, String start, String end, String occurrence) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.courseId = courseId;
            this.minutes = minutes;
            this.right = right;
            this.wrong = wrong;
            this.sections = sections;
            this.questions = questions;
            this.start = start;
            this.end = end;
            this.occurrence = occurrence;
        }
    }

    /** One submitted attempt, scored against the bank. seconds is the time taken, -1 when the app sent none. */
    public static final class Attempt {
        public final int id;
        public final String userId, testId;
        public final Map<String, String> answers = new LinkedHashMap<>();
        public int attempted, correct, seconds = -1;
        public double marks, percentage;

        Attempt(int id, String userId, String testId) {
            this.id = id;
            this.userId = userId;
            this.testId = testId;
        }
    }

    private static final Map<StubServer, Assessments> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String NO_QUESTIONS = "No questions found for the test.";
    /** The content format's key order (RowTransposition): columns read out in this order, 9 to a row. */
    private static final int[] COLUMN_ORDER = { 2, 8, 3, 6, 5, 1, 4, 7, 0 };

    private final ServerState state;
    private final List<Question> bank = new ArrayList<>();
    private final Map<String, Attrs> seedPapers = new LinkedHashMap<>();
    private final Map<String, Paper> papers = new LinkedHashMap<>();
    public final List<Attempt> attempts = new ArrayList<>();
    private int nextPaper = 9001;

    private Assessments(ServerState state) throws Exception {
        this.state = state;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(System.getProperty("stubserver.data", "stubs/server/data"), "questions.xml")).getDocumentElement();
        for (Element course : children(root, "course"))
            for (Element subject : children(course, "subject"))
                for (Element topic : children(subject, "topic"))
                    for (Element chapter : children(topic, "chapter"))
                        for (Element q : children(chapter, "question")) {
                            List<String> options = new ArrayList<>();
                            for (Element o : children(q, "option"))
                                options.add(o.getTextContent());
                            bank.add(new Question(q.getAttribute("id"), course.getAttribute("id"), subject.getAttribute("id"),
                                    subject.getAttribute("name"), topic.getAttribute("id"), topic.getAttribute("name"),
                                    chapter.getAttribute("id"), chapter.getAttribute("name"), chapter.getAttribute("passage"),
                                    q.getAttribute("level"), text(q, "text"), options, q.getAttribute("answer"), text(q, "solution"),
                                    q.getAttribute("video")));
                        }
        for (Element p : children(root, "paper")) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String name : List.of("subject", "sections", "perSection", "size", "right", "wrong", "help", "marksBasedOn"))
                map.put(name, p.getAttribute(name));
            seedPapers.put(p.getAttribute("test"), new Attrs(map));
        }
    }

    static void register(StubServer s) {
        Assessments a;
        try {
            a = new Assessments(s.state);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(s, a);
        s.routes.put("/questions/randomquestion", a::randomQuestion);
        s.files.put("/content/test", a::zip);
        s.routes.put("/test/posttestdata", a::post);
        s.routes.put("/test/postchallenegetestdata", a::post);
        s.routes.put("/test/poststudenttestdata", a::post);
        s.routes.put("/challenge/getquickchallengeleaderboard", r -> a.leaderboard(r, "QuickChallenge"));
        s.routes.put("/challenge/getchallengeleaderboard", r -> a.leaderboard(r, "Challenge"));
        s.routes.put("/analytics/getqbankperformance", a::qbankPerformance);
        s.routes.put("/analytics/getscheduledtestperformance", a::scheduledPerformance);
    }

    /** This server's tests. */
    public static Assessments of(StubServer s) {
        return ALL.get(s);
    }

    public List<Question> bank(String courseId) {
        List<Question> list = new ArrayList<>();
        for (Question q : bank)
            if (q.courseId().equals(courseId))
                list.add(q);
        return list;
    }

    public Question question(String id) {
        for (Question q : bank)
            if (q.id().equals(id))
                return q;
        return null;
    }

    public Paper newPaper(String name, String type, String courseId, int minutes, String right, String wrong,
            boolean sections, List<Question> questions) {
        return newPaper(String.valueOf(nextPaper++), name, type, courseId, minutes, right, wrong, sections, questions);
    }

    /** A paper under this TestMasterId (a challenge's test has its challenge's id). */
    public Paper newPaper(String id, String name, String type, String courseId, int minutes, String right, String wrong,
            boolean sections, List<Question> questions) {
        Paper p = new Paper(id, name, type, courseId, minutes, right, wrong, sections, questions,
                "2024-01-01T00:00:00", "2099-12-31T23:59:59", "ondemand");
        papers.put(id, p);
        return p;
    }

    /** The paper of this test: one built so far, else the seeded test's from its paper element; null without questions. */
    public Paper paper(String testId) {
        if (papers.containsKey(testId))
            return papers.get(testId);
        Test test = seedTest(testId);
        Attrs rule = seedPapers.get(testId);
        if (test == null || rule == null)
            return null;
        Attrs t = test.a();
        String courseId = state.courseOfTest(testId);
        boolean sections = rule.get("sections").equals("Y");
        List<Question> chosen = new ArrayList<>();
        Map<String, Integer> perSubject = new LinkedHashMap<>();
        for (Question q : bank(courseId)) {
            if (!rule.get("subject").isEmpty() && !rule.get("subject").equals(q.subjectId()))
                continue;
            int taken = perSubject.merge(sections ? q.subjectId() : "", 1, Integer::sum);
            String cap = rule.get(sections ? "perSection" : "size");
            if (cap.isEmpty() || taken <= Integer.parseInt(cap))
                chosen.add(q);
        }
        Paper p = new Paper(testId, t.get("name"), t.get("type"), courseId, Integer.parseInt(t.get("duration")),
                rule.get("right"), rule.get("wrong"), sections, chosen, t.get("start"), t.get("end"), t.get("occurrence"));
        papers.put(testId, p);
        return p;
    }

    public String zipUrl(Request r, Paper p, boolean encrypted) {
        return r.base() + "/Content/Test/" + p.id + ".zip" + (encrypted ? "?encrypted=Y" : "");
    }

    private Test seedTest(String testId) {
        for (College c : state.colleges)
            for (Course k : c.courses())
                for (Test t : k.tests())
                    if (t.a().get("id").equals(testId))
                        return t;
        return null;
    }

    /** GET /Questions/RandomQuestion/<TestMasterId>?isEncrypted= */
    private String randomQuestion(Request r) {
        Paper p = paper(r.tail());
        String text = p == null || p.questions.isEmpty() ? NO_QUESTIONS : zipUrl(r, p, r.q("isEncrypted").equalsIgnoreCase("true"));
        return new Xml().el("string", text).toString();
    }

    /** GET /Content/Test/<id>.zip[?encrypted=Y] */
    private byte[] zip(Request r) {
        Paper p = paper(r.tail().replaceAll("\\.zip$", ""));
        if (p == null || p.questions.isEmpty())
            return null;
        boolean encrypted = r.q("encrypted").equals("Y");
        String xml = mcqXml(p).replace("{{Base}}", r.base());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mcq_" + p.id + ".xml"));
            zip.write((encrypted ? encrypt(xml) : xml).getBytes(StandardCharsets.UTF_8));
            if (encrypted) {
                zip.putNextEntry(new ZipEntry("encrypt.txt"));
                zip.write("RowTransposition".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The test file: MCQInfo, then one MultiSection per subject holding a Passage per chapter, or the questions alone. */
    String mcqXml(Paper p) {
        Attrs seed = seedPapers.getOrDefault(p.id, new Attrs(Map.of()));
        Xml x = new Xml().open("MCQInfo").el("TestMasterID", p.id).el("TestName", p.name).el("TestType", p.type)
                .el("Duration", String.valueOf(p.minutes)).el("RequiredTimeInMinutes", String.valueOf(p.minutes))
                .el("RightAnswerMarks", p.right).el("WrongAnswerMarks", p.wrong).el("IsMultiSection", p.sections ? "1" : "0")
                .el("StartDateTime", p.start).el("EndDateTime", p.end).el("TestOccurrence", p.occurrence)
                .el("GenerationType", "Random").el("DisplayResult", "Y").el("DisplayAnswerSheet", "Y")
                .el("DisplayResultAsMarks", "Y").el("TestHelp", seed.get("help").isEmpty() ? "N" : seed.get("help"))
                .el("AnswerToQuestion", "Y").el("SaveResultLocally", "Y").el("SubmitForAnalytics", "Y")
                .el("TestMarksBasedOn", seed.get("marksBasedOn").isEmpty() ? "Default" : seed.get("marksBasedOn"))
                .el("CourseId", p.courseId);
        if (!p.sections) {
            for (Question q : p.questions)
                question(x, p, q);
            return x.close("MCQInfo").toString();
        }
        String subject = null, chapter = null;
        for (Question q : p.questions) {
            if (!q.subjectId().equals(subject)) {
                if (subject != null)
                    x.close("Passage").close("MultiSection");
                x.open("MultiSection").el("ID", q.subjectId()).el("Name", q.subject()).el("RightAnswerMarks", p.right)
                        .el("WrongAnswerMarks", p.wrong);
                subject = q.subjectId();
                chapter = null;
            }
            if (!q.chapterId().equals(chapter)) {
                if (chapter != null)
                    x.close("Passage");
                x.open("Passage").el("PassageData", q.passage()).el("PassageInfo", q.chapter());
                chapter = q.chapterId();
            }
            question(x, p, q);
        }
        return x.close("Passage").close("MultiSection").close("MCQInfo").toString();
    }

    private static void question(Xml x, Paper p, Question q) {
        x.open("Question").el("ID", q.id()).el("QuestionText", q.text());
        for (int i = 0; i < q.options().size(); i++)
            x.el(String.valueOf((char) ('A' + i)), q.options().get(i));
        x.el("Answer", "").el("Action", "").el("CorrectAnswer", q.answer()).el("Solution", q.solution())
                .el("QuestionType", "MCQ").el("ChapterId", q.chapterId()).el("ChapterName", q.chapter())
                .el("SectionId", q.subjectId()).el("SectionName", q.subject()).el("SubjectName", q.subject())
                .el("UnitName", q.topic()).el("RightAnswerMarks", p.right).el("WrongAnswerMarks", p.wrong);
        if (!q.video().isEmpty())
            x.el("DescriptionURL", "{{Base}}/content/media/" + q.video() + ".mp4")
                    .el("DescriptionZipURL", "{{Base}}/content/asset/" + q.video() + ".zip");
        x.close("Question");
    }

    /** The content format's row transposition: code points laid in rows of 9, read out column by column in key order. */
    static String encrypt(String text) {
        int[] plain = text.codePoints().toArray();
        StringBuilder cipher = new StringBuilder();
        for (int column : COLUMN_ORDER)
            for (int i = column; i < plain.length; i += COLUMN_ORDER.length)
                cipher.appendCodePoint(plain[i]);
        return cipher.toString();
    }

    /** POST /Test/Post*TestData?id=<Email>&IsPartial=N */
    private String post(Request r) {
        String root = "PostTestDataResponse";
        User u = state.userByEmail(r.q("id"));
        if (u == null)
            return Xml.error(root, "Invalid user.");
        Attempt a = record(u, r.b("TestMasterID"), r.body());
        if (a == null)
            return Xml.error(root, "Invalid TestMasterID.");
        return new Xml().open(root).status("Success", "Test submitted.").el("UserPapersetId", String.valueOf(a.id))
                .close(root).toString();
    }

    /**
     * Scores the submitted answers against the bank with the paper's marks (a right answer adds right,
     * a wrong one takes off wrong; the percentage of the paper's full marks, never below 0). For
     * challenges the app sends the time left in StartDateTime (h:m:s), which gives the time taken.
     */
    public Attempt record(User u, String testId, Document body) {
        Paper p = paper(testId);
        if (p == null || body == null)
            return null;
        Attempt a = new Attempt(attempts.size() + 1, u.get("UserId"), testId);
        NodeList nodes = body.getElementsByTagName("Question");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            a.answers.put(text(e, "ID"), text(e, "Answer").trim());
        }
        double right = Double.parseDouble(p.right), wrong = Double.parseDouble(p.wrong);
        for (Question q : p.questions) {
            String answer = a.answers.getOrDefault(q.id(), "");
            if (answer.isEmpty())
                continue;
            a.attempted++;
            if (answer.equalsIgnoreCase(q.answer()))
                a.correct++;
        }
        a.marks = a.correct * right - (a.attempted - a.correct) * wrong;
        a.percentage = Math.max(0, a.marks * 100 / (p.questions.size() * right));
        String[] left = text(body.getDocumentElement(), "StartDateTime").split(":");
        if (p.type.endsWith("Challenge") && left.length == 3)
            a.seconds = Math.max(0, p.minutes * 60 - Integer.parseInt(left[0].trim()) * 3600
                    - Integer.parseInt(left[1].trim()) * 60 - Integer.parseInt(left[2].trim()));
        attempts.add(a);
        u.attempted.add(testId);
        return a;
    }

    /** The latest attempt of each user at this test, best first: more marks, then less time (unknown time last). */
    public List<Attempt> ranking(String testId) {
        Map<String, Attempt> latest = new LinkedHashMap<>();
        for (Attempt a : attempts)
            if (a.testId.equals(testId))
                latest.put(a.userId, a);
        List<Attempt> list = new ArrayList<>(latest.values());
        list.sort(Comparator.comparingDouble((Attempt a) -> -a.marks).thenComparingInt(a -> a.seconds < 0 ? Integer.MAX_VALUE : a.seconds));
        return list;
    }

    public int rank(Attempt a) {
        int rank = 1;
        for (Attempt other : ranking(a.testId))
            if (other.marks > a.marks || other.marks == a.marks && other.seconds >= 0 && (a.seconds < 0 || other.seconds < a.seconds))
                rank++;
        return rank;
    }

    /** GET /Challenge/Get[Quick]ChallengeLeaderboard?TestMasterId=&UserId= */
    private String leaderboard(Request r, String kind) {
        String root = kind + "LeaderboardResponse", row = kind + "User";
        Paper p = paper(r.q("TestMasterId"));
        if (p == null)
            return Xml.error(root, "Invalid TestMasterId.");
        List<Attempt> list = ranking(p.id);
        Xml x = new Xml().open(root).status("Success", list.size() + " player(s).").open(row + "s");
        for (Attempt a : list) {
            User u = state.user(a.userId);
            x.open(row).el("StudentId", a.userId).el("Name", u.get("FirstName") + " " + u.get("LastName"))
                    .el("TotalQuestions", String.valueOf(p.questions.size())).el("TotalCorrect", String.valueOf(a.correct))
                    .el("ScoredPercentage", format(a.percentage)).el("ElapsedTime", a.seconds < 0 ? "" : time(a.seconds))
                    .el("IsCurrentuser", a.userId.equals(r.q("UserId")) ? "Y" : "N").el("Studentrank", String.valueOf(rank(a)))
                    .el("UserPapersetId", String.valueOf(a.id)).close(row);
        }
        return x.close(row + "s").close(root).toString();
    }

    /**
     * GET /Analytics/GetQBankPerformance/<UserId>?CourseId=: the user's question-bank tests of the course
     * (practice, self and exam-pattern tests) added up, overall and per subject.
     */
    private String qbankPerformance(Request r) {
        int tests = 0;
        Map<String, int[]> subjects = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        int[] total = new int[3];
        for (Attempt a : attempts) {
            Paper p = paper(a.testId);
            if (!a.userId.equals(r.tail()) || !p.courseId.equals(r.q("CourseId")) || !isQBank(p.type))
                continue;
            tests++;
            for (Question q : p.questions) {
                String answer = a.answers.getOrDefault(q.id(), "");
                names.put(q.subjectId(), q.subject());
                for (int[] counts : List.of(total, subjects.computeIfAbsent(q.subjectId(), k -> new int[3]))) {
                    counts[0]++;
                    counts[1] += answer.isEmpty() ? 0 : 1;
                    counts[2] += answer.equalsIgnoreCase(q.answer()) ? 1 : 0;
                }
            }
        }
        StringBuilder json = new StringBuilder("{\"UserId\":").append(quote(r.tail())).append(",\"CourseId\":")
                .append(quote(r.q("CourseId"))).append(",\"TestsTaken\":").append(tests).append(',');
        counts(json, total).append(",\"Subjects\":[");
        for (Map.Entry<String, int[]> e : subjects.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"SubjectId\":").append(quote(e.getKey()))
                    .append(",\"SubjectName\":").append(quote(names.get(e.getKey()))).append(',');
            counts(json, e.getValue()).append('}');
        }
        return json.append("]}").toString();
    }

    private static StringBuilder counts(StringBuilder json, int[] c) {
        return json.append("\"Questions\":").append(c[0]).append(",\"Attempted\":").append(c[1]).append(",\"Correct\":")
                .append(c[2]).append(",\"Percentage\":").append(quote(format(c[0] == 0 ? 0 : c[2] * 100.0 / c[0])));
    }

    /**
     * GET /Analytics/GetScheduledTestPerformance?userId=&subjectId=<CourseId>: the user's latest attempt at each
     * scheduled (mock) test of the course, with its rank among all who took it and their average.
     */
    private String scheduledPerformance(Request r) {
        StringBuilder json = new StringBuilder("{\"UserId\":").append(quote(r.q("userId"))).append(",\"Tests\":[");
        Map<String, Attempt> latest = new LinkedHashMap<>();
        for (Attempt a : attempts) {
            Paper p = paper(a.testId);
            if (a.userId.equals(r.q("userId")) && p.courseId.equals(r.q("subjectId")) && !isQBank(p.type) && !p.type.endsWith("Challenge"))
                latest.put(a.testId, a);
        }
        for (Attempt a : latest.values()) {
            Paper p = paper(a.testId);
            List<Attempt> all = ranking(a.testId);
            double sum = 0;
            for (Attempt other : all)
                sum += other.percentage;
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"TestMasterId\":").append(quote(p.id))
                    .append(",\"TestName\":").append(quote(p.name)).append(",\"Questions\":").append(p.questions.size())
                    .append(",\"Attempted\":").append(a.attempted).append(",\"Correct\":").append(a.correct)
                    .append(",\"Marks\":").append(quote(format(a.marks))).append(",\"Percentage\":").append(quote(format(a.percentage)))
                    .append(",\"Rank\":").append(rank(a)).append(",\"Students\":").append(all.size())
                    .append(",\"Average\":").append(quote(format(sum / all.size()))).append('}');
        }
        return json.append("]}").toString();
    }

    private static boolean isQBank(String type) {
        return List.of("practicetest", "testyourself", "exampattern").contains(type.toLowerCase(Locale.ROOT));
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String time(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray())
            sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return sb.append('"').toString();
    }

    private static String text(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }
}
