/*
 * Checks sign-in for one Device at a time against the stub sign-in client: the picker's result, a
 * cancelled picker, silent sign-in when the activity resumes, sign-out, and the dialogs for failed
 * calls. A controller pause and resume stands for the app coming back to the foreground. The
 * @After method clears f's static failure switch so that forced statuses don't reach later tests.
 */
package com.google.example.games.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.agilesumo.tictactoe.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.c.f;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void stopFailing() {
        f.failAllWith(null);
    }

    @Test
    public void signInShowsTheMainScreenOnceThePlayerIsKnown() {
        Device device = new Device(null);
        assertTrue(device.shows(R.id.screen_sign_in));

        device.tap(R.id.button_sign_in);
        device.handBack(MainActivity.RC_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("account", "sid"));

        assertTrue(device.shows(R.id.screen_main));
        assertEquals("sid", device.activity.mSignedInAccount.name);
    }

    @Test
    public void aCancelledPickerShowsTheErrorOverTheSignInScreen() {
        Device device = new Device(null);
        device.tap(R.id.button_sign_in);
        // With no data, the stub sign-in fails with 12501, and the dialog shows the code and its
        // name as "12501: SIGN_IN_CANCELLED".
        device.handBack(MainActivity.RC_SIGN_IN, Activity.RESULT_CANCELED, null);

        assertEquals("12501: SIGN_IN_CANCELLED", Device.dialogMessage());
        assertTrue(device.shows(R.id.screen_sign_in));
        assertNull(device.activity.mSignedInAccount);
    }

    @Test
    public void resumingSignsInSilentlyWithTheSameAccount() {
        Device device = Device.signedIn("sam");
        GoogleSignInAccount account = device.activity.mSignedInAccount;

        // assertSame holds because the stub's silent sign-in returns the same account object that
        // it kept from the picker.
        device.controller.pause().resume();
        Device.idle();

        assertTrue(device.shows(R.id.screen_main));
        assertSame(account, device.activity.mSignedInAccount);
    }

    @Test
    public void signOutShowsTheSignInScreenAndStaysSignedOut() {
        Device device = Device.signedIn("sol");
        device.tap(R.id.button_sign_out);
        assertTrue(device.shows(R.id.screen_sign_in));

        // Sign-out clears the client's account, so silent sign-in on this resume fails and the
        // sign-in screen stays.
        device.controller.pause().resume();
        Device.idle();
        assertTrue(device.shows(R.id.screen_sign_in));
    }

    @Test
    public void failedCallsShowTheTextOfTheirStatus() {
        Device device = Device.signedIn("sue");

        f.failAllWith(8);
        device.tap(R.id.button_invite_players);
        assertTrue(Device.dialogMessage().endsWith(device.activity.getString(R.string.internal_error)));

        // 4242 has no name in the stub table, so its text is "unknown status code 4242", which the
        // dialog must show inside unexpected_status.
        f.failAllWith(4242);
        device.tap(R.id.button_invite_players);
        assertTrue(Device.dialogMessage().endsWith(
                device.activity.getString(R.string.unexpected_status, "unknown status code 4242")));

        int shown = ShadowDialog.getShownDialogs().size();
        f.failAllWith(0);
        device.tap(R.id.button_invite_players);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
