/*
 * Drives one MainActivity under Robolectric as a user and the Play Games screens would: tap clicks
 * a view, opened consumes the Intent last started for a result, and handBack answers that Intent.
 * The stub services post their results to the shared main looper, so each step that can cause them
 * ends in idle, leaving the screen settled for the next assertion.
 */
package com.google.example.games.bc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.agilesumo.tictactoe.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** One MainActivity standing for one device, with a test playing its user and the Play Games screens. */
final class Device {

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    Device(Intent launch) {
        // setup() takes the activity through create, start and resume before the constructor
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    /** A device signed in through the account picker, on screen_main. */
    static Device signedIn(String account, Intent launch) {
        Device device = new Device(launch);
        device.tap(R.id.button_sign_in);
        device.handBack(MainActivity.RC_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("account", account));
        return device;
    }

    static Device signedIn(String account) {
        return signedIn(account, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The screen opened last, on any device: it must have requestCode. */
    Intent opened(int requestCode) {
        // This consumes the Intent, so each started screen can be read only once; if nothing was
        // started, opened is null and the next line throws.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        return opened.intent;
    }

    /** Hands a result back to this activity from the screen that it opened. */
    void handBack(Intent opened, int resultCode, Intent data) {
        // receiveResult finds the request code through the Intent that was started, so that same
        // Intent is passed back rather than a new one.
        shadowOf(activity).receiveResult(opened, resultCode, data);
        idle();
    }

    /** Hands a result back from the screen opened last, which must be this activity's with requestCode. */
    void handBack(int requestCode, int resultCode, Intent data) {
        handBack(opened(requestCode), resultCode, data);
    }

    /** The message of the alert dialog shown last, on any device. */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    boolean shows(int id) {
        // Only the view's own flag is read, so a VISIBLE child of a hidden screen still counts as
        // shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
