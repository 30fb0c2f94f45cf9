// Stand-in for a Play Games invitation, not the real service: its id is the id of the room it invites to.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {

    private final String id;
    private final g inviter;

    public a_2(String id, g inviter) {
        this.id = id;
        this.inviter = inviter;
    }

    public String c() {
        return id;
    }

    /** The participant who invites. */
    public g d() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // It is handed on within this process only; a parcel gets its id.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
