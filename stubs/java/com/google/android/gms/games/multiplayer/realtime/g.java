// Stand-in for the Play Games room status listener, not the real service. This stand-in calls the
// four members described below; it calls none of the others.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface g {

    /** Connected to the room. */
    void c(e room);

    /** Disconnected from the room. */
    void d(e room);

    /** Peers joined. */
    void c(e room, List<String> participantIds);

    /** Peers left. */
    void f(e room, List<String> participantIds);

    void a(e room);

    void b(e room);

    void a(String participantId);

    void b(String participantId);

    void a(e room, List<String> participantIds);

    void b(e room, List<String> participantIds);

    void d(e room, List<String> participantIds);

    void e(e room, List<String> participantIds);
}
