/*
 * Stand-in for the Facebook SDK's LoginButton: sign-in is a service this project does not rebuild,
 * so this plain replacement only lets the app's code run. It is a plain Button; the app sets its own
 * click listener, which opens FaceBookActivity, whose LoginManager login answers cancelled.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
        setText("Log in with Facebook");
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }
}
