// Stand-in (stubs/): the push service's instance id.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for the push service's instance id (not served here): one random token per app run,
 * made on first request and kept.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
