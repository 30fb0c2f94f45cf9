// Stand-in for the Play services API exception, not the real library: a failed call's status code.
package com.google.android.gms.common.api;

import com.google.android.gms.games.e_2;

public class b extends Exception {

    private final int statusCode;

    public b(int statusCode) {
        super(statusCode + ": " + e_2.c(statusCode));
        this.statusCode = statusCode;
    }

    public int a() {
        return statusCode;
    }
}
