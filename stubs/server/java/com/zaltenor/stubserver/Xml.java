/*
 * Stand-in for the app's web service (stubs/server): writes its XML answers, each carrying the
 * <Error><Status>…</Status><Message>…</Message></Error> block the app reads.
 */
package com.zaltenor.stubserver;

final class Xml {

    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

    Xml open(String tag) {
        sb.append('<').append(tag).append('>');
        return this;
    }

    Xml close(String tag) {
        sb.append("</").append(tag).append('>');
        return this;
    }

    Xml el(String tag, String text) {
        open(tag);
        for (char ch : text.toCharArray())
            sb.append(ch == '<' ? "&lt;" : ch == '>' ? "&gt;" : ch == '&' ? "&amp;" : String.valueOf(ch));
        return close(tag);
    }

    Xml status(String status, String message) {
        return open("Error").el("Status", status).el("Message", message).close("Error");
    }

    /** A whole answer that only reports a failure. */
    static String error(String root, String message) {
        return new Xml().open(root).status("Error", message).close(root).toString();
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
