// Stand-in for a Play Games real-time message, not the real service.
package com.google.android.gms.games.multiplayer.realtime;

public class b {

    private final String senderId;
    private final byte[] data;

    public b(String senderId, byte[] data) {
        this.senderId = senderId;
        this.data = data;
    }

    /** The sender's participant id. */
    public String a() {
        return senderId;
    }

    public byte[] b() {
        return data;
    }
}
