// Stand-in for the Play services task's completion listener, not the real library.
package com.google.android.gms.c;

public interface b<T> {
    void a(f<T> task);
}
