/*
 * Plays tic-tac-toe between Device instances in one process, linked only through the stub Play
 * Games services. Helpers sign players in, match them by quick game or invitation, and bring both
 * through the waiting room onto screen_game. Tests then check the first move, relayed moves, wins,
 * draws, leaving, and room errors. Every device shares the main looper and the static stub state,
 * so the @After method clears f's failure switch after each test.
 */
package com.google.example.games.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Button;

import com.agilesumo.tictactoe.R;
import com.google.android.gms.c.f;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.multiplayer.a_2;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * play names tiles 1 to 9, and tile n is BOXES[n - 1].
     */
    private static final int[] BOXES = {R.id.box1, R.id.box2, R.id.box3, R.id.box4, R.id.box5, R.id.box6,
            R.id.box7, R.id.box8, R.id.box9};

    @After
    public void stopFailing() {
        f.failAllWith(null);
    }

    /** The devices, in the order they opened the waiting room, hand it back RESULT_OK, last first. */
    private static void bothStart(Device... devices) {
        // Each hand-back goes through opened, which consumes that device's waiting-room Intent, so
        // bothStart can't run twice for the same devices, and each device must be on screen_game
        // right after its own hand-back.
        for (int i = devices.length - 1; i >= 0; i--) {
            Device device = devices[i];
            device.handBack(MainActivity.RC_WAITING_ROOM, Activity.RESULT_OK, null);
            assertTrue(device.shows(R.id.screen_game));
        }
    }

    private static Device[] quickGame(String first, String second) {
        Device a = Device.signedIn(first);
        Device b = Device.signedIn(second);
        a.tap(R.id.button_quick_game);
        assertTrue(a.shows(R.id.screen_wait));
        // a must already be waiting when b asks, so b is matched with a, and a, who asked first,
        // is the player whose board starts enabled.
        b.tap(R.id.button_quick_game);
        bothStart(a, b);
        return new Device[] {a, b};
    }

    /** a invites b's player through the player picker. */
    private static void invite(Device a, String playerId) {
        a.tap(R.id.button_invite_players);
        // The picker returns player ids under "players"; the stub makes them "player_" plus the
        // account name, as in player_ian.
        a.handBack(MainActivity.RC_SELECT_PLAYERS, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(playerId))));
    }

    /** The inbox that b opens, listing its pending invitations. */
    private static Intent inbox(Device b) {
        b.tap(R.id.button_see_invitations);
        return b.opened(MainActivity.RC_INVITATION_INBOX);
    }

    private static a_2 firstInvitation(Intent inbox) {
        ArrayList<a_2> invitations = inbox.getParcelableArrayListExtra("invitations");
        assertEquals(1, invitations.size());
        return invitations.get(0);
    }

    private static boolean boardEnabled(Device device) {
        return device.activity.findViewById(R.id.box1).isEnabled();
    }

    private static void play(Device a, Device b, int... tiles) {
        // Even positions are a's moves and odd ones are b's, so a plays first; play(a, b, 1, 4)
        // has a tap box1 and then b tap box4, and each tap idles before the next.
        for (int i = 0; i < tiles.length; i++) {
            (i % 2 == 0 ? a : b).tap(BOXES[tiles[i] - 1]);
        }
    }

    @Test
    public void quickGameMatchesTwoPlayersAndPlayerOneMovesFirst() {
        Device[] game = quickGame("quinn", "quentin");

        assertTrue(boardEnabled(game[0]));
        assertFalse(boardEnabled(game[1]));
        assertTrue(game[0].text(R.id.opponents_name).endsWith("quentin"));
        assertTrue(game[1].text(R.id.opponents_name).endsWith("quinn"));
    }

    @Test
    public void anInvitedPlayerAcceptsFromThePopup() {
        Device a = Device.signedIn("ivy");
        Device b = Device.signedIn("ian");
        a.tap(R.id.button_invite_players);
        // Cancelling the picker must leave a on screen_main, and the invitation that follows must
        // still work.
        a.handBack(MainActivity.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
        assertTrue(a.shows(R.id.screen_main));
        invite(a, "player_ian");

        // The invitation reaches b while it is on screen_main and shows as a popup naming the
        // inviter's account.
        assertTrue(b.shows(R.id.invitation_popup));
        assertEquals("ivy is inviting you", b.text(R.id.incoming_invitation_text));
        b.tap(R.id.button_accept_popup_invitation);
        bothStart(a, b);
        assertTrue(a.text(R.id.opponents_name).endsWith("ian"));
    }

    @Test
    public void anInvitationIsAcceptedFromTheInbox() {
        Device a = Device.signedIn("bea");
        Device b = Device.signedIn("bo");
        invite(a, "player_bo");

        b.handBack(inbox(b), Activity.RESULT_CANCELED, null);
        assertTrue(b.shows(R.id.screen_main));
        Intent inbox = inbox(b);
        b.handBack(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", firstInvitation(inbox)));
        bothStart(a, b);
    }

    @Test
    public void launchedWithAnInvitationTheAppJoinsItsRoomOnSignIn() {
        Device a = Device.signedIn("hal");
        invite(a, "player_hugo");
        // A third device signed in as hugo only reads the invitation from its inbox; the
        // invitation then goes to a fresh hugo device as a launch extra, like a notification.
        a_2 invitation = firstInvitation(inbox(Device.signedIn("hugo")));

        Device b = Device.signedIn("hugo", new Intent().putExtra("invitation", invitation));
        // b is already signed in through the picker, and it must be in the waiting room only after
        // the pause, resume and idle.
        b.controller.pause().resume();
        Device.idle();
        assertTrue(b.shows(R.id.screen_wait));
        bothStart(a, b);
        assertEquals(a.activity.mRoomId, b.activity.mRoomId);
    }

    @Test
    public void movesShowOnBothBoardsUntilALineWins() {
        Device[] game = quickGame("pat", "pia");
        Device a = game[0], b = game[1];

        play(a, b, 1, 4);
        assertEquals("X", b.text(R.id.box1));
        assertEquals("O", a.text(R.id.box4));
        assertTrue(boardEnabled(a));
        assertFalse(boardEnabled(b));

        // Moves 2, 5 and 3 complete a's line box1, box2, box3 while b holds box4 and box5; both
        // boards must colour that line green and lock.
        play(a, b, 2, 5, 3);
        for (Device device : game) {
            for (int box : new int[] {R.id.box1, R.id.box2, R.id.box3}) {
                Button button = device.activity.findViewById(box);
                assertEquals(Color.GREEN, ((ColorDrawable) button.getBackground()).getColor());
            }
            assertFalse(boardEnabled(device));
        }
        assertTrue(a.text(R.id.opponents_name).startsWith("Winner Winner"));
        assertTrue(b.text(R.id.opponents_name).startsWith("Unlucky"));
    }

    @Test
    public void aFullBoardWithNoLineIsADrawOnBoth() {
        Device[] game = quickGame("dan", "dot");
        // a (X) takes 1, 3, 4, 8 and 9, and b (O) takes 2, 5, 6 and 7; the ninth move fills the
        // board with no line, so both devices show the draw text.
        play(game[0], game[1], 1, 2, 3, 5, 4, 6, 8, 7, 9);
        for (Device device : game) {
            assertEquals("Even Steven! The game is a draw.", device.text(R.id.opponents_name));
        }
    }

    @Test
    public void malformedMessagesChangeNothing() {
        Device[] game = quickGame("max", "mia");
        Device a = game[0], b = game[1];
        // None of these three messages may count as a move on b.
        for (byte[] message : new byte[][] {{'F'}, {'F', 0}, {'F', 10}}) {
            c_2.b(a.activity, a.activity.mSignedInAccount).a(message, a.activity.mRoomId, b.activity.mMyId,
                    (status, token, recipient) -> { });
            Device.idle();
        }
        for (int box : BOXES) {
            assertEquals("", b.text(box));
        }
        assertFalse(boardEnabled(b));

        a.tap(R.id.box1);
        assertEquals("X", b.text(R.id.box1));
        assertTrue(boardEnabled(b));
    }

    @Test
    public void backLeavesTheGameAndTheOtherPlayerGoesHomeToo() {
        Device[] game = quickGame("lou", "lea");
        // onKeyDown is called directly; a must show screen_wait before the looper runs, and both
        // devices reach screen_main only after idle.
        game[0].activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game[0].shows(R.id.screen_wait));
        Device.idle();
        for (Device device : game) {
            assertTrue(device.shows(R.id.screen_main));
        }
    }

    @Test
    public void cancellingOrLeavingTheWaitingRoomLeavesTheRoom() {
        for (int result : new int[] {Activity.RESULT_CANCELED, 10005}) {
            // Each pass uses a new account, wes0 and then wes10005, since RESULT_CANCELED is 0;
            // both result codes must bring a back to screen_main.
            Device a = Device.signedIn("wes" + result);
            a.tap(R.id.button_quick_game);
            a.handBack(MainActivity.RC_WAITING_ROOM, result, null);
            assertTrue(a.shows(R.id.screen_main));
        }
        // No waiting room is left open: the next two players match each other.
        quickGame("wil", "wyn");
    }

    @Test
    public void roomErrorsShowTheGameProblemAndGoHome() {
        Device a = Device.signedIn("eve");
        f.failAllWith(7);
        a.tap(R.id.button_quick_game);
        f.failAllWith(null);
        assertEquals(a.activity.getString(R.string.game_problem), Device.dialogMessage());
        assertTrue(a.shows(R.id.screen_main));

        Device b = Device.signedIn("eli");
        invite(a, "player_eli");
        Intent inbox = inbox(b);
        // a cancels its waiting room before b accepts from the inbox, so b's accept must end in
        // the game_problem dialog on screen_main.
        a.handBack(MainActivity.RC_WAITING_ROOM, Activity.RESULT_CANCELED, null);
        b.handBack(inbox, Activity.RESULT_OK, new Intent().putExtra("invitation", firstInvitation(inbox)));
        assertEquals(b.activity.getString(R.string.game_problem), Device.dialogMessage());
        assertTrue(b.shows(R.id.screen_main));
    }
}
