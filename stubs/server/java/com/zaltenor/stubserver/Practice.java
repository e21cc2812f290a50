/*
 * Part of the stand-in for the app's web service (stubs/server): practice tests. It offers the
 * question bank of Assessments through the filters of stubs/server/data/practice.xml (categories of
 * subjects, subjects, organs as groups of topics, the questions' difficulty levels, exam patterns)
 * and builds each test from the filters it is sent. Filter lists are FilterList/FilterItems/FilterItem
 * {Id, Name, Alias, SelectionType, ControlType, FilterValues/Value*}; a request names its choices as
 * FilterItem/FilterValues/Value/Id, an exam pattern as FilterItem/Id.
 *
 * Endpoints (ExamId is a practice entry of practice.xml):
 *   POST /College/GetDashboardListByStep/<UserId>?CourseId=&StepNo=&ExamId=
 *        1: the categories, or the exam patterns of an ExamPattern entry; 2: the subjects and the organs
 *        of the categories sent; 3: the difficulty levels of the values sent; each with its question count
 *   POST /College/GetTotalQuestions/<UserId>?CourseId=&ExamId=     <string>questions matching the filters</string>
 *   POST /College/GetTestDetails/<UserId>?CourseId=&ExamId=&TestSize=&TestDuration=
 *        a new test (TestMasterId, ZipURL) of TestSize matching questions, of the pattern sent, or of
 *        each subject's QuestionCount from its topics sent (Value/Level2Values/Level2Values/Id)
 *   GET  /College/GetAllDashboardData/<UserId>?CourseId=&ExamId=
 *        the categories and, per category, its subjects with their topics (Level2Values), each with
 *        the user's completion and star rating from the attempts recorded
 * For the course dashboard: Practice.of(server).exams(courseId), the course's practice entries.
 */
package com.zaltenor.stubserver;

import static com.zaltenor.stubserver.ServerState.children;
import static com.zaltenor.stubserver.ServerState.attrs;

import com.zaltenor.stubserver.Assessments.Attempt;
import com.zaltenor.stubserver.Assessments.Paper;
import com.zaltenor.stubserver.Assessments.Question;
import com.zaltenor.stubserver.ServerState.Attrs;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Practice {

    /** Ids of the filter lists. */
    private static final String CATEGORY = "1", SUBJECTWISE = "2", ORGANWISE = "3", DIFFICULTY = "4", PATTERN = "5";
    private static final Map<StubServer, Practice> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    /** A refused request; its message is the Error/Message of the answer. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** What a request is about: the user, the course's practice data and questions, the practice entry. */
    private record Ask(User user, String courseId, Map<String, List<Attrs>> data, List<Question> questions, Attrs exam) {
        Attrs find(String tag, String id) {
            for (Attrs a : data.getOrDefault(tag, List.of()))
                if (a.get("id").equals(id))
                    return a;
            return null;
        }
    }

    private final ServerState state;
    private final Assessments bank;
    /** Per course id: its practice.xml elements by tag, the course element under "". */
    private final Map<String, Map<String, List<Attrs>>> courses = new LinkedHashMap<>();

    private Practice(StubServer s) throws Exception {
        state = s.state;
        bank = Assessments.of(s);
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(System.getProperty("stubserver.data", "stubs/server/data"), "practice.xml")).getDocumentElement();
        for (Element course : children(root, "course")) {
            Map<String, List<Attrs>> data = new LinkedHashMap<>();
            data.put("", List.of(attrs(course)));
            NodeList nodes = course.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
                if (nodes.item(i) instanceof Element e)
                    data.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(attrs(e));
            courses.put(course.getAttribute("id"), data);
        }
    }

    static void register(StubServer s) {
        Practice p;
        try {
            p = new Practice(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(s, p);
        s.routes.put("/college/getdashboardlistbystep", guard("DashboardListByStepResponse", p::step));
        s.routes.put("/college/gettotalquestions", p::total);
        s.routes.put("/college/gettestdetails", guard("TestDetailsResponse", p::testDetails));
        s.routes.put("/college/getalldashboarddata", guard("AllDashboardDataResponse", p::allData));
    }

    public static Practice of(StubServer s) {
        return ALL.get(s);
    }

    /** The course's practice entries (id, name, type, selection), for its dashboard. */
    public List<Attrs> exams(String courseId) {
        return courses.containsKey(courseId) ? courses.get(courseId).getOrDefault("exam", List.of()) : List.of();
    }

    private static Function<Request, String> guard(String root, Function<Request, String> handler) {
        return r -> {
            try {
                return handler.apply(r);
            } catch (Refused e) {
                return Xml.error(root, e.getMessage());
            }
        };
    }

    private Ask ask(Request r) {
        User u = state.user(r.tail());
        College c = u == null ? null : state.college(u.get("CollegeId"));
        if (c == null)
            throw new Refused("Invalid UserId.");
        String courseId = r.q("CourseId");
        boolean assigned = false;
        for (Course k : c.courses())
            assigned |= k.a().get("id").equals(courseId);
        if (!assigned)
            throw new Refused("This course is not assigned to the student.");
        Ask a = new Ask(u, courseId, courses.getOrDefault(courseId, Map.of()), bank.bank(courseId), null);
        Attrs exam = a.find("exam", r.q("ExamId"));
        if (exam == null)
            throw new Refused("This course has no practice test " + r.q("ExamId") + ".");
        return new Ask(u, courseId, a.data(), a.questions(), exam);
    }

    /** The choices a request body makes: per kind, the subjects, topics or levels allowed (null: any). */
    private static final class Filters implements Predicate<Question> {
        Set<String> categories, subjects, organs, levels;
        Attrs pattern;
        /** Subject id to its question count and chosen topics, from the one-screen practice. */
        final Map<String, String> counts = new LinkedHashMap<>();
        final Map<String, Set<String>> topics = new LinkedHashMap<>();

        Filters(Ask a, Document body) {
            if (body == null)
                return;
            Set<String> subjectIds = new HashSet<>();
            for (Question q : a.questions())
                subjectIds.add(q.subjectId());
            NodeList items = body.getElementsByTagName("FilterItem");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                if (a.find("pattern", child(item, "Id")) != null)
                    pattern = a.find("pattern", child(item, "Id"));
                for (Element values : children(item, "FilterValues"))
                    for (Element value : children(values, "Value")) {
                        String id = child(value, "Id");
                        if (a.find("category", id) != null)
                            categories = add(categories, a.find("category", id).get("subjects").split("\\s+"));
                        else if (a.find("organ", id) != null)
                            organs = add(organs, a.find("organ", id).get("topics").split("\\s+"));
                        else if (subjectIds.contains(id))
                            subjects = add(subjects, id);
                        else
                            levels = add(levels, id);
                        if (!children(value, "QuestionCount").isEmpty()) {
                            counts.put(id, child(value, "QuestionCount"));
                            Set<String> chosen = new HashSet<>();
                            for (Element outer : children(value, "Level2Values"))
                                for (Element topic : children(outer, "Level2Values"))
                                    chosen.add(child(topic, "Id"));
                            topics.put(id, chosen);
                        }
                    }
            }
        }

        private static Set<String> add(Set<String> set, String... ids) {
            Set<String> result = set == null ? new HashSet<>() : set;
            result.addAll(List.of(ids));
            return result;
        }

        @Override
        public boolean test(Question q) {
            return in(categories, q.subjectId()) && in(subjects, q.subjectId()) && in(organs, q.topicId()) && in(levels, q.level());
        }

        private static boolean in(Set<String> allowed, String value) {
            return allowed == null || allowed.contains(value);
        }
    }

    private static int count(List<Question> questions, Predicate<Question> filter) {
        int n = 0;
        for (Question q : questions)
            n += filter.test(q) ? 1 : 0;
        return n;
    }

    /** The pattern's questions: the first perSubject of each subject of the course. */
    private static List<Question> patternQuestions(Ask a, Attrs pattern) {
        List<Question> chosen = new ArrayList<>();
        Map<String, Integer> taken = new LinkedHashMap<>();
        for (Question q : a.questions())
            if (taken.merge(q.subjectId(), 1, Integer::sum) <= Integer.parseInt(pattern.get("perSubject")))
                chosen.add(q);
        return chosen;
    }

    /** POST /College/GetDashboardListByStep/<UserId>?CourseId=&StepNo=&ExamId= */
    private String step(Request r) {
        Ask a = ask(r);
        Filters f = new Filters(a, r.body());
        String root = "DashboardListByStepResponse";
        Xml x = new Xml().open(root).status("Success", "Step " + r.q("StepNo") + ".").open("FilterList").open("FilterItems");
        switch (r.q("StepNo")) {
        case "1" -> {
            boolean patterns = a.exam().get("type").equals("ExamPattern");
            item(x, patterns ? PATTERN : CATEGORY, patterns ? "ExamPattern" : "Category", patterns ? "Exam Pattern" : "Category", "Single");
            for (Attrs g : a.data().getOrDefault(patterns ? "pattern" : "category", List.of())) {
                int n = patterns ? patternQuestions(a, g).size()
                        : count(a.questions(), q -> List.of(g.get("subjects").split("\\s+")).contains(q.subjectId()));
                value(x, g.get("id"), g.get("name"), n).close("Value");
            }
            x.close("FilterValues").close("FilterItem");
        }
        case "2" -> {
            item(x, SUBJECTWISE, "Subjectwise", "Subjects", "Multiple");
            for (Map.Entry<String, String> s : subjects(a.questions()).entrySet()) {
                int n = count(a.questions(), q -> f.test(q) && q.subjectId().equals(s.getKey()));
                if (n > 0)
                    allowance(x, a, value(x, s.getKey(), s.getValue(), n), n).close("Value");
            }
            x.close("FilterValues").close("FilterItem");
            item(x, ORGANWISE, "Organwise", "Organs", "Multiple");
            for (Attrs o : a.data().getOrDefault("organ", List.of())) {
                int n = count(a.questions(), q -> f.test(q) && List.of(o.get("topics").split("\\s+")).contains(q.topicId()));
                if (n > 0)
                    allowance(x, a, value(x, o.get("id"), o.get("name"), n), n).close("Value");
            }
            x.close("FilterValues").close("FilterItem");
        }
        case "3" -> {
            item(x, DIFFICULTY, "Difficulty", "Difficulty Level", "Single");
            Map<String, Integer> levels = new LinkedHashMap<>();
            for (Question q : a.questions())
                if (f.test(q))
                    levels.merge(q.level(), 1, Integer::sum);
            for (Map.Entry<String, Integer> l : levels.entrySet())
                value(x, l.getKey(), l.getKey(), l.getValue()).close("Value");
            x.close("FilterValues").close("FilterItem");
        }
        default -> throw new Refused("Invalid StepNo.");
        }
        return x.close("FilterItems").close("FilterList").close(root).toString();
    }

    private static void item(Xml x, String id, String name, String alias, String selection) {
        x.open("FilterItem").el("Id", id).el("Name", name).el("Alias", alias).el("SelectionType", selection)
                .el("ControlType", selection.equals("Single") ? "RadioButton" : "CheckBox").open("FilterValues");
    }

    private static Xml value(Xml x, String id, String alias, int count) {
        return x.open("Value").el("Id", id).el("Alias", alias).el("QuestionCount", String.valueOf(count)).el("IsEnable", count > 0 ? "Y" : "N");
    }

    /** A course the user has not bought allows the course's trial number of questions of each subject. */
    private static Xml allowance(Xml x, Ask a, Xml value, int count) {
        String trial = a.data().get("").get(0).get("trial");
        if (trial.isEmpty())
            return value;
        int allowed = a.user().purchased.contains(a.courseId()) ? count : Math.min(count, Integer.parseInt(trial));
        return value.el("MaxQuestionsAllowed", String.valueOf(allowed));
    }

    /** Subject id to name, in bank order. */
    private static Map<String, String> subjects(List<Question> questions) {
        Map<String, String> subjects = new LinkedHashMap<>();
        for (Question q : questions)
            subjects.put(q.subjectId(), q.subject());
        return subjects;
    }

    /** POST /College/GetTotalQuestions: a WCF string, 0 for a request that can't be answered. */
    private String total(Request r) {
        int n;
        try {
            Ask a = ask(r);
            Filters f = new Filters(a, r.body());
            n = f.pattern != null ? patternQuestions(a, f.pattern).size() : count(a.questions(), f);
        } catch (Refused e) {
            n = 0;
        }
        return new Xml().el("string", String.valueOf(n)).toString();
    }

    /** POST /College/GetTestDetails: stores a new paper of the chosen questions and gives its zip. */
    private String testDetails(Request r) {
        Ask a = ask(r);
        Filters f = new Filters(a, r.body());
        Attrs exam = a.exam();
        List<Question> chosen = new ArrayList<>();
        if (f.pattern != null) {
            chosen = patternQuestions(a, f.pattern);
        } else if (!f.counts.isEmpty()) {
            for (Map.Entry<String, String> c : f.counts.entrySet()) {
                List<Question> offered = new ArrayList<>();
                for (Question q : a.questions())
                    if (f.test(q) && q.subjectId().equals(c.getKey())
                            && (f.topics.get(c.getKey()).isEmpty() || f.topics.get(c.getKey()).contains(q.topicId())))
                        offered.add(q);
                int n = c.getValue().matches("\\d+") ? Integer.parseInt(c.getValue()) : 0;
                if (n > offered.size())
                    throw new Refused("Only " + offered.size() + " questions are available for the subject.");
                chosen.addAll(offered.subList(0, n));
            }
        } else {
            int size = r.q("TestSize").matches("\\d+") ? Integer.parseInt(r.q("TestSize")) : 0, offered = count(a.questions(), f);
            if (size > offered)
                throw new Refused("Only " + offered + " questions are available.");
            for (Question q : a.questions())
                if (f.test(q) && chosen.size() < size)
                    chosen.add(q);
        }
        if (chosen.isEmpty())
            throw new Refused("No questions found for the test.");
        Attrs marks = f.pattern != null ? f.pattern : exam;
        String minutes = f.pattern != null ? f.pattern.get("minutes") : r.q("TestDuration");
        Paper p = bank.newPaper(f.pattern != null ? f.pattern.get("name") : exam.get("name"), exam.get("type"), a.courseId(),
                minutes.matches("\\d+") ? Integer.parseInt(minutes) : 0, or(marks.get("right"), "1"), or(marks.get("wrong"), "0"), true, chosen);
        String root = "TestDetailsResponse";
        return new Xml().open(root).status("Success", chosen.size() + " question(s).").el("TestMasterId", p.id)
                .el("ZipURL", bank.zipUrl(r, p, false)).close(root).toString();
    }

    private static String or(String value, String otherwise) {
        return value.isEmpty() ? otherwise : value;
    }

    /** GET /College/GetAllDashboardData: categories, and per category its subjects and their topics. */
    private String allData(Request r) {
        Ask a = ask(r);
        Map<String, Boolean> answered = answered(a.user());
        String root = "AllDashboardDataResponse";
        Xml x = new Xml().open(root).status("Success", "Practice filters.").open("FilterList").open("FilterItems");
        List<Attrs> categories = a.data().getOrDefault("category", List.of());
        item(x, CATEGORY, "Category", "Category", "Single");
        for (Attrs c : categories)
            x.open("Value").el("Id", c.get("id")).el("Alias", c.get("name")).el("IsEnable", "Y").close("Value");
        x.close("FilterValues").close("FilterItem");
        for (Attrs c : categories) {
            x.open("FilterItem").el("Id", SUBJECTWISE).el("Name", "Subjectwise").el("Alias", "Subjects").el("SelectionType", "Multiple")
                    .el("ControlType", "CheckBox").el("CategoryId", c.get("id")).el("DifficultyId", "0").el("SubjectFilterId", SUBJECTWISE)
                    .open("FilterValues");
            for (Map.Entry<String, String> s : subjects(a.questions()).entrySet()) {
                if (!List.of(c.get("subjects").split("\\s+")).contains(s.getKey()))
                    continue;
                List<Question> inSubject = new ArrayList<>();
                Map<String, String> topics = new LinkedHashMap<>();
                for (Question q : a.questions())
                    if (q.subjectId().equals(s.getKey())) {
                        inSubject.add(q);
                        topics.put(q.topicId(), q.topic());
                    }
                allowance(x, a, rated(value(x, s.getKey(), s.getValue(), inSubject.size()), inSubject, answered), inSubject.size())
                        .open("Level2Values");
                for (Map.Entry<String, String> t : topics.entrySet()) {
                    List<Question> inTopic = new ArrayList<>();
                    for (Question q : inSubject)
                        if (q.topicId().equals(t.getKey()))
                            inTopic.add(q);
                    x.open("Level2Values").el("Id", t.getKey()).el("Alias", t.getValue()).el("QuestionCount", String.valueOf(inTopic.size()))
                            .el("IsEnable", "Y");
                    rated(x, inTopic, answered).close("Level2Values");
                }
                x.close("Level2Values").close("Value");
            }
            x.close("FilterValues").close("FilterItem");
        }
        return x.close("FilterItems").close("FilterList").close(root).toString();
    }

    /** Question id to whether the user's latest answer to it was right, over the attempts recorded. */
    private Map<String, Boolean> answered(User u) {
        Map<String, Boolean> answered = new LinkedHashMap<>();
        for (Attempt at : bank.attempts)
            if (at.userId.equals(u.get("UserId")))
                for (Map.Entry<String, String> e : at.answers.entrySet()) {
                    Question q = bank.question(e.getKey());
                    if (q != null && !e.getValue().isEmpty())
                        answered.put(q.id(), e.getValue().equalsIgnoreCase(q.answer()));
                }
        return answered;
    }

    /** StarRating (right answers out of 5, to half a star) and CompletionPercentage (questions answered) of these. */
    private static Xml rated(Xml x, List<Question> questions, Map<String, Boolean> answered) {
        int done = 0, right = 0;
        for (Question q : questions)
            if (answered.containsKey(q.id())) {
                done++;
                right += answered.get(q.id()) ? 1 : 0;
            }
        double stars = done == 0 ? 0 : Math.round(right * 10.0 / done) / 2.0;
        return x.el("StarRating", String.format(Locale.ROOT, "%.1f", stars))
                .el("CompletionPercentage", String.valueOf(Math.round(done * 100.0 / questions.size())));
    }

    /** Text of the element's first child element with this tag, or "". */
    private static String child(Element e, String tag) {
        List<Element> list = children(e, tag);
        return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
    }
}
