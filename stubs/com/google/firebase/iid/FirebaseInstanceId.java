// Stand-in for Firebase Instance ID: the served firebase-iid throws without an initialised
// Firebase project, and without one there is no messaging token, so getToken() answers null, as
// the real one does before a token exists.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
