package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * Serializable, so implementations must hold only serializable state.
 */
public interface SchoolUsersFilter extends Serializable {
    /**
     * 根据学校用户信息判断是否合法
     * @param userInfo 学校用户
     * @return true或false
     */
    public boolean filter(UserInfo userInfo);
}
