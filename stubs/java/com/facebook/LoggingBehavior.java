/*
 * Stand-in for the Facebook SDK's LoggingBehavior: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run.
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
