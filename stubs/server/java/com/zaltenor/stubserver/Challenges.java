/*
 * Part of the stand-in for the app's web service (stubs/server): challenges. It keeps the
 * challenges (seeded from stubs/server/data/challenges.xml), each a test of Assessments under the
 * challenge's own id (the app looks a challenge's test up by that id) taken by the members of a
 * circle of Circles, and each college's quick challenge (a test of its quickTest's
 * questions); attempts are those Assessments records, from which the leaderboards are computed.
 *
 * Endpoints:
 *   GET  /College/GetChallenge/<UserId>?CourseId=      the course's subjects and topics with their question counts
 *   POST /College/GetChallengeTestDetails/<UserId>?CourseId=&ChallengeName=&EndDate=&TestSize=[&CircleId=]
 *        body ChallengeRequest{Subjects/Subject{Id, QuestionCount}, Invitees/UserId, Emails/Email}: a new
 *        challenge of each subject's count of questions, or of TestSize random ones, for the circle or a new
 *        circle of the invitees (who are invited); ChallengeId, TestMasterId, ZipURL
 *   GET  /College/GetChallengeList/<UserId>             the challenges the user owns (Y) or joined (N)
 *   GET  /Challenge/RemoveUserChallenge?ChallengeId=&StudentId=   the owner deletes the challenge
 *   GET  /Challenge/ViewChallenge?ChallengeId=&StudentId=         LeaderBoardResponse: the challenge, and its
 *        ChallengeUserList once someone took it
 *   GET  /Challenge/GetChallengeTest?ChallengeId=                 TestMasterId, ZipURL
 *   GET  /Challenge/GetChallengeReview?UserId=&UserPaperSetId=    JSON {Error{Status "0"}, AssessmentXml: the
 *   GET  /Challenge/GetQuickChallengeReview?CourseId=&UserId=&UserPaperSetId=   test with the attempt's answers}
 */
package com.zaltenor.stubserver;

import com.zaltenor.stubserver.Assessments.Attempt;
import com.zaltenor.stubserver.Assessments.Paper;
import com.zaltenor.stubserver.Assessments.Question;
import com.zaltenor.stubserver.Circles.Circle;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class Challenges {

    public static final class Challenge {
        public final String id, name, ownerId, circleId, testId, start, expires, description;

        Challenge(String id, String name, String ownerId, String circleId, String testId, String start, String expires,
                String description) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
            this.circleId = circleId;
            this.testId = testId;
            this.start = start;
            this.expires = expires;
            this.description = description;
        }
    }

    private static final Map<StubServer, Challenges> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final ServerState state;
    private final Assessments tests;
    private final Circles circles;
    public final List<Challenge> challenges = new ArrayList<>();
    /** Each college's quick challenge test, by college id. */
    private final Map<String, Paper> quick = new LinkedHashMap<>();

    private Challenges(StubServer s) throws Exception {
        state = s.state;
        tests = Assessments.of(s);
        circles = Circles.of(s);
        for (College c : state.colleges) {
            Paper base = c.a().get("quickTest").isEmpty() ? null : tests.paper(c.a().get("quickTest"));
            if (base != null)
                quick.put(c.id(), tests.newPaper("Quick Challenge", "QuickChallenge", base.courseId, base.minutes,
                        base.right, base.wrong, base.sections, base.questions));
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(System.getProperty("stubserver.data", "stubs/server/data"), "challenges.xml")).getDocumentElement();
        NodeList nodes = root.getElementsByTagName("challenge");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            List<Question> questions = new ArrayList<>();
            for (String id : e.getAttribute("questions").split("\\s+"))
                questions.add(tests.question(id));
            add(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("owner"),
                    circles.circle(e.getAttribute("circle")), e.getAttribute("course"), questions, e.getAttribute("start"),
                    e.getAttribute("expires"), e.getAttribute("description"));
        }
    }

    static void register(StubServer s) {
        Challenges c;
        try {
            c = new Challenges(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(s, c);
        s.routes.put("/college/getchallenge", c::subjects);
        s.routes.put("/college/getchallengetestdetails", c::create);
        s.routes.put("/college/getchallengelist", c::list);
        s.routes.put("/challenge/removeuserchallenge", c::remove);
        s.routes.put("/challenge/viewchallenge", c::view);
        s.routes.put("/challenge/getchallengetest", c::test);
        s.routes.put("/challenge/getchallengereview", c::review);
        s.routes.put("/challenge/getquickchallengereview", c::review);
    }

    /** This server's challenges. */
    public static Challenges of(StubServer s) {
        return ALL.get(s);
    }

    public Challenge challenge(String id) {
        for (Challenge c : challenges)
            if (c.id.equals(id))
                return c;
        return null;
    }

    /** A new challenge of these questions for the circle, whose latest challenge it becomes. */
    private Challenge add(String id, String name, String ownerId, Circle circle, String courseId, List<Question> questions,
            String start, String expires, String description) {
        Paper p = tests.newPaper(id, name, "Challenge", courseId, questions.size(), "1", "0", false, questions);
        Challenge ch = new Challenge(id, name, ownerId, circle.id, p.id, start, expires, description);
        challenges.add(ch);
        circle.challengeId = ch.id;
        circle.challengeName = ch.name;
        return ch;
    }

    /** OtherInfo's quick challenge of the user's college: its test, whether and how the user took it, its course. */
    void quickInfo(Xml x, College c, User u) {
        Paper p = quick.get(c.id());
        String test = p == null ? "" : p.id;
        x.el("TestMasterId", test).el("IsTestAttempted", u.attempted.contains(test) ? "Y" : "N")
                .el("ChallengePapersetId", paperset(u.get("UserId"), test)).el("QuickChallengeCourseId", p == null ? "" : p.courseId);
    }

    /** The id of the user's latest attempt at the test, or "". */
    private String paperset(String userId, String testId) {
        String id = "";
        for (Attempt a : tests.attempts)
            if (a.userId.equals(userId) && a.testId.equals(testId))
                id = String.valueOf(a.id);
        return id;
    }

    /** GET /College/GetChallenge/<UserId>?CourseId= */
    private String subjects(Request r) {
        String root = "ChallengeDataResponse";
        List<Question> bank = tests.bank(r.q("CourseId"));
        if (state.user(r.tail()) == null)
            return Xml.error(root, "Invalid UserId.");
        if (bank.isEmpty())
            return Xml.error(root, "There are no questions for this course.");
        Map<String, List<Question>> subjects = new LinkedHashMap<>();
        for (Question q : bank)
            subjects.computeIfAbsent(q.subjectId(), k -> new ArrayList<>()).add(q);
        Xml x = new Xml().open(root).status("Success", subjects.size() + " subject(s).").open("Subjects");
        for (List<Question> subject : subjects.values()) {
            x.open("Subject").el("Id", subject.get(0).subjectId()).el("Alias", subject.get(0).subject())
                    .el("QuestionCount", String.valueOf(subject.size()));
            Map<String, List<Question>> topics = new LinkedHashMap<>();
            for (Question q : subject)
                topics.computeIfAbsent(q.topicId(), k -> new ArrayList<>()).add(q);
            for (List<Question> topic : topics.values())
                x.open("Topic").el("TopicId", topic.get(0).topicId()).el("TopicAlias", topic.get(0).topic())
                        .el("QuestionCount", String.valueOf(topic.size())).close("Topic");
            x.close("Subject");
        }
        return x.close("Subjects").close(root).toString();
    }

    /** POST /College/GetChallengeTestDetails/<UserId>?CourseId=&ChallengeName=&EndDate=&TestSize=[&CircleId=] */
    private String create(Request r) {
        String root = "ChallengeTestDetailsResponse";
        User u = state.user(r.tail());
        List<Question> bank = tests.bank(r.q("CourseId"));
        String name = r.q("ChallengeName").trim();
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        if (bank.isEmpty())
            return Xml.error(root, "There are no questions for this course.");
        if (name.isEmpty())
            return Xml.error(root, "Please enter the name of the challenge.");
        List<String> invitees = texts(r, "UserId"), emails = texts(r, "Email");
        Circle circle = circles.circle(r.q("CircleId"));
        if (!r.q("CircleId").isEmpty() && (circle == null || circles.status(circle, u.get("UserId")) != 2))
            return Xml.error(root, "Invalid CircleId.");
        if (circle == null && invitees.isEmpty() && emails.isEmpty())
            return Xml.error(root, "Please choose a circle or invite friends.");
        int next = 601;
        for (Challenge c : challenges)
            next = Math.max(next, Integer.parseInt(c.id) + 1);
        List<Question> chosen = new ArrayList<>();
        NodeList subjects = r.body() == null ? null : r.body().getElementsByTagName("Subject");
        for (int i = 0; subjects != null && i < subjects.getLength(); i++) {
            Element s = (Element) subjects.item(i);
            List<Question> of = new ArrayList<>();
            for (Question q : bank)
                if (q.subjectId().equals(text(s, "Id")))
                    of.add(q);
            int count = text(s, "QuestionCount").matches("\\d+") ? Integer.parseInt(text(s, "QuestionCount")) : 0;
            if (count <= 0 || count > of.size())
                return Xml.error(root, "No of questions should be less than available question and greater than zero.");
            chosen.addAll(of.subList(0, count));
        }
        if (chosen.isEmpty()) {
            int size = r.q("TestSize").matches("\\d+") ? Integer.parseInt(r.q("TestSize")) : 0;
            if (size <= 0 || size > bank.size())
                return Xml.error(root, "Choose between 1 and " + bank.size() + " questions.");
            List<Question> shuffled = new ArrayList<>(bank);
            Collections.shuffle(shuffled, new Random(next));
            chosen.addAll(shuffled.subList(0, size));
        }
        if (circle == null)
            circle = circles.create(name, u.get("UserId"));
        Challenge ch = add(String.valueOf(next), name, u.get("UserId"), circle, r.q("CourseId"), chosen,
                LocalDate.now().toString(), r.q("EndDate"), "");
        for (String id : invitees)
            if (state.user(id) != null && circles.status(circle, id) != 2)
                circles.invite(circle, id);
        for (String email : emails) {
            User invitee = state.userByEmail(email);
            if (invitee == null)
                circles.mails.add(email);
            else if (circles.status(circle, invitee.get("UserId")) != 2)
                circles.invite(circle, invitee.get("UserId"));
        }
        return new Xml().open(root).status("Success", "Challenge " + ch.name + " created.").el("ChallengeId", ch.id)
                .el("TestMasterId", ch.testId).el("ZipURL", tests.zipUrl(r, tests.paper(ch.testId), false)).close(root).toString();
    }

    /** GET /College/GetChallengeList/<UserId> */
    private String list(Request r) {
        String root = "ChallengeListResponse";
        String userId = r.tail();
        if (state.user(userId) == null)
            return Xml.error(root, "Invalid UserId.");
        Xml x = new Xml().open(root).status("Success", "Challenges of user " + userId + ".").open("Challenges");
        for (Challenge c : challenges) {
            boolean owner = c.ownerId.equals(userId);
            if (owner || circles.status(circles.circle(c.circleId), userId) == 2)
                x.open("Challenge").el("Id", c.id).el("Name", c.name).el("StartDate", c.start).el("ExpirationDate", c.expires)
                        .el("IsChallengeOwner", owner ? "Y" : "N").el("ChallengePapersetId", paperset(userId, c.testId))
                        .close("Challenge");
        }
        return x.close("Challenges").close(root).toString();
    }

    /** GET /Challenge/RemoveUserChallenge?ChallengeId=&StudentId= */
    private String remove(Request r) {
        String root = "RemoveUserChallengeResponse";
        Challenge c = challenge(r.q("ChallengeId"));
        if (c == null)
            return Xml.error(root, "Invalid ChallengeId.");
        if (!c.ownerId.equals(r.q("StudentId")))
            return Xml.error(root, "Only the owner of " + c.name + " can delete it.");
        challenges.remove(c);
        Circle circle = circles.circle(c.circleId);
        circle.challengeId = circle.challengeName = "";
        for (Challenge other : challenges)
            if (other.circleId.equals(circle.id)) {
                circle.challengeId = other.id;
                circle.challengeName = other.name;
            }
        return new Xml().open(root).status("Success", "Challenge " + c.name + " deleted.").close(root).toString();
    }

    /** GET /Challenge/ViewChallenge?ChallengeId=&StudentId= */
    private String view(Request r) {
        String root = "LeaderBoardResponse";
        Challenge c = challenge(r.q("ChallengeId"));
        String userId = r.q("StudentId");
        Circle circle = c == null ? null : circles.circle(c.circleId);
        if (c == null)
            return Xml.error(root, "Invalid ChallengeId.");
        if (state.user(userId) == null || circles.status(circle, userId) == 0)
            return Xml.error(root, "You are not invited to " + c.name + ".");
        Paper p = tests.paper(c.testId);
        List<Attempt> ranking = tests.ranking(c.testId);
        Xml x = new Xml().open(root).status("Success", c.name + ".").el("ChallengeId", c.id).el("ChallengeName", c.name)
                .el("CircleId", circle.id).el("CircleName", circle.name).el("Description", c.description)
                .el("StartDate", c.start).el("ExpirationDate", c.expires).el("IsOwner", circle.ownerId.equals(userId) ? "Y" : "N")
                .el("IsChallengeOwner", c.ownerId.equals(userId) ? "Y" : "N");
        if (!ranking.isEmpty()) {
            x.open("ChallengeUserList");
            for (Attempt a : ranking) {
                User u = state.user(a.userId);
                x.open("ChallengeUser").el("StudentId", a.userId).el("Name", u.get("FirstName") + " " + u.get("LastName"))
                        .el("TotalQuestions", String.valueOf(p.questions.size())).el("TotalCorrect", String.valueOf(a.correct))
                        .el("ScoredPercentage", String.format(Locale.ROOT, "%.2f", a.percentage))
                        .el("ElapsedTime", a.seconds < 0 ? "" : String.format(Locale.ROOT, "%02d:%02d:%02d", a.seconds / 3600,
                                a.seconds / 60 % 60, a.seconds % 60))
                        .el("Studentrank", String.valueOf(tests.rank(a))).el("IsCurrentuser", a.userId.equals(userId) ? "Y" : "N")
                        .el("ChallengePapersetId", String.valueOf(a.id)).close("ChallengeUser");
            }
            x.close("ChallengeUserList");
        }
        return x.close(root).toString();
    }

    /** GET /Challenge/GetChallengeTest?ChallengeId= */
    private String test(Request r) {
        String root = "ChallengeTestResponse";
        Challenge c = challenge(r.q("ChallengeId"));
        if (c == null)
            return Xml.error(root, "Invalid ChallengeId.");
        return new Xml().open(root).status("Success", c.name + ".").el("TestMasterId", c.testId)
                .el("ZipURL", tests.zipUrl(r, tests.paper(c.testId), false)).close(root).toString();
    }

    /** GET /Challenge/Get[Quick]ChallengeReview?[CourseId=&]UserId=&UserPaperSetId= : JSON. */
    private String review(Request r) {
        Attempt attempt = null;
        for (Attempt a : tests.attempts)
            if (String.valueOf(a.id).equals(r.q("UserPaperSetId")) && a.userId.equals(r.q("UserId")))
                attempt = a;
        if (attempt == null)
            return "{\"Error\":{\"Status\":\"1\",\"Message\":\"No attempt of yours was found for this review.\"}}";
        Document paper = xml(tests.mcqXml(tests.paper(attempt.testId)));
        NodeList questions = paper.getElementsByTagName("Question");
        for (int i = 0; i < questions.getLength(); i++) {
            Element q = (Element) questions.item(i);
            String answer = attempt.answers.getOrDefault(text(q, "ID"), "");
            q.getElementsByTagName("Answer").item(0).setTextContent(answer);
            q.getElementsByTagName("Action").item(0).setTextContent(answer.isEmpty() ? "SKIP" : "SAVE AND NEXT");
        }
        StringWriter xml = new StringWriter();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(paper), new StreamResult(xml));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder json = new StringBuilder("{\"Error\":{\"Status\":\"0\",\"Message\":\"Review.\"},\"AssessmentXml\":\"");
        for (char ch : xml.toString().toCharArray())
            json.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return json.append("\"}").toString();
    }

    /** The texts of the body's elements with this tag. */
    private static List<String> texts(Request r, String tag) {
        List<String> list = new ArrayList<>();
        NodeList nodes = r.body() == null ? null : r.body().getElementsByTagName(tag);
        for (int i = 0; nodes != null && i < nodes.getLength(); i++)
            if (!nodes.item(i).getTextContent().trim().isEmpty())
                list.add(nodes.item(i).getTextContent().trim());
        return list;
    }

    private static String text(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static Document xml(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
