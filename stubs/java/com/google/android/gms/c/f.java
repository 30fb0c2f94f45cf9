// Stand-in for the Play services task, not the real library: the stand-in services answer at once,
// so a task is made complete, and its listeners are posted to the main looper.
package com.google.android.gms.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class f<T> {

    // Null, or the status code that every task made from now on fails with (a test's switch).
    private static Integer failStatus = null;

    private final T result;
    private final Exception exception;

    private f(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that succeeded with result, unless a test has made every task fail. */
    public static <T> f<T> done(T result) {
        return failStatus == null ? new f<>(result, null) : failed(failStatus);
    }

    public static <T> f<T> failed(int statusCode) {
        return new f<>(null, new com.google.android.gms.common.api.b(statusCode));
    }

    /** For tests only: every task made after this fails with statusCode, until it is called with null. */
    public static void failAllWith(Integer statusCode) {
        failStatus = statusCode;
    }

    public f<T> a(final d<? super T> listener) {
        if (exception == null) {
            post(() -> listener.a(result));
        }
        return this;
    }

    public f<T> a(final c listener) {
        if (exception != null) {
            post(() -> listener.a(exception));
        }
        return this;
    }

    public f<T> a(final b<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    public f<T> a(Activity activity, b<T> listener) {
        // The activity is ignored, so the listener always runs, unlike Play services, which
        // removes an activity-scoped listener when that activity stops.
        return a(listener);
    }

    public boolean a() {
        return exception == null;
    }

    public T b() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception c() {
        return exception;
    }

    public <X extends Throwable> T a(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return b();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
