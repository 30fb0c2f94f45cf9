// Stand-in for the Play services task's success listener, not the real library.
package com.google.android.gms.c;

public interface d<T> {
    void a(T result);
}
