// Stand-in for a Play Games real-time room, not the real service.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

public class e {

    private final String id;
    /** The auto-match criteria that another player's room matches on, or null. */
    public final String criteria;
    /** How many joined participants connect the room. */
    public final int slots;
    /** In the order they came, the same on every device. */
    public final ArrayList<com.google.android.gms.games.multiplayer.g> participants = new ArrayList<>();

    public e(String id, String criteria, int slots) {
        this.id = id;
        this.criteria = criteria;
        this.slots = slots;
    }

    public String b() {
        return id;
    }

    public ArrayList<com.google.android.gms.games.multiplayer.g> i() {
        return new ArrayList<>(participants);
    }

    /** The participant id of a player, or null. */
    public String a(String playerId) {
        com.google.android.gms.games.multiplayer.g participant = participant(playerId);
        return participant == null ? null : participant.i();
    }

    public com.google.android.gms.games.multiplayer.g participant(String playerId) {
        for (com.google.android.gms.games.multiplayer.g p : participants) {
            if (p.playerId.equals(playerId)) {
                return p;
            }
        }
        return null;
    }

    public ArrayList<com.google.android.gms.games.multiplayer.g> joined() {
        ArrayList<com.google.android.gms.games.multiplayer.g> joined = new ArrayList<>();
        for (com.google.android.gms.games.multiplayer.g p : participants) {
            if (p.b() == com.google.android.gms.games.multiplayer.g.JOINED) {
                joined.add(p);
            }
        }
        return joined;
    }

    public com.google.android.gms.games.multiplayer.g add(String playerId, String name, int status, f config) {
        com.google.android.gms.games.multiplayer.g p = new com.google.android.gms.games.multiplayer.g(
                "p_" + (participants.size() + 1), playerId, name, status, config);
        participants.add(p);
        return p;
    }
}
