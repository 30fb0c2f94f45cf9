// Stand-in for the Play Games room config builder, not the real service.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class h {

    private final i status;
    private String invitationId;
    private a messages;
    private g update;
    private ArrayList<String> invitees = new ArrayList<>();
    private Bundle autoMatch;

    h(i status) {
        this.status = status;
    }

    public h a(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }

    public h a(a messages) {
        this.messages = messages;
        return this;
    }

    public h a(g update) {
        this.update = update;
        return this;
    }

    public h a(ArrayList<String> invitees) {
        this.invitees = invitees;
        return this;
    }

    public h a(Bundle autoMatch) {
        this.autoMatch = autoMatch;
        return this;
    }

    public f a() {
        return new f(status, invitationId, messages, update, invitees, autoMatch);
    }
}
