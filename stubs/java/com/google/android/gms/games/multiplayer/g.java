// Stand-in for a participant of a Play Games room, not the real service.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.multiplayer.realtime.f;

public class g {

    public static final int INVITED = 1, JOINED = 2, LEFT = 4;

    private final String id;
    public final String playerId;
    public String name;
    public int status;
    /** The config that this participant's device joined with: where its listeners are. */
    public f config;

    public g(String id, String playerId, String name, int status, f config) {
        this.id = id;
        this.playerId = playerId;
        this.name = name;
        this.status = status;
        this.config = config;
    }

    public String i() {
        return id;
    }

    public String f() {
        return name;
    }

    public int b() {
        return status;
    }
}
