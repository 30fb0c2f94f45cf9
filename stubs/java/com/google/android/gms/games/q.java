// Stand-in for the Play Games real-time multiplayer client, not the real service: one in-process
// service shared by every activity, each activity one device with its own player. It matches the
// players into rooms and relays what they send each other; its answers reach the listeners on the
// main looper.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.c.f;
import com.google.android.gms.games.multiplayer.g;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class q {

    /** Told that a reliable message was sent. */
    public interface a {
        void a(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** The rooms that someone has joined and not left: auto-match and invitations find them here. */
    static final List<e> rooms = new ArrayList<>();
    private static int roomCount = 0;
    private static int tokenCount = 0;

    private final j player;

    q(j player) {
        this.player = player;
    }

    /**
     * Creates a room. With auto-match criteria and no invitees it takes the free slot of another
     * player's waiting room with the same criteria, or else opens one; each invitee is invited.
     */
    public f<Void> a(com.google.android.gms.games.multiplayer.realtime.f config) {
        f<Void> task = f.done(null);
        if (!task.a()) {
            post(() -> config.status.a(statusCode(task), (e) null));
            return task;
        }
        Bundle autoMatch = config.autoMatch;
        String criteria = autoMatch == null ? null : autoMatch.getInt("min_automatch_players") + "/"
                + autoMatch.getInt("max_automatch_players") + "/" + autoMatch.getLong("exclusive_bit_mask");
        e room = criteria != null && config.invitees.isEmpty() ? waitingRoom(criteria) : null;
        boolean opened = room == null;
        if (opened) {
            int autoMatchSlots = autoMatch == null ? 0 : autoMatch.getInt("max_automatch_players");
            room = new e("room_" + ++roomCount, criteria, 1 + config.invitees.size() + autoMatchSlots);
            rooms.add(room);
        }
        final e created = room;
        room.add(player.id, player.name, g.JOINED, config);
        post(() -> config.status.a(0, created));
        if (opened) {
            for (String invitee : config.invitees) {
                room.add(invitee, invitee, g.INVITED, null);
                h_2.tell(invitee, listener -> listener.a(h_2.invitation(created)));
            }
        }
        connectIfFull(room);
        return task;
    }

    private e waitingRoom(String criteria) {
        for (e room : rooms) {
            if (criteria.equals(room.criteria) && room.participants.size() < room.slots
                    && room.participant(player.id) == null && room.joined().size() == room.participants.size()) {
                return room;
            }
        }
        return null;
    }

    /** Joins the room of the config's invitation; an invitation that is gone is answered status 13. */
    public f<Void> b(com.google.android.gms.games.multiplayer.realtime.f config) {
        f<Void> task = f.done(null);
        e room = find(config.invitationId);
        g me = room == null ? null : room.participant(player.id);
        int statusCode = !task.a() ? statusCode(task) : me == null || me.b() != g.INVITED ? 13 : 0;
        post(() -> config.status.b(statusCode, statusCode == 0 ? room : null));
        if (statusCode == 0) {
            me.status = g.JOINED;
            me.name = player.name;
            me.config = config;
            h_2.tell(player.id, listener -> listener.a(room.b()));
            connectIfFull(room);
        }
        return task;
    }

    /** When every slot is joined, each joined participant is told peers joined, connected, room connected. */
    private static void connectIfFull(e room) {
        List<g> joined = room.joined();
        if (joined.size() < room.slots) {
            return;
        }
        for (g p : joined) {
            List<String> peers = new ArrayList<>();
            for (g other : joined) {
                if (other != p) {
                    peers.add(other.i());
                }
            }
            post(() -> {
                p.config.update.c(room, peers);
                p.config.update.c(room);
                p.config.status.c(0, room);
            });
        }
    }

    /** Leaves the room: the leaver is told left room, the others peers left. */
    public f<Void> a(com.google.android.gms.games.multiplayer.realtime.f config, String roomId) {
        e room = find(roomId);
        g me = room == null ? null : room.participant(player.id);
        if (me != null && me.b() == g.JOINED) {
            me.status = g.LEFT;
            List<g> joined = room.joined();
            for (g other : joined) {
                post(() -> other.config.update.f(room, Collections.singletonList(me.i())));
            }
            if (joined.isEmpty()) {
                rooms.remove(room);
                for (g p : room.participants) {
                    if (p.b() == g.INVITED) {
                        h_2.tell(p.playerId, listener -> listener.a(room.b()));
                    }
                }
            }
        }
        post(() -> config.status.a(0, roomId));
        return f.done(null);
    }

    /** The waiting room's screen. */
    public f<Intent> a(e room, int minParticipantsToStart) {
        // minParticipantsToStart is ignored here and the intent carries only the room id, whereas
        // the real client's waiting room uses that number to decide when the game may start.
        return f.done(new Intent("games.WAITING_ROOM").putExtra("room_id", room.b()));
    }

    /** The player picker's screen: it hands back the chosen player ids under "players". */
    public f<Intent> a(int minPlayers, int maxPlayers) {
        return f.done(new Intent("games.SELECT_OPPONENTS")
                .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers));
    }

    /** Sends a copy of data to a joined participant of the room; the task's result is the token. */
    public f<Integer> a(byte[] data, String roomId, String recipientParticipantId, a callback) {
        int token = ++tokenCount;
        e room = find(roomId);
        g recipient = null;
        for (g p : room == null ? new ArrayList<g>() : room.participants) {
            if (p.i().equals(recipientParticipantId) && p.b() == g.JOINED) {
                recipient = p;
            }
        }
        final g to = recipient;
        b message = new b(room == null ? null : room.a(player.id), data.clone());
        post(() -> {
            if (to != null) {
                to.config.messages.a(message);
            }
            callback.a(to != null ? 0 : 13, token, recipientParticipantId);
        });
        return f.done(token);
    }

    private static e find(String roomId) {
        for (e room : rooms) {
            if (room.b().equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    private static int statusCode(f<?> failed) {
        return ((com.google.android.gms.common.api.b) failed.c()).a();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
