/*
 * Stand-in for the app's web service (stubs/server): what the server holds in memory — colleges
 * with their registration forms, courses and tests, users with their devices, and circle
 * invitations — seeded from stubs/server/data/seed.xml.
 */
package com.zaltenor.stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads the seed file once in the constructor and keeps colleges, users and invitations only in
 * memory. Nothing is written back, so new users, devices, attempts and invitation answers last
 * only as long as the process.
 */
final class ServerState {

    /** Attributes of a seed element; a missing one reads "". */
    record Attrs(Map<String, String> map) {
        String get(String name) {
            return map.getOrDefault(name, "");
        }
    }

    record Test(Attrs a) {}

    record Course(Attrs a, List<Test> tests) {}

    record College(Attrs a, List<Attrs> fields, List<Course> courses) {
        String id() {
            return a.get("id");
        }
    }

    static final class User {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Set<String> purchased = new HashSet<>();
        final Set<String> devices = new HashSet<>();
        final Set<String> attempted = new HashSet<>();

        String get(String name) {
            return fields.getOrDefault(name, "");
        }
    }

    static final class Invitation {
        final String userId, circleId, challengeId, message;
        String status = "";

        Invitation(Attrs a) {
            userId = a.get("user");
            circleId = a.get("circle");
            challengeId = a.get("challenge");
            message = a.get("message");
        }
    }

    final List<College> colleges = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Invitation> invitations = new ArrayList<>();
    /** Addresses the password-recovery mail went to, in order. */
    final List<String> passwordMails = new ArrayList<>();

    ServerState(File seed) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed).getDocumentElement();
        for (Element c : children(root, "college")) {
            List<Attrs> fields = new ArrayList<>();
            for (Element f : children(c, "field"))
                fields.add(attrs(f));
            List<Course> courses = new ArrayList<>();
            for (Element k : children(c, "course")) {
                List<Test> tests = new ArrayList<>();
                for (Element t : children(k, "test"))
                    tests.add(new Test(attrs(t)));
                courses.add(new Course(attrs(k), tests));
            }
            colleges.add(new College(attrs(c), fields, courses));
        }
        for (Element u : children(root, "user")) {
            Map<String, String> fields = new LinkedHashMap<>(attrs(u).map());
            String purchased = Objects.toString(fields.remove("purchased"), "");
            addUser(fields).purchased.addAll(List.of(purchased.split("\\s+")));
        }
        for (Element i : children(root, "invitation"))
            invitations.add(new Invitation(attrs(i)));
    }

    College college(String id) {
        for (College c : colleges)
            if (c.id().equals(id))
                return c;
        return null;
    }

    User user(String id) {
        for (User u : users)
            if (u.get("UserId").equals(id))
                return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : users)
            if (u.get("Email").equalsIgnoreCase(email.trim()))
                return u;
        return null;
    }

    /** Stores a new user under the next free id; fields are keyed by the registration element names. */
    User addUser(Map<String, String> fields) {
        int next = 1;
        for (User u : users)
            next = Math.max(next, Integer.parseInt(u.get("UserId")) + 1);
        User u = new User();
        u.fields.putAll(fields);
        u.fields.putIfAbsent("UserId", String.valueOf(next));
        users.add(u);
        return u;
    }

    Course course(String id) {
        for (College c : colleges)
            for (Course k : c.courses())
                if (k.a().get("id").equals(id))
                    return k;
        return null;
    }

    /** The id of the course holding this test, or "". */
    String courseOfTest(String testId) {
        for (College c : colleges)
            for (Course k : c.courses())
                for (Test t : k.tests())
                    if (t.a().get("id").equals(testId))
                        return k.a().get("id");
        return "";
    }

    List<Invitation> pendingInvitations(String userId) {
        List<Invitation> list = new ArrayList<>();
        for (Invitation i : invitations)
            if (i.userId.equals(userId) && i.status.isEmpty())
                list.add(i);
        return list;
    }

    /** The parent's child elements with this tag, in order; the parts read their seed files with it. */
    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getParentNode() == parent)
                list.add((Element) nodes.item(i));
        return list;
    }

    static Attrs attrs(Element e) {
        Map<String, String> map = new LinkedHashMap<>();
        NamedNodeMap nodes = e.getAttributes();
        for (int i = 0; i < nodes.getLength(); i++)
            map.put(nodes.item(i).getNodeName(), nodes.item(i).getNodeValue());
        return new Attrs(map);
    }
}
