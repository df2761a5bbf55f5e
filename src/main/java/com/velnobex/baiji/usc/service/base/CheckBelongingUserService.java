package com.velnobex.baiji.usc.service.base;

/**
 * Answers whether the data named by the request's id parameter belongs to the current user or
 * app; both ids are null when the session holds none.
 */
public interface CheckBelongingUserService {

    /**
     * 检查对象是否归属于用户或应用
     */
    boolean isBelongToUserOrApp(String dataId, Long userId, Long appId);

    /**
     * 检查多个对象是否归属于用户或应用
     * dataIds holds the ids separated by commas.
     */
    boolean isAllBelongToUserOrApp(String dataIds, Long userId, Long appId);

}
