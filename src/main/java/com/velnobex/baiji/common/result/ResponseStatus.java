/*
 * Fixed status codes with messages for refused calls; AspectsTest expects 401 without a login and
 * 403 for a bad auth token.
 */
package com.velnobex.baiji.common.result;

public enum ResponseStatus {

    LOGIN_ERROR(401, "not logged in or login timed out"),
    AUTHTOKEN_FAILED(403, "auth token check failed");

    private final int status;
    private final String message;

    ResponseStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
