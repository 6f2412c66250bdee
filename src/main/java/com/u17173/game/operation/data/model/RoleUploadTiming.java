package com.u17173.game.operation.data.model;

//角色数据上报时机
public interface RoleUploadTiming {
    //角色创建后上传
    int CREATE = 1;
    //角色进入游戏后上传
    int ENTER_GAME = 2;
    //角色长到指定等级后上传
    int LEVEL_UP = 3;
}
