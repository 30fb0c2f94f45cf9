// Stand-in for the Play services task's failure listener, not the real library.
package com.google.android.gms.c;

public interface c {
    void a(Exception exception);
}
