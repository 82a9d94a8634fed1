/*
 * Exposes one static getter that returns UserService.getKooleanUserId() as is, with no caching or
 * checks.
 */
package com.ixleria.donutlive.cocosactivity.port;

import com.ixleria.donutlive.db.avservice.UserService;

public class Java2Cocos {

    /**
     * 获取用户ID 用于Cocos课程学习
     *
     * @return 科览UserId
     */
    public static String getUserId() {
        return UserService.getKooleanUserId(); //科览ID
    }


}
