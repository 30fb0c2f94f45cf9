// Stand-in for a Google account, not the real service: the name that the account picker gave.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
