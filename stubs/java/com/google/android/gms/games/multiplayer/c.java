// Stand-in for the Play Games invitation listener, not the real service.
package com.google.android.gms.games.multiplayer;

public interface c {

    /** An invitation for this player has arrived. */
    void a(a_2 invitation);

    /** The invitation has gone: accepted, or its room left. */
    void a(String invitationId);
}
