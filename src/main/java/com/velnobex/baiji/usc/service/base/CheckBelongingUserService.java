package com.velnobex.baiji.usc.service.base;

/**
 * Answers whether objects in the named table belong to the given user or app id.
 */
public interface CheckBelongingUserService {

    /**
     * 检查对象是否归属于用户或应用
     */
    boolean isBelongToUserOrApp(String tableName, long objId, long id);

    /**
     * 检查多个对象是否归属于用户或应用
     */
    boolean isAllBelongToUserOrApp(String tableName, long objIds, long id);

}
