/*
 * An empty Activity subclass that adds nothing to the platform Activity.
 */
package com.lorsanix.updateapp;

import android.app.Activity;

public class UpdateVersion12 extends Activity {

}
