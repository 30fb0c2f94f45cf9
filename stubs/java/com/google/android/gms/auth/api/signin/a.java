// Stand-in for Google sign-in, not the real service: an in-process account picker, no network.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.c.f;

public class a {

    public static c a(Activity activity, GoogleSignInOptions options) {
        // Both arguments are ignored, unlike Play services, which builds the client from the given
        // options.
        return new c();
    }

    /**
     * Reads the result of the picker opened last: the account named by its "account" extra becomes
     * the signed-in account of the client that opened it. No account fails with 12501 (cancelled).
     */
    public static f<GoogleSignInAccount> a(Intent data) {
        String name = data == null ? null : data.getStringExtra(c.EXTRA_ACCOUNT);
        if (name == null) {
            return f.failed(12501);
        }
        f<GoogleSignInAccount> task = f.done(new GoogleSignInAccount(name));
        if (task.a()) {
            c.lastOpened.account = task.b();
        }
        return task;
    }
}
