/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.velnobex.baiji.common.util;

public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BizException(String message) {
        super(message);
    }
}
