/*
 * Holds a device id and a map whose single "timestamp" entry is the Firebase server-timestamp
 * placeholder, exposed through getters; the no-argument constructor leaves both fields null.
 */
package com.raltazo.kids.beans;

import com.firebase.client.ServerValue;

import java.util.HashMap;

public class FireBaseUpdateObject  {
    private String deviceUniqueID;
    private HashMap<String, Object> lastSaved;

    public FireBaseUpdateObject() {
    }

    public FireBaseUpdateObject(String deviceUnq){
        this.deviceUniqueID=deviceUnq;
        HashMap<String, Object> values = new HashMap<>();
        // Firebase replaces this placeholder with the server's own time when the value is written.
        values.put("timestamp", ServerValue.TIMESTAMP);
        this.lastSaved =values;
    }
    @SuppressWarnings("unused")
    public String getDeviceUniqueID() {
        return deviceUniqueID;
    }
    @SuppressWarnings("unused")
    public HashMap<String, Object> getlastSaved() {
        return lastSaved;
    }
}
