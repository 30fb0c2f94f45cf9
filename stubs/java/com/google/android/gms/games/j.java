// Stand-in for a Play Games player, not the real service: made from the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class j {

    final String id;
    final String name;

    j(GoogleSignInAccount account) {
        // The id is "player_" plus the account name, as in player_sam, unlike Play Games, which
        // assigns player ids itself.
        id = "player_" + account.name;
        name = account.name;
    }

    public String b() {
        return id;
    }
}
