package com.alibaba.android.ark;

/**
 * Access and refresh token of the signed-in user
 */
public final class AIMAuthToken {
    public String accessToken;
    public String refreshToken;

    public AIMAuthToken() {
    }

    public AIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "AIMAuthToken{" +
                "accessToken=" + accessToken +
                ",refreshToken=" + refreshToken +
                '}';
    }
}
