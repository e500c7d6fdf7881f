package com.melnorix.pillar;

/**
 * The account the keys are negotiated for: user id, device id (umid), sign-in token and tenant.
 */
public class User {
    private final String uid;
    private final String umid;
    private final String token;
    private final String tenant;

    public User(String uid, String umid, String token, String tenant) {
        this.uid = uid;
        this.umid = umid;
        this.token = token;
        this.tenant = tenant;
    }

    /** A user with empty ids and token, which no server accepts; Pillar falls back to it before setUser. */
    public static User createDemoUser() {
        return new User("", "", "", "");
    }

    public String getUid() {
        return uid;
    }

    public String getUmid() {
        return umid;
    }

    public String getToken() {
        return token;
    }

    public String getTenant() {
        return tenant;
    }
}
