/*
 * Lists thirteen kinds of game event for reporting. Each constant's numbered label is one more
 * than its ordinal(), so ACTIVITY, labelled 1, has ordinal 0.
 */
package com.pelritec.game.utils;

public enum SGReportType {

    /**
     * 1、活动上线
     */
    ACTIVITY,
    /**
     * 2、新赛季
     */
    SEASON,
    /**
     * 3、获得新角色
     */
    OBTAIN_ROLE,
    /**
     * 4、家族发展情况
     */
    GUILD_DEVELOPMENT,
    /**
     * 5、充值
     */
    UP_PAYMENT,
    /**
     * 6、显示广告成功（选关游戏）
     */
    AD_SHOW_SUCCESS,
    /**
     * 7、完成新手教程
     */
    COMPLETE_TUTORIAL,
    /**
     * 8、创建角色
     */
    CREATE_GAME_ROLE,
    /**
     * 9、升级
     */
    UPDATE_LEVEL,
    /**
     * 10、完成Boss（选关游戏）
     */
    COMPLETE_SECTION,
    /**
     * 11、任务
     */
    QUEST,
    /**
     * 12、查看充值界面
     */
    VIEW_CONTENT_MALL,
    /**
     * 13、查看活动界面
     */
    VIEW_CONTENT_ACTIVITY,
}
