/*
 * Part of the stand-in for the app's web service (stubs/server): circles. It keeps the circles and
 * their photos, seeded from stubs/server/data/circles.xml with the college people they hold; a
 * circle's members are its owner and the users invited to it, whose replies are the circle
 * invitations of ServerState (pending, accepted "2", declined "3") that the notifications show and
 * E12 updates. A member's CircleStatusId is 0 (not invited), 1 (pending), 2 or 3.
 *
 * Endpoints (UserId may also come bare, as the first query item: ?<UserId>&FilterBy=):
 *   GET  /User/GetUserCirclesList?UserId=            the circles the user owns or has joined
 *   POST /User/CreateCircle?CreatedByUserId=&CircleName=&ImageExt=   body <string>base64 photo</string>
 *   GET  /User/GetAllCircleInvitees, /User/GetCircleInvitees ?CircleId=&UserId=&FilterBy=College|All|Circle
 *        the circle (CollegeCircleId, CircleName, CircleImage) and its Invitee rows: the people of the
 *        user's college, everyone, or the circle's members
 *   GET  /User/SearchCircleInvitees?UserId=&FilterBy=&SearchText=   people whose name or address holds the text
 *   GET  /User/AddUserToCircle?CircleId=&UserId=     invites the user (again) to the circle; a member leaves it
 *   GET  /User/SendCircleInviteeEmail?CircleId=&EmailIds=a;b   invites each address's user, else mails it
 *   GET  /Content/Circle/<CircleId>.<ext>            the circle's photo
 */
package com.zaltenor.stubserver;

import static com.zaltenor.stubserver.ServerState.children;
import static com.zaltenor.stubserver.ServerState.attrs;

import com.zaltenor.stubserver.ServerState.Attrs;
import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Invitation;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class Circles {

    public static final class Circle {
        public final String id, name, ownerId;
        public byte[] image;
        public String ext = "";
        /** The circle's latest challenge (Challenges sets it), which its invitations name. */
        public String challengeId = "", challengeName = "";

        Circle(String id, String name, String ownerId) {
            this.id = id;
            this.name = name;
            this.ownerId = ownerId;
        }
    }

    private static final Map<StubServer, Circles> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] STATUS_NAMES = { "", "Awaiting Response", "Accepted", "Declined" };
    private static final String EMAIL = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

    private final ServerState state;
    public final List<Circle> circles = new ArrayList<>();
    /** Addresses with no account that a circle invitation was mailed to, in order. */
    public final List<String> mails = new ArrayList<>();

    private Circles(ServerState state) throws Exception {
        this.state = state;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(System.getProperty("stubserver.data", "stubs/server/data"), "circles.xml")).getDocumentElement();
        for (Element u : children(root, "user"))
            state.addUser(attrs(u).map());
        for (Element e : children(root, "circle")) {
            Circle c = new Circle(e.getAttribute("id"), e.getAttribute("name"), e.getAttribute("owner"));
            c.image = png(e.getAttribute("color"));
            c.ext = "png";
            circles.add(c);
            for (Element m : children(e, "member"))
                invite(c, m.getAttribute("user")).status = m.getAttribute("status");
        }
    }

    static void register(StubServer s) {
        Circles c;
        try {
            c = new Circles(s.state);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(s, c);
        s.routes.put("/user/getusercircleslist", c::list);
        s.routes.put("/user/createcircle", c::create);
        s.routes.put("/user/getallcircleinvitees", c::invitees);
        s.routes.put("/user/getcircleinvitees", c::invitees);
        s.routes.put("/user/searchcircleinvitees", c::search);
        s.routes.put("/user/addusertocircle", c::add);
        s.routes.put("/user/sendcircleinviteeemail", c::email);
        s.files.put("/content/circle", c::photo);
    }

    /** This server's circles. */
    public static Circles of(StubServer s) {
        return ALL.get(s);
    }

    public Circle circle(String id) {
        for (Circle c : circles)
            if (c.id.equals(id))
                return c;
        return null;
    }

    /** A new circle of this owner, under the next free id. */
    public Circle create(String name, String ownerId) {
        int next = 501;
        for (Circle c : circles)
            next = Math.max(next, Integer.parseInt(c.id) + 1);
        Circle c = new Circle(String.valueOf(next), name, ownerId);
        circles.add(c);
        return c;
    }

    /** 0 not invited, 1 pending, 2 accepted (the owner too), 3 declined: the latest invitation decides. */
    public int status(Circle c, String userId) {
        if (c.ownerId.equals(userId))
            return 2;
        int status = 0;
        for (Invitation i : state.invitations)
            if (i.circleId.equals(c.id) && i.userId.equals(userId))
                status = i.status.isEmpty() ? 1 : Integer.parseInt(i.status);
        return status;
    }

    /** A new pending invitation of the user to the circle (and its challenge), in place of any earlier one. */
    public Invitation invite(Circle c, String userId) {
        state.invitations.removeIf(i -> i.circleId.equals(c.id) && i.userId.equals(userId));
        User owner = state.user(c.ownerId);
        Map<String, String> a = new LinkedHashMap<>();
        a.put("user", userId);
        a.put("circle", c.id);
        a.put("challenge", c.challengeId);
        a.put("message", owner.get("FirstName") + " " + owner.get("LastName") + " invited you to the circle " + c.name
                + (c.challengeId.isEmpty() ? "." : " and its challenge " + c.challengeName + "."));
        Invitation i = new Invitation(new Attrs(a));
        state.invitations.add(i);
        return i;
    }

    /** The UserId of a request, named or bare (the first query item without a value). */
    static String userId(Request r) {
        if (!r.q("UserId").isEmpty())
            return r.q("UserId");
        for (Map.Entry<String, String> e : r.query().entrySet())
            if (e.getValue().isEmpty() && e.getKey().matches("\\d+"))
                return e.getKey();
        return "";
    }

    /** GET /User/GetUserCirclesList?UserId= */
    private String list(Request r) {
        String root = "UserCirclesResponse";
        if (state.user(userId(r)) == null)
            return Xml.error(root, "Invalid UserId.");
        List<Circle> mine = new ArrayList<>();
        for (Circle c : circles)
            if (status(c, userId(r)) == 2)
                mine.add(c);
        Xml x = new Xml().open(root).status("Success", mine.size() + " circle(s).").open("Circles");
        for (Circle c : mine) {
            x.open("Circle").el("CollegeCircleId", c.id).el("CircleName", c.name)
                    .el("IsOwner", c.ownerId.equals(userId(r)) ? "Y" : "N");
            if (c.image != null)
                x.el("CircleImage", photoUrl(r, c));
            x.close("Circle");
        }
        return x.close("Circles").close(root).toString();
    }

    private static String photoUrl(Request r, Circle c) {
        return r.base() + "/Content/Circle/" + c.id + "." + c.ext;
    }

    /** POST /User/CreateCircle?CreatedByUserId=&CircleName=&ImageExt= (body <string>base64</string>) */
    private String create(Request r) {
        String root = "CreateCircleResponse";
        String name = r.q("CircleName").trim(), image = r.body() == null ? "" : r.b("string").trim();
        if (state.user(r.q("CreatedByUserId")) == null)
            return Xml.error(root, "Invalid CreatedByUserId.");
        if (name.isEmpty())
            return Xml.error(root, "Please enter name of the circle.");
        Circle c = create(name, r.q("CreatedByUserId"));
        if (!image.isEmpty()) {
            c.image = Base64.getMimeDecoder().decode(image);
            c.ext = r.q("ImageExt").isEmpty() ? "jpg" : r.q("ImageExt").toLowerCase(Locale.ROOT);
        }
        return new Xml().open(root).status("Success", "Circle " + c.name + " created.").el("CollegeCircleId", c.id)
                .el("CircleName", c.name).el("CreatedByUserId", c.ownerId).close(root).toString();
    }

    /** GET /User/Get[All]CircleInvitees?CircleId=&UserId=&FilterBy=College|All|Circle */
    private String invitees(Request r) {
        String root = "CircleInviteesResponse";
        User u = state.user(userId(r));
        Circle c = circle(r.q("CircleId"));
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        if (!r.q("CircleId").isEmpty() && c == null)
            return Xml.error(root, "Invalid CircleId.");
        String filter = r.q("FilterBy").toLowerCase(Locale.ROOT);
        List<User> people = new ArrayList<>();
        for (User p : state.users)
            if (filter.equals("all") || filter.equals("college") && p.get("CollegeId").equals(u.get("CollegeId"))
                    || filter.equals("circle") && c != null && status(c, p.get("UserId")) > 0)
                people.add(p);
        Xml x = new Xml().open(root).status("Success", people.size() + " invitee(s).");
        if (c != null) {
            x.el("CollegeCircleId", c.id).el("CircleName", c.name);
            if (c.image != null)
                x.el("CircleImage", photoUrl(r, c));
        }
        return rows(x, people, c).close(root).toString();
    }

    /** GET /User/SearchCircleInvitees?UserId=&FilterBy=All|College&SearchText= : others whose name or address holds the text. */
    private String search(Request r) {
        String root = "CircleInviteesResponse";
        User u = state.user(userId(r));
        String text = r.q("SearchText").trim().toLowerCase(Locale.ROOT);
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        if (text.isEmpty())
            return Xml.error(root, "Please enter text to search");
        List<User> found = new ArrayList<>();
        for (User p : state.users)
            if (p != u && (r.q("FilterBy").equalsIgnoreCase("All") || p.get("CollegeId").equals(u.get("CollegeId")))
                    && (p.get("FirstName") + " " + p.get("LastName") + " " + p.get("Email")).toLowerCase(Locale.ROOT).contains(text))
                found.add(p);
        Xml x = new Xml().open(root).status("Success", found.size() + " user(s) found.");
        return rows(x, found, null).close(root).toString();
    }

    private Xml rows(Xml x, List<User> people, Circle c) {
        x.open("Invitees");
        for (User p : people) {
            int status = c == null ? 0 : status(c, p.get("UserId"));
            College college = state.college(p.get("CollegeId"));
            x.open("Invitee").el("UserId", p.get("UserId")).el("Email", p.get("Email"))
                    .el("FirstName", p.get("FirstName")).el("LastName", p.get("LastName"))
                    .el("UserCollege", college == null ? "" : college.a().get("name"))
                    .el("IsAdded", status == 1 || status == 2 ? "Y" : "N").el("CircleStatusId", String.valueOf(status))
                    .el("StatusName", STATUS_NAMES[status]).close("Invitee");
        }
        return x.close("Invitees");
    }

    /**
     * GET /User/AddUserToCircle?CircleId=&UserId= : a member who accepted leaves the circle (the app's Remove
     * sends this too); anyone else gets an invitation, pending until answered.
     */
    private String add(Request r) {
        String root = "AddUserToCircleResponse";
        Circle c = circle(r.q("CircleId"));
        User u = state.user(r.q("UserId"));
        if (c == null)
            return Xml.error(root, "Invalid CircleId.");
        if (u == null)
            return Xml.error(root, "Invalid UserId.");
        if (c.ownerId.equals(u.get("UserId")))
            return Xml.error(root, "You own this circle.");
        String name = u.get("FirstName") + " " + u.get("LastName");
        if (status(c, u.get("UserId")) == 2) {
            state.invitations.removeIf(i -> i.circleId.equals(c.id) && i.userId.equals(u.get("UserId")));
            return ok(root, name + " has been removed from " + c.name + ".");
        }
        invite(c, u.get("UserId"));
        return ok(root, name + " has been invited to " + c.name + ".");
    }

    /** GET /User/SendCircleInviteeEmail?CircleId=&EmailIds=a;b : a user's address gets an invitation, another a mail. */
    private String email(Request r) {
        String root = "SendCircleInviteeEmailResponse";
        Circle c = circle(r.q("CircleId"));
        List<String> addresses = new ArrayList<>();
        for (String a : r.q("EmailIds").split(";"))
            if (!a.trim().isEmpty())
                addresses.add(a.trim());
        if (c == null)
            return Xml.error(root, "Invalid CircleId.");
        if (addresses.isEmpty())
            return Xml.error(root, "Please enter aleast one email address.");
        for (String a : addresses)
            if (!a.matches(EMAIL))
                return Xml.error(root, a + " is not a valid email address.");
        for (String a : addresses) {
            User u = state.userByEmail(a);
            if (u == null)
                mails.add(a);
            else if (status(c, u.get("UserId")) != 2)
                invite(c, u.get("UserId"));
        }
        return ok(root, "Invitations sent to " + addresses.size() + " address(es).");
    }

    private static String ok(String root, String message) {
        return new Xml().open(root).status("Success", message).close(root).toString();
    }

    /** GET /Content/Circle/<CircleId>.<ext> */
    private byte[] photo(Request r) {
        Circle c = circle(r.tail().replaceAll("\\.\\w+$", ""));
        return c == null ? null : c.image;
    }

    /** A seeded circle's photo: a solid square of its colour. */
    private static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, Integer.parseInt(color.substring(1), 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
