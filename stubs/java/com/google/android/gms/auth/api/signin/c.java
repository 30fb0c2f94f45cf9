// Stand-in for the Google sign-in client, not the real service: it keeps the account that its own
// picker gave, so that each activity stands for one device.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.c.f;

public class c {

    /** The picker's result names the chosen account under this extra. */
    public static final String EXTRA_ACCOUNT = "account";

    static c lastOpened;

    GoogleSignInAccount account;

    c() {
    }

    /** The account picker. */
    public Intent a() {
        lastOpened = this;
        return new Intent("signin.PICK_ACCOUNT");
    }

    /** Silent sign-in: this client's account, or status 4 (sign-in required) without one. */
    public f<GoogleSignInAccount> b() {
        return account == null ? f.failed(4) : f.done(account);
    }

    /** Sign out. */
    public f<Void> c() {
        account = null;
        return f.done(null);
    }
}
