/*
 * Stand-in for the Facebook SDK's FacebookException: sign-in is a service this project does not
 * rebuild, so this plain replacement only lets the app's code run.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
