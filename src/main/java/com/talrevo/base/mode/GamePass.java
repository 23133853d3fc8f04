/*
 * Payload of game_pass reports from YSky.trackGamePass; InitTest shows level read from the game's
 * JSON.
 */
package com.talrevo.base.mode;

// 游戏关卡事件
public class GamePass {
    public int level;
    public long duration;
}
