/*
 * Serializable account record carrying only the user id, which stays null until set.
 */
package com.velnobex.baiji.common.dto;

import java.io.Serializable;

public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
