// Stand-in for a Play Games room config, not the real service.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class f {

    public final i status;
    public final String invitationId;
    public final a messages;
    public final g update;
    public final ArrayList<String> invitees;
    /** Made by a(min, max, mask), or null. */
    public final Bundle autoMatch;

    f(i status, String invitationId, a messages, g update, ArrayList<String> invitees, Bundle autoMatch) {
        this.status = status;
        this.invitationId = invitationId;
        this.messages = messages;
        this.update = update;
        this.invitees = invitees;
        this.autoMatch = autoMatch;
    }

    public static h a(i status) {
        return new h(status);
    }

    /** Auto-match criteria: how many opponents to match, and the exclusive bit mask. */
    public static Bundle a(int minOpponents, int maxOpponents, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }
}
