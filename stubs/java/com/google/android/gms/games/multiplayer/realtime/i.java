// Stand-in for the Play Games room listener, not the real service.
package com.google.android.gms.games.multiplayer.realtime;

public interface i {

    /** Room created. */
    void a(int statusCode, e room);

    /** Room joined. */
    void b(int statusCode, e room);

    /** Room connected: every slot is joined. */
    void c(int statusCode, e room);

    /** Room left. */
    void a(int statusCode, String roomId);
}
