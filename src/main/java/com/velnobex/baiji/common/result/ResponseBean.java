/*
 * Serializable carrier of a numeric status and a message, which ResponseUtil copies into a map for
 * JSON answers.
 */
package com.velnobex.baiji.common.result;

import java.io.Serializable;

public class ResponseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
