package com.velnobex.baiji.common.service;

import com.velnobex.baiji.common.dto.UserAccount;

/**
 * Implemented by the host web app and handed in through the Spring context.
 */
public interface UserAccountService {

    UserAccount getAccountByUserId(Long userId, int status);
}
