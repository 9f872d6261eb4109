/*
 * Callback contract for add-ons driven by GameState. init and uninit come from GameState's own
 * lifecycle. The rest come from work() as per-tick or on-change notifications, except onFullCover,
 * which pause() and resume() can also send.
 */
package com.lantevik.plugin.core;

import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.MapMode;
import com.lantevik.plugin.model.RecognizeInfo;

public interface IAddOn {
    /**
     * 游戏加载进行时调用
     */
    void onGameLoading();

    /**
     * 游戏开始时调用
     */
    void onGameStart();

    /**
     * 游戏进行中每次检测时调用
     */
    void onGameRunning();

    /**
     * 游戏结束时调用
     */
    void onGameOver();

    /**
     * 游戏被完全遮挡
     */
    void onFullCover(boolean isFullCover);

    /**
     * 游戏内聊天窗口打开状态发生变化
     */
    void onChatWindow(boolean isOpen);

    /**
     * 装备位置发生变化
     */
    void onEquitment(RecognizeInfo positionInfo);

    /**
     * 地图发生变化
     */
    void onMapModeChanged(MapMode largeMap);

    /**
     * 英雄攻击模式发生变化
     */
    void onAttackMode(GameStateConstant.AttackMode newAttackMode);

    /**
     * Called once per GameState.init(), after the config is filled and reference images are
     * registered, with the singleton passed in.
     */
    void init(GameState mGameState);

    /**
     * Called from GameState.uninit() after the config is cleared, just before the add-on list is
     * emptied.
     */
    void uninit();

    /**
     * 刚进入游戏
     */
    void onJustEnterGame();
}
