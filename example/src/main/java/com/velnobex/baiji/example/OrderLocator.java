/*
 * Answers ownership checks for the example's orders from a fixed table, ignoring appId;
 * getMemberService hands out a new instance on each call.
 */
package com.velnobex.baiji.example;

import com.velnobex.baiji.usc.service.base.CheckBelongingUserService;

import java.util.Arrays;

/**
 * The locator that @CheckBelonging names: user 1 owns orders 101 and 102, user 2 owns order 201.
 */
public class OrderLocator implements CheckBelongingUserService {

    public static CheckBelongingUserService getMemberService() {
        return new OrderLocator();
    }

    @Override
    public boolean isBelongToUserOrApp(String dataId, Long userId, Long appId) {
        if (userId == null || dataId == null) {
            return false;
        }
        // User 1 matches 101 or 102; any other user matches only as user 2 with 201, so user 3
        // always gets false.
        return userId == 1L ? "101".equals(dataId) || "102".equals(dataId) : userId == 2L && "201".equals(dataId);
    }

    @Override
    public boolean isAllBelongToUserOrApp(String dataIds, Long userId, Long appId) {
        // Every comma-separated id must belong: "101,102" passes for user 1, "101,201" fails; null
        // gives false.
        return dataIds != null && Arrays.stream(dataIds.split(",")).allMatch(id -> isBelongToUserOrApp(id, userId, appId));
    }
}
