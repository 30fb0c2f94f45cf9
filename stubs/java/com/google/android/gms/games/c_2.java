// Stand-in for the Play Games entry point, not the real service: the clients of a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class c_2 {

    public static h_2 a(Activity activity, GoogleSignInAccount account) {
        return new h_2(new j(account));
    }

    public static q b(Activity activity, GoogleSignInAccount account) {
        return new q(new j(account));
    }

    public static k c(Activity activity, GoogleSignInAccount account) {
        return new k(new j(account));
    }

    public static l d(Activity activity, GoogleSignInAccount account) {
        return new l(activity);
    }
}
