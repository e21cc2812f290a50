package com.zaltenor.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The app's start: RunFlipickApp under Robolectric, the app's host here, against the stand-in web service. It prints
 * each screen the app opens, with the texts it shows, until a screen waits for the user. Run it with the README's
 * start command.
 */
public class RunApp extends ServerTest {

    @Test
    public void run() throws Exception {
        Activity screen = Screens.start(RunFlipickApp.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("screen " + Screens.describe(screen));
        while (true) {
            try {
                screen = Screens.next(screen, 5000);
            } catch (AssertionError waiting) {
                break;
            }
            System.out.println("screen " + Screens.describe(screen));
        }
    }
}
