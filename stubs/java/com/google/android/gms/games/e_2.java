// Stand-in for the Play Games status codes, not the real service: the names of the codes it uses.
package com.google.android.gms.games;

public class e_2 {

    public static String c(int statusCode) {
        switch (statusCode) {
            case 4:
                return "SIGN_IN_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 13:
                return "ERROR";
            case 12501:
                return "SIGN_IN_CANCELLED";
            default:
                return "unknown status code " + statusCode;
        }
    }
}
