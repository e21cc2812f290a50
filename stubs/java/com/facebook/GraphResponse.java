/*
 * Stand-in for the Facebook SDK's GraphResponse: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run.
 */
package com.facebook;

public class GraphResponse {
}
