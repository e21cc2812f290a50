/*
 * Part of the stand-in for the app's web service (stubs/server): the store's web pages, which the
 * app's store screens show in a WebView, and the welcome videos that the welcome details name.
 * Pages: /store?inapp=yes&cmid=<UserId>[&courseid=<id>] (FlipickConfig.Store_url; with no known
 * cmid, as R.string.sotre_url loads it, the guest catalogue), /store/discover
 * (R.string.discover_course_url), /store/course/<id> (a course's ParentViewPageURL),
 * /store/checkout/cart?cmid=&courseid= and /store/customer/account/logoutSuccess/ (the app
 * deregisters the device when the store goes there). Prices come from data/store.xml. A course's
 * Preview button calls the app's AndroidFunction bridge. Billing can't be had: the checkout shows
 * the order but takes no payment, so the store never reaches checkout/onepage/success and unlocks
 * nothing.
 */
package com.zaltenor.stubserver;

import com.zaltenor.stubserver.ServerState.College;
import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.ServerState.User;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Store {

    private static final File DATA = new File(System.getProperty("stubserver.data", "stubs/server/data"));

    private final StubServer s;
    private final String currency;
    private final Map<String, String> prices = new HashMap<>();

    private Store(StubServer s) throws Exception {
        this.s = s;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA, "store.xml"))
                .getDocumentElement();
        currency = root.getAttribute("currency");
        NodeList list = root.getElementsByTagName("price");
        for (int i = 0; i < list.getLength(); i++) {
            Element price = (Element) list.item(i);
            prices.put(price.getAttribute("course"), price.getAttribute("amount"));
        }
    }

    static void register(StubServer s) throws Exception {
        Store store = new Store(s);
        s.routes.put("/store", store::store);
        s.routes.put("/store/discover", r -> store.catalogue(r, "Discover Courses"));
        s.routes.put("/store/course", store::course);
        s.routes.put("/store/checkout/cart", store::checkout);
        s.routes.put("/store/customer/account/logoutsuccess", r -> page("Logged out", "<p>You have logged out of the store.</p>"));
        s.files.put("/content/video", store::video);
    }

    /** The store of the user named by cmid (the courses of the user's college), or the guest catalogue. */
    private String store(Request r) {
        User u = s.state.user(r.q("cmid"));
        College c = u == null ? null : s.state.college(u.get("CollegeId"));
        if (c == null)
            return catalogue(r, "Store");
        StringBuilder body = new StringBuilder("<p>Signed in as " + esc(u.get("FirstName") + " " + u.get("LastName")) + "</p>");
        for (Course k : c.courses())
            if (r.q("courseid").isEmpty() || r.q("courseid").equals(k.a().get("id")))
                body.append(offer(r, u, k));
        body.append(link(r.base() + "/store/customer/account/logoutSuccess/", "Log out"));
        return page("Store", body.toString());
    }

    /** Every course of every college, each linked to its page. */
    private String catalogue(Request r, String title) {
        StringBuilder body = new StringBuilder();
        for (College c : s.state.colleges)
            for (Course k : c.courses())
                body.append("<h2>").append(link(r.base() + "/store/course/" + k.a().get("id"), esc(k.a().get("name"))))
                        .append("</h2><p>").append(esc(c.a().get("name"))).append(" · ").append(price(k)).append("</p>");
        body.append(link(r.base() + "/store/customer/account/logoutSuccess/", "Log out"));
        return page(title, body.toString());
    }

    /** /store/course/<id>[?cmid=]: one course, with the user's offer when cmid names a user of its college. */
    private String course(Request r) {
        Course k = s.state.course(r.tail());
        if (k == null)
            return page("Store", "<p>There is no course " + esc(r.tail()) + ".</p>");
        User u = s.state.user(r.q("cmid"));
        if (u != null && s.state.college(u.get("CollegeId")).courses().contains(k))
            return page(k.a().get("name"), offer(r, u, k));
        return page(k.a().get("name"), "<p>" + esc(k.a().get("description")) + "</p><p>" + price(k) + "</p>");
    }

    /** A course as the user sees it: owned, or its price with Buy and Preview. */
    private String offer(Request r, User u, Course k) {
        String id = k.a().get("id");
        StringBuilder html = new StringBuilder("<h2>" + esc(k.a().get("name")) + "</h2><p>" + esc(k.a().get("description")) + "</p>");
        if (u.purchased.contains(id))
            return html.append("<p>Purchased</p>").toString();
        if (!prices.containsKey(id))
            return html.append("<p>Not for sale</p>").toString();
        return html.append("<p>").append(price(k)).append("</p>")
                .append(link(r.base() + "/store/checkout/cart?inapp=yes&cmid=" + u.get("UserId") + "&courseid=" + id, "Buy"))
                .append(" <button onclick=\"AndroidFunction.PostDelayMessage('Preview')\">Preview</button>").toString();
    }

    /** The order of one course; payment can't be taken, so no order is placed and nothing is unlocked. */
    private String checkout(Request r) {
        User u = s.state.user(r.q("cmid"));
        Course k = s.state.course(r.q("courseid"));
        if (u == null || k == null)
            return page("Checkout", "<p>Sign in and choose a course to buy.</p>");
        if (u.purchased.contains(k.a().get("id")))
            return page("Checkout", "<p>You have already purchased " + esc(k.a().get("name")) + ".</p>");
        return page("Checkout", "<p>Order: " + esc(k.a().get("name")) + ", " + price(k) + "</p>"
                + "<p>Payment is not available in this store, so the order was not placed.</p>"
                + link(r.base() + "/store?inapp=yes&cmid=" + u.get("UserId"), "Back to the store"));
    }

    private String price(Course k) {
        String amount = prices.get(k.a().get("id"));
        return amount == null ? "Not for sale" : currency + " " + amount;
    }

    /** /content/video/<file>: a welcome video that a user's welcome details name (null: none). */
    private byte[] video(Request r) {
        for (User u : s.state.users)
            if (u.get("welcomeVideo").equalsIgnoreCase(r.tail()))
                try {
                    return Files.readAllBytes(new File(DATA, u.get("welcomeVideo")).toPath());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + text + "</a>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
