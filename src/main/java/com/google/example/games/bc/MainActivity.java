/*
 * Runs a two-player tic-tac-toe match between devices. It signs the user in with Google sign-in,
 * lets them start a quick match, invite players or accept an invitation, and then exchanges moves
 * through a real-time multiplayer room. Sign-in creates the multiplayer and invitation clients,
 * room callbacks fill the participant list and ids, and the waiting-room result starts the game. A
 * local tap updates board, boxFilled and playerTurn, then sendMove sends a two-byte message of
 * type and tile, and the receiving listener applies the same update to its own copy. After either
 * kind of move, updateTurnColors checks for a win or draw and enables the board only for the side
 * whose turn it is.
 */
package com.google.example.games.bc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.agilesumo.tictactoe.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.c.d;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.e_2;
import com.google.android.gms.games.h_2;
import com.google.android.gms.games.j;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.c;
import com.google.android.gms.games.multiplayer.realtime.a;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.g;
import com.google.android.gms.games.multiplayer.realtime.i;
import com.google.android.gms.games.q;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both the screen and the game state live in this one activity. The listeners are fields of the
 * activity, so room, message and invitation callbacks read and write the same board, turn and room
 * fields as the click handler.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult compares against to route each returned result to its
     * handler, so the four values must stay distinct from one another.
     */
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;
    final static int RC_SIGN_IN = 9001;

    /**
     * Built in onCreate, before any sign-in call can run, and used by signIn, signInSilently and
     * signOut.
     */
    private com.google.android.gms.auth.api.signin.c mGoogleSignInClient = null;

    /**
     * Stays null until onSignedIn creates it and is set back to null by onDisconnected.
     * goToHomeScreen treats a non-null value as signed in. startQuickGame, showWaitingRoom,
     * sendMove, leaveRoom and the invite button call it without a null check.
     */
    private q mRealTimeMultiplayerClient = null;
    /**
     * Created together with the multiplayer client in onSignedIn. mInvitationListener is
     * registered on it on each sign-in and unregistered in onPause.
     */
    private h_2 mInvitationsClient = null;

    /**
     * Set by the room-created callback, or by the connected-to-room callback when still null,
     * which is how a player who joined by invitation gets it. Cleared by the leave callback and by
     * the disconnect callback d. drawMove, updateTurnColors and showOpponentNames do nothing while
     * it is null.
     */
    String mRoomId = null;

    /**
     * Written only by startGame. sendMove returns early when it is false, and showScreen uses it
     * to choose where the invitation popup may appear.
     */
    boolean mIsHost = false;

    /**
     * Replaced as a whole list by updateParticipants and by the connected-to-room callback, never
     * edited in place. It is null until the first room callback arrives.
     */
    ArrayList<com.google.android.gms.games.multiplayer.g> mParticipants = null;
    /**
     * Filled in the connected-to-room callback from room.a(playerId), and compared against each
     * participant's p.i() value to tell this device's own entry apart from the opponent's.
     */
    String mMyId = null;

    /**
     * Holds only the most recent invitation. A new invitation overwrites it, and showScreen shows
     * the popup only while it is non-null.
     */
    String mIncomingInvitationId = null;

    /**
     * Two-byte outgoing message reused for each send: byte 0 is the type character and byte 1 is
     * the tile number. The receiving listener rejects any message shorter than two bytes.
     */
    byte[] mMsgBuf = new byte[2];

    /**
     * Holds 1 or 2 and decides the next mark: 1 places X and records 1 on the board, 2 places O
     * and records 2. It flips after each local tap and after each received move, and resetBoard
     * sets it back to 1.
     */
    private int playerTurn = 1;
    /**
     * Indexed by tile minus one, so tile 1 is index 0 and tile 9 is index 8. The taps check it to
     * refuse an occupied box, and isBoardFull reads it for the draw test.
     */
    private boolean[] boxFilled = {false, false, false, false, false, false, false, false, false};
    /**
     * Row-major grid: tile t maps to row (t-1)/3 and column (t-1)%3. For example tile 5 lands on
     * board[1][1] and tile 7 on board[2][0]. checkWinner reads only this array.
     */
    private int[][] board = {{3, 3, 3}, {3, 3, 3}, {3, 3, 3}}; // 1 is Player 1, 2 is Player 2, 3 is Empty
    /**
     * The last move as 1 to 9, or -1 before any move. onClick sets it before endTurn and the
     * message listener sets it before drawMove, and sendMove copies it into the outgoing message.
     */
    private int tile = -1;
    /**
     * Set asynchronously by the player request in onSignedIn. The connected-to-room callback
     * passes it to room.a to obtain mMyId, so it must be set before the room connects.
     */
    private String playerId;
    /**
     * Assigned in startGame from the order of mParticipants. showWinner reads the f() value of the
     * other player from these objects.
     */
    private com.google.android.gms.games.multiplayer.g player1;
    private com.google.android.gms.games.multiplayer.g player2;
    /**
     * startGame relies on resetBoard having nulled player1Id: the first participant seen then
     * becomes player 1 and the next becomes player 2. player2Id is not cleared by resetBoard and
     * is simply overwritten.
     */
    private String player1Id;
    private String player2Id;

    // This array lists everything that's clickable, so we can install click
    // event handlers.
    final static int[] buttonIds = new int[] {
            R.id.button_accept_popup_invitation, R.id.button_invite_players,
            R.id.button_quick_game, R.id.button_see_invitations, R.id.button_sign_in,
            R.id.button_sign_out,};

    // Android likes to use an "Activiy" -> basically a screen object
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the layout, the sign-in client and the click wiring, then shows the first screen
        // and checks the app setup. The order matters because each later step looks up views or
        // uses the client.
        super.onCreate(savedInstanceState);

        // Must come before any findViewById call; looked up before this, the views would not exist
        // and the listener loop would fail.
        setContentView(R.layout.activity_main);

        // Create the client used to sign in.
        mGoogleSignInClient = com.google.android.gms.auth.api.signin.a.a(this, GoogleSignInOptions.e);

        // set up a click listener for all relevant buttons
        for (int id : buttonIds) {
            // Every id in buttonIds has to exist in activity_main, because the returned view is
            // used without a null check.
            findViewById(id).setOnClickListener(this);
        }

        // At this point the multiplayer client is still null, so this shows the sign-in screen. A
        // successful silent sign-in in onResume later moves to the main screen.
        goToHomeScreen();

        // check for minimum required app setup
        checkSetup();
    }

    // Handle when the back button is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // On the game screen the back key leaves the room instead of closing the activity.
        // Returning true consumes the key, and every other screen falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurScreen == R.id.screen_game) {
            leaveRoom();
            // Returning true stops the activity from also handling back by finishing.
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    /**
     * Stops listening for invitations while paused and clears the local board, so a match in
     * progress loses its board state when the activity goes to the background. onResume signs in
     * again, and onSignedIn registers the listener again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The client is null before the first sign-in and after onDisconnected, so unregistering
        // without this check would throw.
        if (mInvitationsClient != null){
            mInvitationsClient.b(mInvitationListener);
        }
        // Resets the turn, both board arrays and the box views.
        resetBoard();
    }

    /**
     * Signs in silently on each resume. Success goes through onSignedIn and failure goes through
     * onDisconnected, so the screen shown afterwards depends on that result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // try to sign in silently whenever the app resumes
        signInSilently();
    }

    // The screen that is currently shown
    int mCurScreen = -1;
    /**
     * Shows exactly one view from screenIds and hides the rest, records it in mCurScreen, and then
     * recomputes the invitation popup. Calling it with mCurScreen refreshes only the popup without
     * changing the screen.
     */
    void showScreen(int screenId) {
        for (int id : screenIds) {
            // A view is visible only when its id equals screenId, so passing an id that is not in
            // screenIds hides all screens.
            findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
        }
        mCurScreen = screenId;

        // Example: with a pending invitation, a host on the game screen gets no popup, while a
        // non-host on the game screen or anyone on the main screen does. The wait and sign-in
        // screens never show it.
        boolean showInvPopup;
        if (mIncomingInvitationId == null) {
            // no invitation, so no popup
            showInvPopup = false;
        } else if (mIsHost) {
            // only show if this is the main screen
            showInvPopup = (mCurScreen == R.id.screen_main);
        } else {
            // show if we are in game or on the main screen
            showInvPopup = (mCurScreen == R.id.screen_main || mCurScreen == R.id.screen_game);
        }
        // The popup is a separate view outside screenIds, so it has to be toggled here on its own.
        findViewById(R.id.invitation_popup).setVisibility(showInvPopup ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the waiting-room intent for the room, passing Integer.MAX_VALUE as the second
     * argument, and launches it with RC_WAITING_ROOM. Its result comes back through
     * onActivityResult, where OK starts the game. A failure shows an API error dialog.
     */
    void showWaitingRoom(e room) {
        mRealTimeMultiplayerClient.a(room, Integer.MAX_VALUE)
                .a(new d<Intent>() {
                    @Override
                    public void a(Intent intent) {
                        // The code RC_WAITING_ROOM is what onActivityResult uses to recognise this
                        // result.
                        startActivityForResult(intent, RC_WAITING_ROOM);
                    }
                })
                .a(apiErrorListener(
                        "There was a problem getting the waiting room!"));
    }

    // Accept an invitation and join its room
    void acceptInvitation(String invitationId) {
        // Builds a room config from the invitation id and the three listeners, then joins the
        // room. The join outcome arrives later through mRoomStatusListener.b, which opens the
        // waiting room.
        Log.d(TAG, "Accepting invitation: " + invitationId);
        // mRoomConfig is kept because leaveRoom passes it back when leaving.
        mRoomConfig = f.a(mRoomStatusListener)
                .a(invitationId)
                .a(realTimeListener)
                .a(mRoomUpdateListener)
                .a();
        // Moves to the wait screen first. Because the popup shows only on the main or game screen,
        // this also hides it while the join is in progress.
        showScreen(R.id.screen_wait);
        // Keeps the display awake while waiting. leaveRoom clears the flag.
        keepScreenOn();
        // The board is cleared before joining, so the new match starts from an empty grid and
        // startGame can reassign player 1.
        resetBoard();
        // Only success is logged here; join failures arrive as a nonzero status in
        // mRoomStatusListener.b.
        mRealTimeMultiplayerClient.b(mRoomConfig)
                .a(new d<Void>() {
                    @Override
                    public void a(Void unused) {
                        Log.d(TAG, "Room Joined Successfully!");
                    }
                });
    }

    // Create a variable that holds the most recent result of the Google API connection
    GoogleSignInAccount mSignedInAccount = null;

    /**
     * Finishes sign-in from either path, silent or interactive. It rebuilds the clients only for a
     * different account object, registers the invitation listener, and then checks the activation
     * hint bundle for an invitation to accept at once.
     */
    private void onSignedIn(GoogleSignInAccount signedInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        // A plain reference comparison, so a new account object for the same user still rebuilds
        // both clients and fetches the player again.
        if (mSignedInAccount != signedInAccount) {
            mSignedInAccount = signedInAccount;

            // From here on the multiplayer client is non-null, which goToHomeScreen reads as
            // signed in.
            mRealTimeMultiplayerClient = c_2.b(this, signedInAccount);
            mInvitationsClient = c_2.a(this, signedInAccount);
            // Fetches the current player asynchronously. Until this returns, playerId keeps its
            // old value.
            c_2.c(this, signedInAccount)
                    .a()
                    .a(new d<j>() {
                        @Override
                        public void a(j player) {
                            // playerId has to be known before a room connects, because the
                            // connected-to-room callback derives mMyId from it.
                            playerId = player.b();
                            // Switches to the main screen now that the multiplayer client exists.
                            goToHomeScreen();
                        }
                    }).a(
                    apiErrorListener("There was a problem getting the player id!"));
        }
        // Runs on each call, not only when the account changes, pairing with the unregister in
        // onPause.
        mInvitationsClient.a(mInvitationListener);
        // Asks for the activation hint bundle. When it carries an invitation under the key
        // "invitation" with a non-null id, that invitation is accepted immediately.
        c_2.d(this, signedInAccount).a().a(
                new d<Bundle>() {
                    @Override
                    public void a(Bundle bundle) {
                        if (bundle != null) {
                            a_2 invitation = bundle.getParcelable("invitation");
                            // Both the parcelable and its c() value must be non-null before
                            // acceptInvitation is called with it.
                            if (invitation != null && invitation.c() != null) {
                                Log.d(TAG, "onConnected: connection hint has a room invite!");
                                acceptInvitation(invitation.c());
                                return;
                            }
                        }
                    }
                }).a(apiErrorListener(
                "There was a problem getting the activation hint!"));
    }

    /**
     * Launches the interactive sign-in intent. The account or the error comes back to
     * onActivityResult under RC_SIGN_IN.
     */
    public void signIn() {
        startActivityForResult(mGoogleSignInClient.a(), RC_SIGN_IN);
    }

    /**
     * Tries to sign in without UI. The callback is bound to this activity and runs onSignedIn on
     * success or onDisconnected on failure.
     */
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");

        mGoogleSignInClient.b().a(
                this,
                new com.google.android.gms.c.b<GoogleSignInAccount>() {
                    @Override
                    public void a(com.google.android.gms.c.f<GoogleSignInAccount> task) {
                        if (task.a()) {
                            Log.d(TAG, "signInSilently(): success");
                            onSignedIn(task.b());
                        } else {
                            // A failed silent sign-in only logs; the user sees the sign-in screen
                            // through onDisconnected.
                            Log.d(TAG, "signInSilently(): failure", task.c());
                            MainActivity.this.onDisconnected();
                        }
                    }
                });
    }

    /**
     * Signs out and then tears down the clients. onDisconnected runs in the callback whether or
     * not the sign-out succeeded, so a failure shows an error dialog and still returns to the
     * sign-in screen.
     */
    public void signOut() {
        Log.d(TAG, "signOut()");
        mGoogleSignInClient.c().a(this,
                new com.google.android.gms.c.b<Void>() {
                    @Override
                    public void a(com.google.android.gms.c.f<Void> task) {
                        if (task.a()) {
                            Log.d(TAG, "signOut(): success");
                        } else {
                            showApiError(task.c(), "signOut() failed!");
                        }
                        MainActivity.this.onDisconnected();
                    }
                });
    }

    /**
     * Turns an exception into a status code and shows a dialog for it. Any exception that is not
     * the common API exception type gets status 0, and status 0 returns without a dialog. Example:
     * status 8 selects the internal_error string, and the dialog shows the formatted
     * status_exception_error message followed by that string.
     */
    private void showApiError(Exception exception, String errorDescription) {
        // 0 is the value for exceptions that carry no status code, and it also means no dialog is
        // shown.
        int statusCode = 0;
        if (exception instanceof com.google.android.gms.common.api.b) {
            statusCode = ((com.google.android.gms.common.api.b) exception).a();
        }
        String errorString = null;
        switch (statusCode) {
            case 0:
                // No error
                break;
            case 8: // INTERNAL_ERROR
                errorString = getString(R.string.internal_error);
                break;
            case 26506: // NETWORK_ERROR_OPERATION_FAILED
                errorString = getString(R.string.network_error_operation_failed);
                break;
            case 26581: // MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER
                errorString = getString(R.string.status_multiplayer_error_not_trusted_tester);
                break;
            case 26591: // MATCH_ERROR_INACTIVE_MATCH
                errorString = getString(R.string.match_error_inactive_match);
                break;
            case 26595: // MATCH_ERROR_ALREADY_REMATCHED
                errorString = getString(R.string.match_error_already_rematched);
                break;
            case 26597: // MATCH_ERROR_LOCALLY_MODIFIED
                errorString = getString(R.string.match_error_locally_modified);
                break;
            // Any code not listed falls back to the unexpected_status string, filled with
            // e_2.c(statusCode).
            default:
                errorString = getString(R.string.unexpected_status, e_2.c(statusCode));
                break;
        }

        // Only status 0 leaves errorString null, so this is the single path that shows nothing.
        if (errorString == null) {
            return;
        }

        // The format receives three arguments in this order: the caller's description, the numeric
        // status and the exception itself.
        String message = getString(
                R.string.status_exception_error, errorDescription, statusCode,
                exception);

        new AlertDialog.Builder(MainActivity.this)
                .setTitle("Error")
                .setMessage(message + "\n" + errorString)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Wraps a fixed description in a failure listener, so every chained task call can report its
     * error through showApiError with its own message.
     */
    private com.google.android.gms.c.c apiErrorListener(final String msg) {
        return new com.google.android.gms.c.c() {
            @Override
            public void a(Exception e) {
                showApiError(e, msg);
            }
        };
    }

    /**
     * Handles the player picker. A cancel returns to the home screen. Otherwise it reads the
     * invitees and the optional automatch bounds from the intent extras, resets the board, and
     * creates a room. Creation is reported later through mRoomStatusListener.a.
     */
    private void onSelectPlayersResult(int response, Intent data) {
        // Any result other than OK, including a cancel, returns to the home screen instead of the
        // wait screen shown when the picker opened.
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            goToHomeScreen();
            return;
        }

        Log.d(TAG, "Select players UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra("players");
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        // A missing extra defaults to 0, which counts as "no automatch" in the test below.
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
        // Example: min 0 and max 0 leaves the criteria null, so only the chosen invitees are
        // asked; min 1 and max 1 adds automatch criteria built from those bounds.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = f.a(minAutoMatchPlayers,
                    maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");
        // Same preparation as acceptInvitation: wait screen, screen kept on, and an empty board
        // before the room exists.
        showScreen(R.id.screen_wait);
        keepScreenOn();
        resetBoard();
        // The invitees and the automatch criteria go into the same config as the listeners, so
        // both kinds of opponent can fill the room.
        mRoomConfig = f.a(mRoomStatusListener)
                .a(invitees)
                .a(realTimeListener)
                .a(mRoomUpdateListener)
                .a(autoMatchCriteria)
                .a();
        // mRoomConfig is kept for leaveRoom.
        mRealTimeMultiplayerClient.a(mRoomConfig);
        // Creation is asynchronous; the room id is saved and the waiting room opened in
        // mRoomStatusListener.a.
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }

    // Called when we get an invitation to play a game. We react by showing that to the user.
    private c mInvitationListener = new c () {
        // Stores the invitation id, writes the popup text from invitation.d().f() followed by the
        // is_inviting_you string, and redraws the current screen so the popup can appear.
        @Override
        public void a(a_2 invitation) {
            // Overwrites any earlier invitation, so the accept button always acts on the latest
            // one.
            mIncomingInvitationId = invitation.c();
            ((TextView) findViewById(R.id.incoming_invitation_text)).setText(
                    invitation.d().f() + " " +
                            getString(R.string.is_inviting_you));
            // Redrawing with mCurScreen keeps the user on the same screen and only re-evaluates
            // the popup rule in showScreen.
            showScreen(mCurScreen); // This will show the accept invitation button
        }

        @Override
        public void a(String invitationId) {
            // Only the invitation currently on show is cleared. A removal for any other id is
            // ignored, so the popup stays.
            if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
                mIncomingInvitationId = null;
                showScreen(mCurScreen);
            }
        }
    };

    // Configuration of the room we are creating or joining
    f mRoomConfig;

    /**
     * Handles the invitation inbox. A cancel returns home. Otherwise it reads the "invitation"
     * parcelable and accepts it; a null parcelable leaves the screen unchanged.
     */
    private void onInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            goToHomeScreen();
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        // getExtras() is used without a null check, so an OK result is expected to carry extras.
        a_2 invitation = data.getExtras().getParcelable("invitation");

        // accept invitation
        if (invitation != null) {
            // acceptInvitation moves to the wait screen and joins the room.
            acceptInvitation(invitation.c());
        }
    }

    /**
     * Room update callbacks. Most of them only refresh mParticipants from the room. The connected
     * callback also fixes mMyId and mRoomId, a departure leaves the room, and the disconnect
     * callback reports an error.
     */
    private g mRoomUpdateListener = new g () {
        @Override
        public void b(String roomId) {
        }

        // Runs once the device is in the room. It stores the participants, derives this device's
        // own id from playerId, and fills mRoomId if the room-created callback did not.
        @Override
        public void c(e room) {
            Log.d(TAG, "onConnectedToRoom.");

            // Must be set before startGame, which walks this list to assign player 1 and player 2.
            mParticipants = room.i();

            // playerId must already be set by the player request in onSignedIn, or this derives
            // the id from a null value.
            mMyId = room.a(playerId);

            // Keeps an id saved by the room-created callback and supplies one for players who
            // joined through an invitation, where no earlier callback sets it.
            if (mRoomId == null) {
                mRoomId = room.b();
            }

            // print out the list of participants (for debug purposes)
            Log.d(TAG, "Room ID: " + mRoomId);
            Log.d(TAG, "My ID " + mMyId);
            Log.d(TAG, "<< CONNECTED TO ROOM>>");
        }

        // Any participant leaving ends the match for this device: the list is refreshed and then
        // leaveRoom resets the board and exits the room.
        @Override
        public void f(e room,
                                      List<String> participantsThatLeft) {
            updateParticipants(room);
            leaveRoom();
        }

        // Joins and the other peer changes below only refresh the participant list; the board and
        // turn are not touched.
        @Override
        public void c(e room,
                                          List<String> participantsThatJoined) {
            updateParticipants(room);
        }

        @Override
        public void d(e room,
                                             List<String> participantIds) {
            updateParticipants(room);
        }

        @Override
        public void b(e room,
                                           List<String> participantIds) {
            updateParticipants(room);
        }

        @Override
        public void e(e room,
                                   List<String> participantIds) {
            updateParticipants(room);
        }

        @Override
        public void a(e room,
                                   List<String> participantIds) {
            updateParticipants(room);
        }

        @Override
        public void a(String roomId) {
        }

        // Refreshes the list so later id comparisons see the current participants.
        @Override
        public void a(e room) {
            updateParticipants(room);
        }

        @Override
        public void b(e room) {
            updateParticipants(room);
        }

        // On disconnection from the room, forgets the room so later drawing and leaveRoom treat
        // the device as out of any room, then reports the problem and returns home.
        @Override
        public void d(e room) {
            mRoomId = null;
            mRoomConfig = null;
            showGameError();
        }
    };

    /**
     * Room lifecycle results. Any nonzero status counts as an error and goes to showGameError;
     * zero continues with the normal flow for that stage.
     */
    private i mRoomStatusListener =
            new i() {
                // Connected with status 0: only refreshes the participants.
                @Override
                public void c(int statusCode, e room) {
                    Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
                    if (statusCode != 0) {
                        Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                        showGameError();
                        return;
                    }
                    updateParticipants(room);
                }

                // Room created: saves the room id so leaveRoom can exit cleanly before the game
                // starts, then opens the waiting room.
                @Override
                public void a(int statusCode, e room) {
                    Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
                    if (statusCode != 0) {
                        Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
                        showGameError();
                        return;
                    }
                    // save room ID so we can leave cleanly before the game starts
                    mRoomId = room.b();

                    // show the waiting room UI
                    showWaitingRoom(room);
                }

                // Joined room: opens the waiting room without saving the id, which the
                // connected-to-room callback fills in later.
                @Override
                public void b(int statusCode, e room) {
                    Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
                    if (statusCode != 0) {
                        Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
                        showGameError();
                        return;
                    }

                    // show the waiting room UI
                    showWaitingRoom(room);
                }

                // Runs after a leave completes, whatever its status. This is where a player parked
                // on the wait screen by leaveRoom reaches the home screen.
                @Override
                public void a(int statusCode, String roomId) {
                    Log.d(TAG, "onLeftRoom, code " + statusCode);
                    goToHomeScreen();
                }
            };

    /**
     * Starts the match on the game screen. It clears any win or draw colours from the nine boxes,
     * shows both turn labels, assigns player 1 and player 2 from mParticipants, then updates the
     * turn highlight and the opponent's name.
     */
    void startGame(boolean isHost) {
        // onActivityResult passes true for every device whose waiting room returns OK, so each
        // such device sends its own moves.
        mIsHost = isHost;
        showScreen(R.id.screen_game);

        // Only backgrounds are reset here; resetBoard clears the marks.
        Button box1 = (Button) findViewById(R.id.box1);
        box1.setBackgroundResource(android.R.drawable.btn_default);
        Button box2 = (Button) findViewById(R.id.box2);
        box2.setBackgroundResource(android.R.drawable.btn_default);
        Button box3 = (Button) findViewById(R.id.box3);
        box3.setBackgroundResource(android.R.drawable.btn_default);
        Button box4 = (Button) findViewById(R.id.box4);
        box4.setBackgroundResource(android.R.drawable.btn_default);
        Button box5 = (Button) findViewById(R.id.box5);
        box5.setBackgroundResource(android.R.drawable.btn_default);
        Button box6 = (Button) findViewById(R.id.box6);
        box6.setBackgroundResource(android.R.drawable.btn_default);
        Button box7 = (Button) findViewById(R.id.box7);
        box7.setBackgroundResource(android.R.drawable.btn_default);
        Button box8 = (Button) findViewById(R.id.box8);
        box8.setBackgroundResource(android.R.drawable.btn_default);
        Button box9 = (Button) findViewById(R.id.box9);
        box9.setBackgroundResource(android.R.drawable.btn_default);

        // The labels may have been hidden by showWinner or showDraw in an earlier match.
        TextView meBlock = (TextView) findViewById(R.id.turn_me);
        meBlock.setVisibility(View.VISIBLE);
        TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
        oppBlock.setVisibility(View.VISIBLE);

        // Example: with participants [A, B] and player1Id null after resetBoard, A becomes player
        // 1 (X) and B becomes player 2 (O). With a third participant, it would replace player 2.
        for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
            if (player1Id == null){
                player1Id = p.i();
                player1 = p;
            } else {
                player2Id = p.i();
                player2 = p;
            }
        }

        // Has to come after the assignment, because it compares player1Id and player2Id with mMyId
        // to decide whose turn is highlighted.
        updateTurnColors();
        showOpponentNames();

    }

    /**
     * Outside a room it does nothing. Otherwise, for each other participant whose b() is 2, it
     * writes p.f() into the opponent name line and the opponent turn label.
     */
    void showOpponentNames(){

        if(mRoomId == null) {
            return;
        }
        for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
            String theirId = p.i();
            // Skips this device's own entry so only the opponent's name is written.
            if (!theirId.equals(mMyId)) {
                // If the opponent hasn't left, show their name.
                if (p.b() == 2) {
                    // update the name of the opponent
                    TextView oppName = (TextView) findViewById(R.id.opponents_name);
                    oppName.setText("You are having an epic battle with - " + p.f());
                    TextView oppMove = (TextView) findViewById(R.id.opponents_turn);
                    oppMove.setText(p.f() + "'s Turn");
                }
            }
        }
    }

    /**
     * Marks a draw: all nine boxes turn yellow, both turn labels are hidden and the name line
     * shows the draw text. It is called only from checkWinner when no line is complete and
     * isBoardFull is true.
     */
    private void showDraw(){
        Button box1 = (Button) findViewById(R.id.box1);
        box1.setBackgroundColor(Color.YELLOW);
        Button box2 = (Button) findViewById(R.id.box2);
        box2.setBackgroundColor(Color.YELLOW);
        Button box3 = (Button) findViewById(R.id.box3);
        box3.setBackgroundColor(Color.YELLOW);
        Button box4 = (Button) findViewById(R.id.box4);
        box4.setBackgroundColor(Color.YELLOW);
        Button box5 = (Button) findViewById(R.id.box5);
        box5.setBackgroundColor(Color.YELLOW);
        Button box6 = (Button) findViewById(R.id.box6);
        box6.setBackgroundColor(Color.YELLOW);
        Button box7 = (Button) findViewById(R.id.box7);
        box7.setBackgroundColor(Color.YELLOW);
        Button box8 = (Button) findViewById(R.id.box8);
        box8.setBackgroundColor(Color.YELLOW);
        Button box9 = (Button) findViewById(R.id.box9);
        box9.setBackgroundColor(Color.YELLOW);

        // Update Phrases
        TextView meBlock = (TextView) findViewById(R.id.turn_me);
        // Hiding both labels stops updateTurnColors' green highlight from suggesting a next turn.
        meBlock.setVisibility(View.GONE);
        TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
        oppBlock.setVisibility(View.GONE);
        TextView oppName = (TextView) findViewById(R.id.opponents_name);
        oppName.setText("Even Steven! The game is a draw.");

    }

    /**
     * Shows the result for winner 1 or 2; any other value only hides the turn labels. It looks for
     * the winner's participant: if that is the opponent, the loss text uses p.f(); if it is this
     * device, the win text uses the other player object's f().
     */
    private void showWinner(int winner) {

        // Update Phrases

        // If win by me please congratulate
        TextView meBlock = (TextView) findViewById(R.id.turn_me);
        meBlock.setVisibility(View.GONE);
        TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
        oppBlock.setVisibility(View.GONE);

        // Example: winner 1 while this device is player 2. The loop finds the player1Id entry,
        // which is not mMyId, so the loss message is shown with that participant's p.f().
        if(winner == 1){
            for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
                String theirId = p.i();
                // The self test is the only difference from the check below, so at most one of the
                // two messages is written for a participant.
                if (theirId.equals(player1Id) && !theirId.equals(mMyId)) {
                    TextView oppName = (TextView) findViewById(R.id.opponents_name);
                    oppName.setText("Unlucky you have lost this time :( " + p.f() + " won!");
                } if (theirId.equals(player1Id) && theirId.equals(mMyId)) {
                    TextView oppName = (TextView) findViewById(R.id.opponents_name);
                    oppName.setText("Winner Winner Chicken Dinner! You have won! :) " + player2.f() + " has been crushed!");
                }
            }
        } else if (winner == 2){
            // Same as the branch above, with player 2 as the winner and player 1 named as the
            // loser in the win message.
            for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
                String theirId = p.i();
                if (theirId.equals(player2Id) && !theirId.equals(mMyId)) {
                    TextView oppName = (TextView) findViewById(R.id.opponents_name);
                    oppName.setText("Unlucky you have lost this time :( " + p.f() + " won!");
                }
                if (theirId.equals(player2Id) && theirId.equals(mMyId)) {
                    TextView oppName = (TextView) findViewById(R.id.opponents_name);
                    oppName.setText("Winner Winner Chicken Dinner! You have won! :) " + player1.f() + " has been crushed!");
                }
            }
        }
    }


    /*
     * MESSAGE HANDLING
     */

    int mSecondsLeft = -1;
    /**
     * Incremented by endTurn and set back to 0 by resetBoard.
     */
    int mTurnsSoFar = 0;    // how many turns we've sent
    /**
     * resetBoard copies this into mSecondsLeft, and leaveRoom sets mSecondsLeft to 0.
     */
    static final int TOTAL_GAME_DURATION = 20;

    // Pending reliable message tokens by participant ID.
    Map<String,Integer> mPendingParticipantTokens = new HashMap<>();

    // Reliable messages that are still in flight.
    Map<String,Integer> mTokenIdToIdMap = new HashMap<>();

    // Participants who sent us a final ('F') message.
    Set<String> mFinishedParticipants = new HashSet<String>();


    // Sends the last move to the other players
    void sendMove(boolean finalMove) {
        // First Make Sure you're the host
        if (!mIsHost) {
            // Sends the current tile to each other participant whose b() is 2. Only devices
            // started as host get past this point.
            return;
        }

        // 'F' marks a move message, followed by the tile number (1-9)
        mMsgBuf[0] = 'F';
        // Tile values 1 to 9 and the initial -1 fit in a signed byte unchanged, and the receiver
        // accepts exactly those values.
        mMsgBuf[1] = (byte) tile;

        // Send it to everyone else
        for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
            // Comparing against mMyId keeps the sender from delivering its own move back to
            // itself.
            if (p.i().equals(mMyId)) {
                continue;        // don't send to self
            }

            // send a reliable message to every participant still in the room
            if (p.b() == 2) {
                // Sends as a reliable message to a single participant. The first callback logs the
                // delivery status and the task's success listener logs the token id; neither
                // changes game state.
                mRealTimeMultiplayerClient.a(mMsgBuf, mRoomId,
                        p.i(), new q.a() {
                            @Override
                            public void a(int statusCode, int tokenId,
                                                                              String recipientParticipantId) {
                                Log.d(TAG, "RealTime message sent");
                                Log.d(TAG, "  statusCode: " + statusCode);
                                Log.d(TAG, "  tokenId: " + tokenId);
                                Log.d(TAG, "  recipientParticipantId: " + recipientParticipantId);
                            }
                        })
                        .a(
                                new d<Integer>() {
                                    @Override
                                    public void a(Integer tokenId) {
                                        Log.d(TAG, "Created a reliable message with tokenId: " + tokenId);
                                    }
                                });
            }
        }
    }

    // Leave Room (Restore Default If needed)
    void leaveRoom() {
        // Always resets the board and lets the screen turn off. When a room id exists, the wait
        // screen stays up. mRoomId and mRoomConfig are cleared inside the callback below, not right
        // away.
        Log.d(TAG, "Leaving room.");
        // leaveRoom is reachable from back, a participant leaving and the waiting-room result, so
        // it resets local state first whether or not a room exists.
        mSecondsLeft = 0;
        resetBoard();
        allowScreenOff();
        if (mRoomId != null) {
            // The saved config and id are handed back for the leave. The left-room handler in
            // mRoomStatusListener then moves to the home screen.
            mRealTimeMultiplayerClient.a(mRoomConfig, mRoomId)
                    .a(new com.google.android.gms.c.b<Void>() {
                        @Override
                        public void a(com.google.android.gms.c.f<Void> task) {
                            mRoomId = null;
                            mRoomConfig = null;
                        }
                    });
            showScreen(R.id.screen_wait);
        } else {
            goToHomeScreen();
        }
    }

    /**
     * Handles sign-out and sign-in failure. It drops both clients and returns home, which shows
     * the sign-in screen because the multiplayer client is now null.
     */
    public void onDisconnected() {

        Log.d(TAG, "onDisconnected()");

        // Code that uses these clients afterwards must wait for onSignedIn to recreate them.
        mRealTimeMultiplayerClient = null;
        mInvitationsClient = null;
        goToHomeScreen();
    }

    // Tell the user something went wrong and go back to the home screen
    void showGameError() {
        // Shows a one-button dialog with the game_problem string, then switches to the home screen
        // underneath it.
        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.game_problem))
                .setNeutralButton(android.R.string.ok, null).create();
        dialog.show();
        goToHomeScreen();
    }

    // Listens for when messages come in from other players
    a realTimeListener = new a() {
        // Applies a move received from the opponent. It rejects short messages, other types and
        // out-of-range tiles, copies the tile, draws it, records it on the board under the current
        // playerTurn and flips the turn, then refreshes the highlight. Example: playerTurn 1 and
        // tile 6 sets board[1][2] to 1 and playerTurn to 2.
        @Override
        public void a(b rtm) {
            byte[] buf = rtm.b();
            String sender = rtm.a();
            // Both bytes are read below, so anything null or shorter than two bytes is dropped
            // before indexing.
            if (buf == null || buf.length < 2) {
                Log.w(TAG, "Message received with unexpected length, ignoring.");
                return;
            }
            Log.d(TAG, "Message received: " + (char) buf[0] + "/" + buf[1]);
            // Only 'F' and 'U' messages are handled; any other first byte is ignored without a
            // log.
            if (buf[0] == 'F' || buf[0] == 'U') {
                if (mPendingParticipantTokens.containsKey(sender)) {
                    int tokenId = mPendingParticipantTokens.get(sender);
                }

                // Bytes are signed, so any byte above 127 arrives negative and is rejected here
                // unless it equals -1. This keeps the board index math below within 0 to 2.
                if (buf[1] != -1 && (buf[1] < 1 || buf[1] > 9)) {
                    Log.w(TAG, "Message received with invalid tile " + buf[1] + ", ignoring.");
                    return;
                }

                // The byte is widened to int, so -1 stays -1.
                tile = buf[1];

                // -1 carries no move, so nothing is drawn and the turn does not change.
                if(tile == -1){
                    // Empty Board State
                } else {

                    // Then handle the move
                    drawMove();
                    if (playerTurn == 1) {
                        // Tiles 1 to 3 fill row 0, 4 to 6 row 1 and 7 to 9 row 2; subtracting the
                        // row's first tile gives the column, so tile 8 lands on board[2][1].
                        if (tile < 4) {
                            board[0][tile - 1] = 1;
                        } else if (tile < 7) {
                            board[1][tile - 4] = 1;
                        } else {
                            board[2][tile - 7] = 1;
                        }
                        playerTurn = 2;
                    } else if (playerTurn == 2) {
                        if (tile < 4) {
                            board[0][tile - 1] = 2;
                        } else if (tile < 7) {
                            board[1][tile - 4] = 2;
                        } else {
                            board[2][tile - 7] = 2;
                        }
                        playerTurn = 1;
                    }

                    // Checks for a finished game and gives this device the turn if it is now
                    // theirs.
                    updateTurnColors();
                }

                // If it's a final message, mark this participant as having finished
                // the game
                if (buf[0] == 'F') {
                    // The set is emptied by resetBoard.
                    mFinishedParticipants.add(rtm.a());
                }
            }
        }
    };

    /**
     * Draws the received tile's mark. Outside a room it does nothing. For each other participant
     * whose b() is 2, it marks the box filled and sets X when playerTurn is 1 or O when it is 2.
     * tile must be 1 to 9.
     */
    void drawMove(){
        if(mRoomId == null) {
            return;
        }
        for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
            String theirId = p.i();
            if (!theirId.equals(mMyId)) {
                // If the opponent hasn't left, draw their move.
                if (p.b() == 2) {
                    // boxFilled is marked only here for received moves, so isBoardFull and the tap
                    // guard see the opponent's box only when such a participant exists.
                    boxFilled[tile - 1] = true;
                    // Draw the current player's mark in the box of the tile
                    if(tile == 1){
                        // The mark follows the turn before the caller flips it: playerTurn 1 draws
                        // X, anything else draws O.
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box1);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box1);
                            move.setText("O");
                        }
                    }else if(tile == 2){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box2);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box2);
                            move.setText("O");
                        }
                    }else if(tile == 3){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box3);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box3);
                            move.setText("O");
                        }
                    }else if(tile == 4){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box4);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box4);
                            move.setText("O");
                        }
                    }else if(tile == 5){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box5);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box5);
                            move.setText("O");
                        }
                    }else if(tile == 6){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box6);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box6);
                            move.setText("O");
                        }
                    }else if(tile == 7){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box7);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box7);
                            move.setText("O");
                        }
                    }else if(tile == 8){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box8);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box8);
                            move.setText("O");
                        }
                    }else if(tile == 9){
                        if(playerTurn == 1){
                            Button move = (Button) findViewById(R.id.box9);
                            move.setText("X");
                        } else {
                            Button move = (Button) findViewById(R.id.box9);
                            move.setText("O");
                        }
                    }
                }
            }
        }

    }

    // Helpers needed for updating this form
    void resetBoard(){
        // Returns the match state to empty: timers and counters, pending tokens, finished
        // participants, box backgrounds and marks, turn labels, turn and both board arrays. It
        // leaves player2Id and the enabled state of the buttons as they are; updateTurnColors sets
        // the enabled state.
        mSecondsLeft = TOTAL_GAME_DURATION;
        mTurnsSoFar = 0;
        player1Id = null;
        // Clears the token and finished-participant records so entries from the last match do not
        // carry over.
        mPendingParticipantTokens.clear();
        mFinishedParticipants.clear();
        // Restores the default button background, undoing the green win or yellow draw colour.
        Button box1 = (Button) findViewById(R.id.box1);
        box1.setBackgroundResource(android.R.drawable.btn_default);
        Button box2 = (Button) findViewById(R.id.box2);
        box2.setBackgroundResource(android.R.drawable.btn_default);
        Button box3 = (Button) findViewById(R.id.box3);
        box3.setBackgroundResource(android.R.drawable.btn_default);
        Button box4 = (Button) findViewById(R.id.box4);
        box4.setBackgroundResource(android.R.drawable.btn_default);
        Button box5 = (Button) findViewById(R.id.box5);
        box5.setBackgroundResource(android.R.drawable.btn_default);
        Button box6 = (Button) findViewById(R.id.box6);
        box6.setBackgroundResource(android.R.drawable.btn_default);
        Button box7 = (Button) findViewById(R.id.box7);
        box7.setBackgroundResource(android.R.drawable.btn_default);
        Button box8 = (Button) findViewById(R.id.box8);
        box8.setBackgroundResource(android.R.drawable.btn_default);
        Button box9 = (Button) findViewById(R.id.box9);
        box9.setBackgroundResource(android.R.drawable.btn_default);

        // Clears the X and O text as a separate step from the background reset.
        Button box1Move = (Button) findViewById(R.id.box1);
        box1Move.setText("");
        Button box2Move = (Button) findViewById(R.id.box2);
        box2Move.setText("");
        Button box3Move = (Button) findViewById(R.id.box3);
        box3Move.setText("");
        Button box4Move = (Button) findViewById(R.id.box4);
        box4Move.setText("");
        Button box5Move = (Button) findViewById(R.id.box5);
        box5Move.setText("");
        Button box6Move = (Button) findViewById(R.id.box6);
        box6Move.setText("");
        Button box7Move = (Button) findViewById(R.id.box7);
        box7Move.setText("");
        Button box8Move = (Button) findViewById(R.id.box8);
        box8Move.setText("");
        Button box9Move = (Button) findViewById(R.id.box9);
        box9Move.setText("");

        // Shows both turn labels again, undoing showWinner or showDraw.
        TextView meBlock = (TextView) findViewById(R.id.turn_me);
        meBlock.setVisibility(View.VISIBLE);
        TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
        oppBlock.setVisibility(View.VISIBLE);

        // Player 1, who places X, moves first in each match.
        playerTurn = 1;
        for(int i = 0; i < 9; i++){
            boxFilled[i] = false;
        }

        // 3 is the empty value that checkWinner never matches as a winner.
        for(int x = 0; x < 3; x++) {
            for(int y = 0; y < 3; y++){
                board[x][y] = 3;
            }
        }

    }

    /**
     * A null room leaves the current list in place.
     */
    void updateParticipants(e room){
        if(room != null) {
            mParticipants = room.i();
        }
    }

    /**
     * After any move, first lets checkWinner end the game; otherwise finds this device's entry and
     * highlights whose turn it is, enabling the nine boxes only on this device's turn. Outside a
     * room it does nothing. Example: this device is player 2 and playerTurn is 2 after a received
     * move, so its own label turns green and the board is enabled.
     */
    private void updateTurnColors(){


        if(mRoomId == null) {
            return;
        }

        // checkWinner also colours the winning line and writes the result text. A draw returns
        // false, so the turn loop still runs; taps are then refused because every box is marked
        // filled.
        if (checkWinner()){
            disableBoard();
        } else {
            for (com.google.android.gms.games.multiplayer.g p : mParticipants) {
                String theirId = p.i();

                // Player 1 on turn 1: own label green, board enabled.
                if (theirId.equals(mMyId) && theirId.equals(player1Id) && playerTurn == 1) {
                    TextView meBlock = (TextView) findViewById(R.id.turn_me);
                    meBlock.setBackgroundColor(Color.GREEN);
                    TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
                    oppBlock.setBackgroundColor(Color.TRANSPARENT);
                    enableBoard();
                }

                // Player 2 on turn 1: opponent's label green, board disabled.
                if (theirId.equals(mMyId) && (theirId.equals(player2Id) && playerTurn == 1)) {
                    TextView meBlock = (TextView) findViewById(R.id.turn_me);
                    meBlock.setBackgroundColor(Color.TRANSPARENT);
                    TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
                    oppBlock.setBackgroundColor(Color.GREEN);
                    disableBoard();
                }

                // Player 1 on turn 2: the opponent moves next, so the board is disabled.
                if (theirId.equals(mMyId) && (theirId.equals(player1Id) && playerTurn == 2)) {
                    TextView meBlock = (TextView) findViewById(R.id.turn_me);
                    meBlock.setBackgroundColor(Color.TRANSPARENT);
                    TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
                    oppBlock.setBackgroundColor(Color.GREEN);
                    disableBoard();
                }

                // Player 2 on turn 2: own label green, board enabled.
                if (theirId.equals(mMyId) && (theirId.equals(player2Id) && playerTurn == 2)) {
                    TextView meBlock = (TextView) findViewById(R.id.turn_me);
                    meBlock.setBackgroundColor(Color.GREEN);
                    TextView oppBlock = (TextView) findViewById(R.id.opponents_turn);
                    oppBlock.setBackgroundColor(Color.TRANSPARENT);
                    enableBoard();
                }

                if (!theirId.equals(mMyId)) {
                    if (p.b() == 2) {
                    }
                }
            }
        }
    }

    /**
     * Disables only the nine box buttons; the menu buttons are not affected.
     */
    private void disableBoard() {
        Button box1 = (Button) findViewById(R.id.box1);
        box1.setEnabled(false);
        Button box2 = (Button) findViewById(R.id.box2);
        box2.setEnabled(false);
        Button box3 = (Button) findViewById(R.id.box3);
        box3.setEnabled(false);
        Button box4 = (Button) findViewById(R.id.box4);
        box4.setEnabled(false);
        Button box5 = (Button) findViewById(R.id.box5);
        box5.setEnabled(false);
        Button box6 = (Button) findViewById(R.id.box6);
        box6.setEnabled(false);
        Button box7 = (Button) findViewById(R.id.box7);
        box7.setEnabled(false);
        Button box8 = (Button) findViewById(R.id.box8);
        box8.setEnabled(false);
        Button box9 = (Button) findViewById(R.id.box9);
        box9.setEnabled(false);
    }

    /**
     * Re-enables the nine box buttons. Occupied boxes still refuse taps through the boxFilled
     * check in onClick.
     */
    private void enableBoard(){
        Button box1 = (Button) findViewById(R.id.box1);
        box1.setEnabled(true);
        Button box2 = (Button) findViewById(R.id.box2);
        box2.setEnabled(true);
        Button box3 = (Button) findViewById(R.id.box3);
        box3.setEnabled(true);
        Button box4 = (Button) findViewById(R.id.box4);
        box4.setEnabled(true);
        Button box5 = (Button) findViewById(R.id.box5);
        box5.setEnabled(true);
        Button box6 = (Button) findViewById(R.id.box6);
        box6.setEnabled(true);
        Button box7 = (Button) findViewById(R.id.box7);
        box7.setEnabled(true);
        Button box8 = (Button) findViewById(R.id.box8);
        box8.setEnabled(true);
        Button box9 = (Button) findViewById(R.id.box9);
        box9.setEnabled(true);
    }

    /**
     * Checks the eight lines in a fixed order (rows, columns, then the two diagonals), testing
     * player 1 before player 2 for each. The first complete line is coloured green, passed to
     * showWinner, and makes the result true. Example: row 2 all 2 colours boxes 4, 5 and 6 and
     * calls showWinner(2). With no line complete and a full board, it shows a draw and still
     * returns false.
     */
    private boolean checkWinner(){

        // Only a completed line sets this; a draw does not.
        boolean endGame = false;

        // Case 1, Top Row
        if(board[0][0] == 1 && board[0][1] == 1 && board[0][2] == 1){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box2 = (Button) findViewById(R.id.box2);
            box2.setBackgroundColor(Color.GREEN);
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][0] == 2 && board[0][1] == 2 && board[0][2] == 2){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box2 = (Button) findViewById(R.id.box2);
            box2.setBackgroundColor(Color.GREEN);
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 2, Middle Row
        else if(board[1][0] == 1 && board[1][1] == 1 && board[1][2] == 1){
            Button box4 = (Button) findViewById(R.id.box4);
            box4.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box6 = (Button) findViewById(R.id.box6);
            box6.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[1][0] == 2 && board[1][1] == 2 && board[1][2] == 2){
            Button box4 = (Button) findViewById(R.id.box4);
            box4.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box6 = (Button) findViewById(R.id.box6);
            box6.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 3, Bottom Row
        else if(board[2][0] == 1 && board[2][1] == 1 && board[2][2] == 1){
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            Button box8 = (Button) findViewById(R.id.box8);
            box8.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[2][0] == 2 && board[2][1] == 2 && board[2][2] == 2){
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            Button box8 = (Button) findViewById(R.id.box8);
            box8.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 4, Left Column
        else if(board[0][0] == 1 && board[1][0] == 1 && board[2][0] == 1){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box4 = (Button) findViewById(R.id.box4);
            box4.setBackgroundColor(Color.GREEN);
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][0] == 2 && board[1][0] == 2 && board[2][0] == 2){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box4 = (Button) findViewById(R.id.box4);
            box4.setBackgroundColor(Color.GREEN);
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 5, Middle Column
        else if(board[0][1] == 1 && board[1][1] == 1 && board[2][1] == 1){
            Button box2 = (Button) findViewById(R.id.box2);
            box2.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box8 = (Button) findViewById(R.id.box8);
            box8.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][1] == 2 && board[1][1] == 2 && board[2][1] == 2){
            Button box2 = (Button) findViewById(R.id.box2);
            box2.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box8 = (Button) findViewById(R.id.box8);
            box8.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 6, Right Column
        else if(board[0][2] == 1 && board[1][2] == 1 && board[2][2] == 1){
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            Button box6 = (Button) findViewById(R.id.box6);
            box6.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][2] == 2 && board[1][2] == 2 && board[2][2] == 2){
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            Button box6 = (Button) findViewById(R.id.box6);
            box6.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 7, Left to Right Diagonal
        else if(board[0][0] == 1 && board[1][1] == 1 && board[2][2] == 1){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][0] == 2 && board[1][1] == 2 && board[2][2] == 2){
            Button box1 = (Button) findViewById(R.id.box1);
            box1.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box9 = (Button) findViewById(R.id.box9);
            box9.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        }

        // Case 8, Right to Left Diagonal
        else if(board[0][2] == 1 && board[1][1] == 1 && board[2][0] == 1){
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            showWinner(1);
            endGame = true;
        } else if (board[0][2] == 2 && board[1][1] == 2 && board[2][0] == 2){
            Button box3 = (Button) findViewById(R.id.box3);
            box3.setBackgroundColor(Color.GREEN);
            Button box5 = (Button) findViewById(R.id.box5);
            box5.setBackgroundColor(Color.GREEN);
            Button box7 = (Button) findViewById(R.id.box7);
            box7.setBackgroundColor(Color.GREEN);
            showWinner(2);
            endGame = true;
        } else if (isBoardFull()){
            showDraw();
        }

        // true tells updateTurnColors to disable the board.
        return endGame;

    }

    /**
     * The multiplayer client is the sign-in marker: null leads to the sign-in screen, non-null to
     * the main menu.
     */
    void goToHomeScreen(){
        // Signed in when the multiplayer client exists
        if (mRealTimeMultiplayerClient != null){
            showScreen(R.id.screen_main);
        } else {
            showScreen(R.id.screen_sign_in);

        }

    }

    /**
     * Finishes a local move after onClick has updated the board and tile; sendMove reads the tile
     * set just before.
     */
    void endTurn(){
          mTurnsSoFar++;

          sendMove(false);
    }

    /**
     * Looks for two setup problems: a package name starting with com.google. and an app_id string
     * that starts with YOUR_. It shows a dialog only when at least one is found.
     */
    private void checkSetup(){
        // check for minimum required app setup
        StringBuilder sb = new StringBuilder();
        if (getPackageName().startsWith("com.google.")) {
            sb.append("- Package name start with com.google.*\n");
        }
        // Get strings from the ids.xml file
        String[] strings = new String[]{
                getString(R.string.app_id)};
        for (String s : strings) {
            // The break stops after the first placeholder, so the line is added once however many
            // strings match.
            if (s.startsWith("YOUR_")) {
                sb.append("- Placeholders(YOUR_*) in ids.xml need updating\n");
                break;
            }
        }
        // If there is an error show a notification
        if (sb.length() > 0) {
            // The header is inserted at the front only after the problems are collected, so a
            // clean setup produces an empty builder and no dialog.
            sb.insert(0, "The following problems were found:\n\n");
            sb.append("\nThese problems may prevent the app from working properly.");
            sb.append("\n\nSee the TODO window in Android Studio for more information");
            new AlertDialog.Builder(this).setMessage(sb.toString())
                    .setNeutralButton(android.R.string.ok, null).create().show();
        }
    }

    // Tell the device to stay on while the game screen is active.
    void keepScreenOn() {
        // The flag applies to this window only and lasts until allowScreenOff clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Tell the device to stop staying on.
    void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
    GAME LOGIC HELPERS
     */
    private boolean isBoardFull(){
        // Returns false at the first empty box, so the board counts as full only when all nine
        // flags are set.
        for(int i = 0; i < 9; i++){
            if(boxFilled[i] == false){
                return false;
            }
        }
        return true;
    }

    /*
     * START GAME CONNECTION IRL STUFF
     */

    static final String TAG = "ButtonClicker2000";

    /**
     * Creates a room with automatch criteria for exactly one opponent and no invitees. Unlike the
     * invite and accept paths, this does not call resetBoard first. The created room then goes
     * through mRoomStatusListener.a to the waiting room.
     */
    void startQuickGame() {
        // quick-start a game with 1 randomly selected opponent
        final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;
        // Minimum and maximum are both 1; the third argument is 0.
        Bundle autoMatchCriteria = f.a(MIN_OPPONENTS,
                MAX_OPPONENTS, 0);

        showScreen(R.id.screen_wait);
        keepScreenOn();
        // The same three listeners as the other room paths, so messages and room events reach the
        // shared handlers.
        mRoomConfig = f.a(mRoomStatusListener)
                .a(realTimeListener)
                .a(mRoomUpdateListener)
                .a(autoMatchCriteria)
                .a();
        mRealTimeMultiplayerClient.a(mRoomConfig);
    }

    /**
     * Routes taps for the nine boxes and the menu buttons. Each box case ignores an occupied box,
     * places X or O from playerTurn, records it on board, flips the turn, marks it filled, stores
     * its tile number, refreshes the highlight and then sends the move. Box n maps to
     * board[(n-1)/3][(n-1)%3], so box 6 writes board[1][2].
     */
    @Override
    public void onClick(View v) {
        Button theTile;
        switch (v.getId()) {
            case R.id.box1:
                // This guard keeps a second tap from overwriting a mark or flipping the turn
                // again.
                if (!boxFilled[0]) {
                    theTile = (Button) findViewById(R.id.box1);
                    // X goes with player 1 and writes 1 to the board; O goes with player 2 and
                    // writes 2.
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        playerTurn = 2;
                        board[0][0] = 1;
                    }
                    else {
                        theTile.setText("O");
                        playerTurn = 1;
                        board[0][0] = 2;
                    }
                    boxFilled[0] = true;
                    // Must be set before endTurn, because sendMove puts this tile number in the
                    // message.
                    tile = 1;
                    // May end the game and disable the board before the move is sent.
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box2:
                if (!boxFilled[1]) {
                    theTile = (Button) findViewById(R.id.box2);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        playerTurn = 2;
                        board[0][1] = 1;
                    }
                    else {
                        theTile.setText("O");
                        board[0][1] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[1] = true;
                    tile = 2;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box3:
                if (!boxFilled[2]) {
                    theTile = (Button) findViewById(R.id.box3);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        playerTurn = 2;
                        board[0][2] = 1;
                    }
                    else {
                        theTile.setText("O");
                        playerTurn = 1;
                        board[0][2] = 2;
                    }
                    boxFilled[2] = true;
                    tile = 3;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box4:
                if (!boxFilled[3]) {
                    theTile = (Button) findViewById(R.id.box4);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        playerTurn = 2;
                        board[1][0] = 1;
                    }
                    else {
                        theTile.setText("O");
                        playerTurn = 1;
                        board[1][0] = 2;
                    }
                    boxFilled[3] = true;
                    tile = 4;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box5:
                if (!boxFilled[4]) {
                    theTile = (Button) findViewById(R.id.box5);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        board[1][1] = 1;
                        playerTurn = 2;
                    }
                    else {
                        theTile.setText("O");
                        board[1][1] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[4] = true;
                    tile = 5;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box6:
                if (!boxFilled[5]) {
                    theTile = (Button) findViewById(R.id.box6);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        board[1][2] = 1;
                        playerTurn = 2;
                    }
                    else {
                        theTile.setText("O");
                        board[1][2] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[5] = true;
                    tile = 6;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box7:
                if (!boxFilled[6]) {
                    theTile = (Button) findViewById(R.id.box7);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        board[2][0] = 1;
                        playerTurn = 2;
                    }
                    else {
                        theTile.setText("O");
                        board[2][0] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[6] = true;
                    tile = 7;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box8:
                if (!boxFilled[7]) {
                    theTile = (Button) findViewById(R.id.box8);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        board[2][1] = 1;
                        playerTurn = 2;
                    }
                    else {
                        theTile.setText("O");
                        board[2][1] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[7] = true;
                    tile = 8;
                    updateTurnColors();
                    endTurn();
                }
                break;
            case R.id.box9:
                if (!boxFilled[8]) {
                    theTile = (Button) findViewById(R.id.box9);
                    if (playerTurn == 1) {
                        theTile.setText("X");
                        board[2][2] = 1;
                        playerTurn = 2;
                    }
                    else {
                        theTile.setText("O");
                        board[2][2] = 2;
                        playerTurn = 1;
                    }
                    boxFilled[8] = true;
                    tile = 9;
                    updateTurnColors();
                    endTurn();
                }
                break;
            // acceptInvitation switches to the wait screen while the id is still set; the popup
            // stays hidden there because it shows only on the main or game screen.
            case R.id.button_accept_popup_invitation:
                // user wants to accept the invitation shown on the invitation popup
                // (the one we got through the OnInvitationReceivedListener).
                acceptInvitation(mIncomingInvitationId);
                // Clearing the id keeps the popup from coming back on the next showScreen.
                mIncomingInvitationId = null;
                break;
            case R.id.button_invite_players:
                // show list of invitable players
                showScreen(R.id.screen_wait);
                // Opens the player picker with the arguments 1 and 1. Its result returns under
                // RC_SELECT_PLAYERS and is handled by onSelectPlayersResult.
                mRealTimeMultiplayerClient.a(1,1).a(
                        new d<Intent>() {
                            @Override
                            public void a(Intent intent) {
                                startActivityForResult(intent, RC_SELECT_PLAYERS);
                            }
                        })
                        .a(apiErrorListener(
                                "There was a problem selecting opponents."));
                break;
            case R.id.button_quick_game:
                startQuickGame();
                break;
            case R.id.button_see_invitations:
                // show list of pending invitations
                showScreen(R.id.screen_wait);
                // Opens the invitation inbox. Its result returns under RC_INVITATION_INBOX and is
                // handled by onInboxResult.
                mInvitationsClient.a().a(
                        new d<Intent>() {
                            @Override
                            public void a(Intent intent) {
                                startActivityForResult(intent, RC_INVITATION_INBOX);
                            }
                        })
                        .a(apiErrorListener("There was a problem getting the inbox."));
                break;
            case R.id.button_sign_in:
                // user wants to sign in
                Log.d(TAG, "Sign-in button clicked");
                signIn();
                break;
            case R.id.button_sign_out:
                // user wants to sign out
                Log.d(TAG, "Sign-out button clicked");
                signOut();
                // Switches screens at once. onDisconnected shows the same screen again when the
                // sign-out callback runs.
                showScreen(R.id.screen_sign_in);
                break;
        }
    }

    /**
     * Dispatches each returned result by request code: sign-in, player picker, invitation inbox or
     * waiting room. Any other code passes straight to the superclass call at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // Turns the sign-in result into a task and reads the account from it; failure takes the
        // catch path below.
        if (requestCode == RC_SIGN_IN) {
            com.google.android.gms.c.f<GoogleSignInAccount> task =
                    com.google.android.gms.auth.api.signin.a.a(intent);

            try {
                // Returns the signed-in account, or throws the API exception named by the class
                // argument, which the catch below handles.
                GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
                onSignedIn(account);
            } catch (com.google.android.gms.common.api.b apiException) {
                // An empty or null message is replaced with the signin_other_error string so the
                // dialog is never blank.
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                // Drops the clients before the dialog so the sign-in screen is what remains under
                // it.
                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        } else if (requestCode == RC_SELECT_PLAYERS) {
            // we got the result from the "select players" UI -- ready to create the room
            onSelectPlayersResult(responseCode, intent);
        } else if (requestCode == RC_INVITATION_INBOX) {
            // we got the result from the "select invitation" UI (invitation inbox). We're
            // ready to accept the selected invitation:
            onInboxResult(responseCode, intent);
        } else if (requestCode == RC_WAITING_ROOM) {
            // we got the result from the "waiting room" UI.
            if (responseCode == Activity.RESULT_OK) {
                // ready to start playing
                Log.d(TAG, "Starting game (waiting room returned OK).");
                // Every device whose waiting room returns OK calls this with true, so mIsHost ends
                // up true on each of them.
                startGame(true);
            } else if (responseCode == 10005) {
                // player indicated that they want to leave the room
                leaveRoom();
            } else if (responseCode == Activity.RESULT_CANCELED) {
                // Dialog was cancelled (user pressed back key, for instance). In our game,
                // this means leaving the room too.
                leaveRoom();
            }
        }
        // Runs for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, responseCode, intent);
    }


    /*
     * QUICK-START USER INTERFACE
     */

    // This array lists all the individual screens our game has.
    final static int[] screenIds = new int[]{
            R.id.screen_game, R.id.screen_main, R.id.screen_sign_in,
            R.id.screen_wait
    };

}
