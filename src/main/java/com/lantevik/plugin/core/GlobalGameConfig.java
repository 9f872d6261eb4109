/*
 * Holds the values GameState detects for the current match, plus the skill-count constants. Fields
 * are package-private, so only code in this package reads or writes them; GameState fills them in
 * initState and updates them on each tick.
 */
package com.lantevik.plugin.core;

import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.MapMode;
import com.lantevik.plugin.model.RecognizeInfo;

public class GlobalGameConfig {
    /**
     * Values written into heroSkillCount and summonerKillCount; summoner detection falls back to
     * two when no third slot is seen, while initState presets three.
     */
    public static final int HERO_SKILL_COUNT_FOUR = 4;
    public static final int HERO_SKILL_COUNT_THREE = 3;
    public static final int SUMMONER_SKILL_COUNT_FOUR = 4;
    public static final int SUMMONER_SKILL_COUNT_THREE = 3;
    public static final int SUMMONER_SKILL_COUNT_TWO = 2;



    /**
     * 当前游戏状态
     */
    GameStateConstant.State state;

    /**
     * 是否刚进入游戏
     */
    boolean isJustEnterGame;

    /**
     * 是否是5v5地图
     */
    boolean isIn5v5Map;

    /**
     * 英雄技能数量
     */
    int heroSkillCount;

    /**
     * 召唤师技能数量
     */
    int summonerKillCount;

    /**
     * 是否有暂停按钮
     */
    boolean hasPauseButton;

    /**
     * 是否有设置按钮
     */
    boolean hasSettingButton;

    /**
     * 当前购物面板位置
     */
    RecognizeInfo shopMenuPosition;

    /**
     * 当前英雄的攻击模式
     */
    GameStateConstant.AttackMode attackMode;

    /**
     * 游戏窗口是否被遮挡 ，遮挡需要满足以下任意一种:1. 有输入法弹框;2.大地图;
     */
    boolean isFullCover;

    /**
     * 地图方式
     */
    MapMode mapMode;

    /**
     * 是否打开游戏内聊天窗口
     */
    boolean isChatwindowOpen;
}
