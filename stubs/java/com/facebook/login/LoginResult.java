/*
 * Stand-in for the Facebook SDK's LoginResult: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. The stand-in login never produces one.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
