/*
 * Serves the example's accounts: a lookup gives a fresh UserAccount holding just the id, for ids 1
 * and 2 only, whatever the status.
 */
package com.velnobex.baiji.example;

import com.velnobex.baiji.common.dto.UserAccount;
import com.velnobex.baiji.common.service.UserAccountService;

/**
 * The example's accounts, held in memory: users 1 and 2.
 */
public class MemoryUserAccountService implements UserAccountService {

    @Override
    public UserAccount getAccountByUserId(Long userId, int status) {
        if (userId != 1L && userId != 2L) {
            return null;
        }
        UserAccount account = new UserAccount();
        account.setUserId(userId);
        return account;
    }
}
