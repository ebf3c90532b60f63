/*
 * Kinds of game event passed to each delegate's onEvent method.
 */
package com.mobile.game.sdklib.third;

/**
 * 上报给三方sdk的游戏事件
 */
public enum SDKEvent {
    INIT,
    LOGIN,
    LOGOUT,
    REGISTER,
    CREATE_ROLE,
    PAY,
    PAY_FINISH,
    PAY_FINISH_BY_SERVER,
    ENTER_GAME_ACTIVITY
}
