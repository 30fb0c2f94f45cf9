// Stand-in for the Play Games players client, not the real service.
package com.google.android.gms.games;

import com.google.android.gms.c.f;

public class k {

    private final j player;

    k(j player) {
        this.player = player;
    }

    /** The current player. */
    public f<j> a() {
        return f.done(player);
    }
}
