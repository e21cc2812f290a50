/*
 * Stand-in for the Facebook SDK's GraphRequest: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. A request needs an AccessToken from a
 * successful login, which the stand-in login never gives, so executeAsync sends nothing and its
 * callback is never answered.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest();
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
    }
}
