// Stand-in for the Play Games games client, not the real service.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.c.f;

public class l {

    private final Activity activity;

    l(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activation hint: the extras of the Intent that launched the activity when they hold an
     * "invitation" (that Intent stands for the notification of an invitation), else null. Like the
     * notification, it is handed on once.
     */
    public f<Bundle> a() {
        Intent launch = activity.getIntent();
        Bundle extras = launch.getExtras();
        if (extras == null || !extras.containsKey("invitation")) {
            return f.done(null);
        }
        launch.removeExtra("invitation");
        return f.done(extras);
    }
}
