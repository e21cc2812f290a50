/*
 * Stand-in for the Facebook SDK's AccessToken: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. The stand-in login never hands one out.
 */
package com.facebook;

public class AccessToken {
}
