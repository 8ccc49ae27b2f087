// Stand-in for the Facebook SDK's AccessToken: holds the token string of a successful login.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("token must not be empty");
        }
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
