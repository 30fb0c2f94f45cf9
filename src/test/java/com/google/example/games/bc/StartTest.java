/*
 * Checks that a fresh Device with no launch Intent shows screen_sign_in, none of the other
 * screens, no popup and no alert, after writing out the visible text.
 */
package com.google.example.games.bc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.agilesumo.tictactoe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The README's start command runs this: it starts MainActivity and prints what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheSignInScreenAlone() {
        Device device = new Device(null);
        System.out.println("On screen:");
        print(device.activity.getWindow().getDecorView());

        assertTrue(device.shows(R.id.screen_sign_in));
        for (int id : new int[] {R.id.screen_main, R.id.screen_wait, R.id.screen_game, R.id.invitation_popup}) {
            assertFalse(device.shows(id));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, even those marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons print too, since they are TextViews; the class's simple name labels each
            // line.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are printed depth first, in the order the layout holds them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
