/*
 * Stand-in for the Facebook SDK's FacebookCallback: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. The stand-in login only ever calls onCancel.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
