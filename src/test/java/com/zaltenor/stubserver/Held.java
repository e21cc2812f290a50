package com.zaltenor.stubserver;

import com.zaltenor.stubserver.ServerState.Invitation;

import java.util.HashSet;
import java.util.Set;

/** For tests: reads what the stand-in web service holds that none of its answers shows. */
public final class Held {

    private Held() {
    }

    /** The devices the server knows the user signed in on. */
    public static Set<String> devices(StubServer server, String userId) {
        synchronized (server.state) {
            return new HashSet<>(server.state.user(userId).devices);
        }
    }

    /** The status id recorded for the user's invitation to this circle ("" while pending). */
    public static String invitation(StubServer server, String userId, String circleId) {
        synchronized (server.state) {
            for (Invitation i : server.state.invitations)
                if (i.userId.equals(userId) && i.circleId.equals(circleId))
                    return i.status;
            return null;
        }
    }
}
