/*
 * Stand-in for the Facebook SDK's CallbackManager: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. No Facebook screen is ever started, so no
 * activity result is ever its own: onActivityResult answers false.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
