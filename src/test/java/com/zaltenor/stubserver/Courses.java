package com.zaltenor.stubserver;

/** For tests: changes what the stand-in web service holds about a seeded course, as its staff would. */
public final class Courses {

    private Courses() {
    }

    /** Runs the step while the server answers no request: requests made meanwhile wait for it. */
    public static void whileBusy(StubServer server, Runnable step) {
        synchronized (server.state) {
            step.run();
        }
    }

    /** Sets an attribute of the seeded course (name, modified, expires…). */
    public static void set(StubServer server, String courseId, String attribute, String value) {
        synchronized (server.state) {
            server.state.course(courseId).a().map().put(attribute, value);
        }
    }
}
