// Stand-in for Google sign-in options, not the real service: the stand-in takes no options.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The games sign-in options. */
    public static final GoogleSignInOptions e = new GoogleSignInOptions();
}
