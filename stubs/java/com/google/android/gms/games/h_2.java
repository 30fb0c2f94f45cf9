// Stand-in for the Play Games invitations client, not the real service: its invitations are those
// of the rooms in q's shared service.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.c.f;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.c;
import com.google.android.gms.games.multiplayer.g;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class h_2 {

    /** The invitation listener of each player, by player id. */
    private static final Map<String, c> listeners = new HashMap<>();

    private final j player;

    h_2(j player) {
        this.player = player;
    }

    public void a(c listener) {
        listeners.put(player.id, listener);
    }

    public void b(c listener) {
        listeners.remove(player.id, listener);
    }

    /** The inbox: this player's pending invitations, under "invitations". */
    public f<Intent> a() {
        ArrayList<a_2> invitations = new ArrayList<>();
        for (e room : q.rooms) {
            g me = room.participant(player.id);
            if (me != null && me.b() == g.INVITED) {
                invitations.add(invitation(room));
            }
        }
        return f.done(new Intent("games.INVITATION_INBOX").putParcelableArrayListExtra("invitations", invitations));
    }

    static a_2 invitation(e room) {
        return new a_2(room.b(), room.participants.get(0));
    }

    /** Tells the player's invitation listener, if it has one, on the main looper. */
    static void tell(String playerId, Consumer<c> call) {
        c listener = listeners.get(playerId);
        if (listener != null) {
            q.post(() -> call.accept(listener));
        }
    }
}
