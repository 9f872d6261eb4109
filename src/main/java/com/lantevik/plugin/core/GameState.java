/*
 * Tracks a match purely by matching reference images on screen and reports what it sees to plug-in
 * add-ons. Each call to work() runs the recognizers in ImageRecognizeLib and moves a
 * NOTSTART/LOADING/RUNNING/FINISH state machine. It then refreshes the shared GlobalGameConfig and
 * fires IAddOn callbacks only for values that differ from the previous tick. init() must run
 * before work(): it registers the add-ons, fills a fresh config and loads the reference images.
 * The last* fields hold what was last reported, which turns per-tick detection into change events;
 * pause() and resume() share lastIsFullCover with work() under the instance lock.
 */
package com.lantevik.plugin.core;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.MapMode;
import com.lantevik.plugin.model.RecognizeInfo;
import com.lantevik.plugin.recognizelib.ImageRecognizeLib;

import java.util.ArrayList;
import java.util.List;

/**
 * Eagerly created singleton reached through getInstance(); it lives across init/uninit cycles, and
 * only the fields those methods reset start over.
 */
public class GameState {
    private static final String TAG = "GameState";

    private static final GameState mInstance = new GameState();

    /**
     * Per-match values written here and read through getGameConfig(); initVariable replaces the
     * object and uninit sets it to null, so callers get a different instance after each init().
     */
    private GlobalGameConfig mGameConfig;

    /**
     * Makes init() and uninit() each run only once until the other is called.
     */
    private boolean isInit;
    private List<IAddOn> addons;

    private long enterGameTime;
    /**
     * 6 * 1000 = 6000 ms after entering RUNNING, during which doRetryRecognize repeats detections
     * that have not yet succeeded.
     */
    private static final long RETRY_RECOGNIZE_DURATION = 6 * 1000;

    /**
     * Attack mode last sent to add-ons; null after initState, so the first event tick always
     * reports the current mode.
     */
    private GameStateConstant.AttackMode lastAttackMode;

    /**
     * Shop panel position last sent to add-ons; starts null, so the first event tick after
     * initState always reports the position.
     */
    private RecognizeInfo lastEquipment;

    ImageRecognizeLib mRecognizeLib;

    /**
     * Makes onGameStart fire once per match; initState clears it for the next match.
     */
    private boolean isGameStartCalled;

    /**
     * Cover state last reported by work(); pause() and resume() read it under the same lock, so
     * the lock keeps their view consistent with work().
     */
    private boolean lastIsFullCover;
    private boolean lastIsChatOpen;
    /**
     * True at start and after the settings window is seen under cover; makes the next uncovered
     * running tick re-read the attack mode once.
     */
    private boolean shouldUpdateAlterableElement;

    /**
     * lastState is the confirmed state; lastStateChange and stateChangeCount debounce a RUNNING to
     * LOADING switch over consecutive ticks.
     */
    private GameStateConstant.State lastState;
    private int stateChangeCount;
    private GameStateConstant.State lastStateChange;

    private MapMode lastLargeMap;

    /**
     * isIn5v5Map as of the previous tick, used to detect the tick on which it first becomes true.
     */
    private boolean lastIsIn5v5Map;

    /**
     * Only creates empty containers and grabs the recognizer; add-ons and reference images wait
     * for init().
     */
    private GameState() {
        stateChangeCount = 0;
        addons = new ArrayList<>();
        isInit = false;
        mGameConfig = new GlobalGameConfig();

        mRecognizeLib = ImageRecognizeLib.getInstance();
    }

    public static GameState getInstance() {
        return mInstance;
    }

    public GlobalGameConfig getGameConfig() {
        return mGameConfig;
    }

    /**
     * Add-on init runs last, so add-ons receive a GameState whose config is filled and whose
     * reference images are already registered.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
            initAddons();
            initVariable();
            initState();
            addReferImage();
            callLifeCircleInit();
        }
    }

    /**
     * List order is callback order: Buff gets every notification before Skin.
     */
    private void initAddons() {
        Logger.info(TAG, "initSub");
        addAddon(new Buff());
        addAddon(new Skin());
    }

    private void addAddon(IAddOn addon) {
        addons.add(addon);
    }

    private void callLifeCircleInit() {
        for (IAddOn addon : addons) {
            addon.init(this);
        }
    }

    private void callLifeCircleUninit() {
        for (IAddOn addon : addons) {
            addon.uninit();
        }
    }

    /**
     * Resets tracking to a fresh NOTSTART and swaps in a new config whose fields start as Java
     * defaults (null, false, 0); init() calls initState right after to fill them.
     */
    private void initVariable() {
        lastState = GameStateConstant.State.GAME_STATE_NOTSTART;
        lastStateChange = null;
        stateChangeCount = 0;
        shouldUpdateAlterableElement = true;
        lastIsIn5v5Map = false;
        mGameConfig = new GlobalGameConfig();
    }

    private void unInitVariable() {
        lastState = null;
        lastStateChange = null;
        stateChangeCount = 0;
        shouldUpdateAlterableElement = false;
        mGameConfig = null;
    }

    /**
     * Starts the next match after FINISH without recreating the config or touching the add-ons, so
     * the same objects carry over.
     */
    private void resetGame() {
        initState();
        lastState = GameStateConstant.State.GAME_STATE_NOTSTART;
        lastStateChange = null;
        stateChangeCount = 0;
        shouldUpdateAlterableElement = true;
        lastIsIn5v5Map = false;
    }

    /**
     * addons.clear() matters because init() creates new Buff and Skin instances; without it a
     * second init would also keep and notify the old ones.
     */
    public void uninit() {
        if (isInit) {
            isInit = false;
            unInitVariable();
            callLifeCircleUninit();
            addons.clear();
        }
    }

    /**
     * One detection tick; it dereferences mGameConfig, so it may only be called between init() and
     * uninit().
     */
    public void work() {
        // A FINISH confirmed on the previous tick ends the match: add-ons get onGameOver, state
        // returns to NOTSTART, and no recognition runs this tick.
        if (lastState == GameStateConstant.State.GAME_STATE_FINISH) {
            callGameOverCallback();
            resetGame();
            return;
        }

        // onGameLoading fires on every tick whose confirmed state is LOADING, not just the first.
        if (lastState == GameStateConstant.State.GAME_STATE_LOADING) {
            callGameLoadingCallback();
        }

        // Null means no loading, running or finish image matched for the current state;
        // getCurrentState also refreshes shopMenuPosition as a side effect.
        GameStateConstant.State currentState = getCurrentState(lastState);

        // Entry work runs whenever the recognized state becomes RUNNING from a different confirmed
        // state, including a return from LOADING; a LOADING flicker still being debounced keeps
        // lastState at RUNNING, so it does not re-trigger.
        if (currentState == GameStateConstant.State.GAME_STATE_RUNNING && lastState != GameStateConstant.State.GAME_STATE_RUNNING) {
            doWhenEnterGame();
        }


        // While running, a tick on which nothing matches is taken as the game view being covered,
        // not as leaving the game, so the state stays RUNNING.
        boolean isRecognizeGameRunningElementCovered = lastState == GameStateConstant.State.GAME_STATE_RUNNING && currentState == null;
        if (isRecognizeGameRunningElementCovered) {
            currentState = GameStateConstant.State.GAME_STATE_RUNNING;
        }

        if (currentState == GameStateConstant.State.GAME_STATE_RUNNING) {
            // Chat window and map mode are refreshed on every running tick, covered or not.
            setPartCoverState();

            boolean isTmpInputMethodWindowOpen = isInputMethodWindowOpen();
            boolean isFullCover;
            if (isRecognizeGameRunningElementCovered) {
                // Covered: full cover holds if the input method window is seen or the map mode is
                // HIDE; for example LEFT_ZOOMOUT with no input method gives false.
                isFullCover = isTmpInputMethodWindowOpen || mGameConfig.mapMode == MapMode.HIDE;
                // Seeing the settings window sets the flag so updateAlterableElement re-reads the
                // attack mode on the next uncovered running tick.
                if (isFullCover && doImageRecognize(GameStateConstant.SETTING_WINDOW_RECOGNIZE_INFO)) {
                    shouldUpdateAlterableElement = true;
                }
            } else {
                // Uncovered: apply any pending attack-mode refresh, retry early detections, and
                // take full cover from the input method window alone.
                updateAlterableElement();
                doRetryRecognize();
                isFullCover = isTmpInputMethodWindowOpen;
            }

            // Logs only when the cover value is about to change, not on every tick.
            if (mGameConfig.isFullCover != isFullCover) {
                Logger.info(TAG, "mapMode:" + mGameConfig.mapMode.name() + ", isTmpInputMethodWindowOpen:" + isTmpInputMethodWindowOpen + ", isRecognizeGameRunningElementCovered:" + isRecognizeGameRunningElementCovered);
            }

            mGameConfig.isFullCover = isFullCover;
        }

        if (currentState != null) {

            // A different candidate state restarts the count, so only consecutive LOADING readings
            // add up.
            if (lastStateChange != currentState) {
                stateChangeCount = 0;
            }

            // RUNNING to LOADING needs 3 consecutive ticks: the first sets count 1, the second 2,
            // the third 3 and confirms LOADING; a RUNNING or covered tick in between resets the
            // count via the check above.
            if (lastState == GameStateConstant.State.GAME_STATE_RUNNING && currentState == GameStateConstant.State.GAME_STATE_LOADING) {
                lastStateChange = currentState;
                stateChangeCount++;
                if (stateChangeCount >= 3) {
                    if (lastState != currentState) {
                        Logger.info(TAG, "state change lastState:" + lastState + ", currentState:" + currentState);
                    }
                    lastState = currentState;
                }
            } else {
                // Every other transition, such as NOTSTART to LOADING or RUNNING to FINISH, is
                // confirmed on the first tick it is seen.
                if (lastState != currentState) {
                    Logger.info(TAG, "state change lastState:" + lastState + ", currentState:" + currentState);
                }
                lastState = currentState;
            }
        }

        // Computed before publishing the state and firing callbacks, so add-ons see this tick's
        // isJustEnterGame.
        setIsJustEnterGame();
        // Add-ons and the event gate see the confirmed state, not the raw recognition, so a
        // debounced LOADING still reads as RUNNING.
        mGameConfig.state = lastState;

        callGameEventsCallbacks();
        // Not gated by shouldCallGameEventsCallbacks: it fires on the one tick isIn5v5Map turns
        // true, after that tick's other callbacks.
        if (isJustEnterGame()) {
            Logger.info(TAG, "callJustEnterGameCallback");
            callJustEnterGameCallback();
        }
    }

    private boolean isJustEnterGame() {
        return mGameConfig.isJustEnterGame;
    }




    /**
     * Fires change callbacks in a fixed order: game start, cover, map mode, chat window, shop
     * position, attack mode, then onGameRunning.
     */
    private void callGameEventsCallbacks() {
        //是否需要调用回调
        if (!shouldCallGameEventsCallbacks()) {
            return;
        }
        if (!isGameStartCalled) {
            callGameStartCallback();
            isGameStartCalled = true;
        }

        boolean isFullCover = mGameConfig.isFullCover;
        // Shares lastIsFullCover with pause() and resume(), so the check-and-update happens under
        // the same lock.
        synchronized (this) {
            if (isFullCover != lastIsFullCover) {
                lastIsFullCover = isFullCover;
                callFullCoverCallback(isFullCover);
                // On the tick cover begins, the remaining checks and onGameRunning are skipped; on
                // later covered ticks the value no longer differs, so they run again.
                if (lastIsFullCover) {
                    return;
                }
            }
        }

        MapMode largeMap = mGameConfig.mapMode;
        if (largeMap != lastLargeMap) {
            lastLargeMap = largeMap;
            callMapModeCallback(largeMap);
        }

        boolean isChatwindowOpen = mGameConfig.isChatwindowOpen;
        if (isChatwindowOpen != lastIsChatOpen) {
            lastIsChatOpen = isChatwindowOpen;
            callChatWindowCallback(isChatwindowOpen);
        }

        RecognizeInfo currentEquipment = mGameConfig.shopMenuPosition;
        if (!currentEquipment.equals(lastEquipment)) {
            lastEquipment = currentEquipment;
            callEquitmentCallback(currentEquipment);
        }

        GameStateConstant.AttackMode attackMode = mGameConfig.attackMode;
        if (attackMode != lastAttackMode) {
            lastAttackMode = attackMode;

            callAttackModeCallback(attackMode);
        }

        // Fires on every tick that passes the gate, except the tick on which cover begins.
        callGameRunningCallback();
    }

    /**
     * All three must hold; within this class isIn5v5Map and hasSettingButton are set only on
     * entry-window retries, so if neither is recognized in the first 6000 ms of a match, no event
     * callbacks fire for it unless their public setters are called elsewhere.
     */
    private boolean shouldCallGameEventsCallbacks() {
        //没在游戏中直接退出
        if (mGameConfig.state != GameStateConstant.State.GAME_STATE_RUNNING) {
            return false;
        }

        if (!mGameConfig.hasSettingButton) {
            return false;
        }

        if (!mGameConfig.isIn5v5Map) {
            return false;
        }

        return true;
    }

    /**
     * Rising edge: false then true gives true for one tick; true then true gives false.
     */
    private void setIsJustEnterGame() {
        boolean isIn5v5Map = mGameConfig.isIn5v5Map;
        boolean isJustEnterGame = isIn5v5Map && !lastIsIn5v5Map;

        lastIsIn5v5Map = isIn5v5Map;
        mGameConfig.isJustEnterGame = isJustEnterGame;
    }

    /**
     * 重试失败的内容
     */
    private void doRetryRecognize() {
        // Inside the window each detection is retried only while its value is still the negative
        // or default one.
        if (System.currentTimeMillis() - enterGameTime <= RETRY_RECOGNIZE_DURATION) {
            if (!mGameConfig.isIn5v5Map) {
                setIsIn5v5Map();
            }
            // MODE_FREE is also the result when nothing matches, so during the window a true free
            // mode keeps being re-checked.
            if (mGameConfig.attackMode == GameStateConstant.AttackMode.MODE_FREE) {
                setHeroAttackMode();
            }

            if (!mGameConfig.hasSettingButton) {
                setHasSettingButton();
            }
        }

    }

    /**
     * 更新可修改的元素
     */
    private void updateAlterableElement() {
        // One-shot: the flag is cleared after a single re-read until the settings window sets it
        // again.
        if (shouldUpdateAlterableElement) {
            setHeroAttackMode();

            shouldUpdateAlterableElement = false;
        }
    }

    /**
     * 是否有输入法弹框，只在游戏内时做调用
     */
    private boolean isInputMethodWindowOpen() {
        return doImageRecognize(GameStateConstant.INPUT_METHOD_RECOGNIZE_INFO);
    }

    /**
     * 设置部分遮挡状态
     */
    private void setPartCoverState() {
        //游戏中聊天框状态
        setChatWindowState();

        //地图
        setLargeMapState();

    }

    /**
     * From HIDE, check HIDE, then left, then right, and keep HIDE if none match; from a zoomed-out
     * mode, only a HIDE match changes it, so an unmatched tick keeps the last side.
     */
    private void setLargeMapState() {
        if (mGameConfig.mapMode == MapMode.HIDE) {
            if (doImageRecognize(GameStateConstant.LARGE_MAP_HIDE)) {
                mGameConfig.mapMode = MapMode.HIDE;
            } else if (doImageRecognize(GameStateConstant.LARGE_MAP_LEFT_ZOOMOUT)) {
                mGameConfig.mapMode = MapMode.LEFT_ZOOMOUT;
            } else if (doImageRecognize(GameStateConstant.LARGE_MAP_RIGHT_ZOOMOUT)) {
                mGameConfig.mapMode = MapMode.RIGHT_ZOOMOUT;
            }
        } else {
            //非隐藏态只需判断是否回到隐藏态
            if (doImageRecognize(GameStateConstant.LARGE_MAP_HIDE)) {
                mGameConfig.mapMode = MapMode.HIDE;
            }
        }
    }

    private void setChatWindowState() {
        // Recomputed from scratch every running tick.
        mGameConfig.isChatwindowOpen = doImageRecognize(GameStateConstant.CHAT_WINDOW_RECOGNIZE_INFO);
    }

    /**
     * <p>进入游戏时做一些事情</p>
     */
    private void doWhenEnterGame() {
        Logger.info(TAG, "doWhenEnterGame");
        // Starts the retry window and clears lastIsIn5v5Map so the just-entered edge can fire
        // again; skill counts and the pause button are detected only here and are not retried.
        enterGameTime = System.currentTimeMillis();

        lastIsIn5v5Map = false;

        setHeroSkillCount();

        setSummonerSkillCount();

        setHasPauseButton();
    }

    private void setHasPauseButton() {
        // True if any entry in the table matches; matching stops at the first hit.
        boolean hasPauseButton = false;
        for (RecognizeInfo pauseButton : GameStateConstant.HAS_PAUSE_BUTTON_RECOGNIZE_TABLE) {
            if (doImageRecognize(pauseButton)) {
                hasPauseButton = true;
                break;
            }
        }
        mGameConfig.hasPauseButton = hasPauseButton;
    }

    private void setHasSettingButton() {
        boolean hasSettingButton = false;
        for (RecognizeInfo settingButton : GameStateConstant.HAS_SETTING_BUTTON_RECOGNZIE_TABLE) {
            if (doImageRecognize(settingButton)) {
                hasSettingButton = true;
                break;
            }
        }
        mGameConfig.hasSettingButton = hasSettingButton;
    }


    private void setHeroSkillCount() {
        // Three skills unless any table entry matches, which gives four.
        int skillCount = GlobalGameConfig.HERO_SKILL_COUNT_THREE;
        for (RecognizeInfo recognizeInfo : GameStateConstant.FOUR_SKILL_HERO_RECOGNIZE_TABLE) {
            if (doImageRecognize(recognizeInfo)) {
                skillCount = GlobalGameConfig.HERO_SKILL_COUNT_FOUR;
                break;
            }
        }

        mGameConfig.heroSkillCount = skillCount;
    }

    private void setSummonerSkillCount() {
        // The fourth slot is checked only after the third matches: third seen, fourth not gives 3;
        // neither gives 2.
        int skillCount = GlobalGameConfig.SUMMONER_SKILL_COUNT_TWO;

        if (doImageRecognize(GameStateConstant.SUMMONER_SKILL_COUNT_THIRD_SKILL)) {
            skillCount = GlobalGameConfig.SUMMONER_SKILL_COUNT_THREE;
            if (doImageRecognize(GameStateConstant.SUMMONER_SKILL_COUNT_FORTH_SKILL)) {
                skillCount = GlobalGameConfig.SUMMONER_SKILL_COUNT_FOUR;
            }
        }
        mGameConfig.summonerKillCount = skillCount;
    }


    public void setHeroAttackMode() {
        // Advanced free is checked before lock, so a frame matching both counts as advanced free.
        GameStateConstant.AttackMode attackMode = GameStateConstant.AttackMode.MODE_FREE;
        if (doImageRecognize(GameStateConstant.HERO_ATTACK_MODE_ADVANCED_FREE)) {
            attackMode = GameStateConstant.AttackMode.MODE_ADVANCED_FREE;
        } else if (doImageRecognize(GameStateConstant.HERO_ATTACK_MODE_LOCK)) {
            attackMode = GameStateConstant.AttackMode.MODE_LOCK;
        }
        mGameConfig.attackMode = attackMode;
    }

    public void setIsIn5v5Map() {
        // Only ever sets true; a false value is restored only by initState.
        boolean is5v5Map = doImageRecognize(GameStateConstant.S9_5V5_MAP_1_RECOGNIZE_INFO) || doImageRecognize(GameStateConstant.S9_5V5_MAP_2_RECOGNIZE_INFO);
        if (is5v5Map) {
            mGameConfig.isIn5v5Map = true;
        }
    }

    /**
     * Loading is checked before running, so a frame matching both counts as loading; finish is
     * considered only from RUNNING, and a FINISH or null input always yields null.
     */
    public GameStateConstant.State getCurrentState(GameStateConstant.State lastState) {
        if (lastState == GameStateConstant.State.GAME_STATE_NOTSTART) {
            if (isInGameLoading()) {
                return GameStateConstant.State.GAME_STATE_LOADING;
            } else if (isInGameRunning()) {
                return GameStateConstant.State.GAME_STATE_RUNNING;
            }
        } else if (lastState == GameStateConstant.State.GAME_STATE_LOADING) {

            if (isInGameLoading()) {
                return GameStateConstant.State.GAME_STATE_LOADING;
            } else if (isInGameRunning()) {
                return GameStateConstant.State.GAME_STATE_RUNNING;
            }
        } else if (lastState == GameStateConstant.State.GAME_STATE_RUNNING) {

            if (isInGameLoading()) {
                return GameStateConstant.State.GAME_STATE_LOADING;
            } else if (isInGameRunning()) {
                return GameStateConstant.State.GAME_STATE_RUNNING;
            } else if (isInGameFinish()) {
                return GameStateConstant.State.GAME_STATE_FINISH;
            }
        }

        return null;
    }

    /**
     * 游戏开始时调用
     */
    private void callGameStartCallback() {
        for (IAddOn addon : addons) {
            addon.onGameStart();
        }
    }

    /**
     * 游戏结束时调用
     */
    private void callGameOverCallback() {
        for (IAddOn addon : addons) {
            addon.onGameOver();
        }
    }

    private void callGameRunningCallback() {
        for (IAddOn addon : addons) {
            addon.onGameRunning();
        }
    }

    /**
     * 游戏加载时调用
     */
    private void callGameLoadingCallback() {
        for (IAddOn addon : addons) {
            addon.onGameLoading();
        }
    }

    /**
     * 完全遮挡时调用
     */
    private void callFullCoverCallback(boolean isFullCover) {
        for (IAddOn addon : addons) {
            addon.onFullCover(isFullCover);
        }
    }

    private void callChatWindowCallback(boolean isChatwindowOpen) {
        for (IAddOn addon : addons) {
            addon.onChatWindow(isChatwindowOpen);
        }
    }

    private void callEquitmentCallback(RecognizeInfo equitment) {
        for (IAddOn addon : addons) {
            addon.onEquitment(equitment);
        }
    }

    private void callMapModeCallback(MapMode mapMode) {
        for (IAddOn addon : addons) {
            addon.onMapModeChanged(mapMode);
        }
    }

    private void callAttackModeCallback(GameStateConstant.AttackMode attackMode) {
        for (IAddOn addon : addons) {
            addon.onAttackMode(attackMode);
        }
    }

    private void callJustEnterGameCallback() {
        for (IAddOn addon : addons) {
            addon.onJustEnterGame();
        }
    }

    /**
     * Tells add-ons the view is covered without changing lastIsFullCover, and skips that if work()
     * already reported cover.
     */
    public void pause() {
        synchronized (this) {
            if (!lastIsFullCover) {
                callFullCoverCallback(true);
            }
        }
    }

    /**
     * Re-sends the state work() last reported; for example lastIsFullCover false sends
     * onFullCover(false), undoing pause().
     */
    public void resume() {
        synchronized (this) {
            callFullCoverCallback(lastIsFullCover);
        }
    }

    /**
     * Registers reference images by path; getImageSimilarity later passes the same mPath values to
     * matchResource.
     */
    private void addReferImage() {
        Logger.info(TAG, "initState");
        mRecognizeLib.addImage(GameStateConstant.GAME_STATE_LOADING.mPath);
        mRecognizeLib.addImage(GameStateConstant.GAME_STATE_FINISH_VICTORY.mPath);
        mRecognizeLib.addImage(GameStateConstant.GAME_STATE_FINISH_DEFEAT.mPath);


        mRecognizeLib.addImage(GameStateConstant.S9_5V5_MAP_1_RECOGNIZE_INFO.mPath);
        mRecognizeLib.addImage(GameStateConstant.S9_5V5_MAP_2_RECOGNIZE_INFO.mPath);

        mRecognizeLib.addImage(GameStateConstant.SETTING_BUTTON_1.mPath);
        mRecognizeLib.addImage(GameStateConstant.SETTING_BUTTON_2.mPath);

        mRecognizeLib.addImage(GameStateConstant.PAUSE_BUTTON_1.mPath);
        mRecognizeLib.addImage(GameStateConstant.PAUSE_BUTTON_2.mPath);

        mRecognizeLib.addImage(GameStateConstant.FOUR_SKILL_HERO_RECOGNIZE_1.mPath);
        mRecognizeLib.addImage(GameStateConstant.FOUR_SKILL_HERO_RECOGNIZE_2.mPath);
        mRecognizeLib.addImage(GameStateConstant.FOUR_SKILL_HERO_RECOGNIZE_3.mPath);
        mRecognizeLib.addImage(GameStateConstant.FOUR_SKILL_HERO_RECOGNIZE_CLOSE.mPath);

        mRecognizeLib.addImage(GameStateConstant.SUMMONER_SKILL_COUNT_THIRD_SKILL.mPath);
        mRecognizeLib.addImage(GameStateConstant.SUMMONER_SKILL_COUNT_FORTH_SKILL.mPath);

        mRecognizeLib.addImage(GameStateConstant.GAME_SHOP_MENU_LEFT.mPath);
        mRecognizeLib.addImage(GameStateConstant.GAME_SHOP_MENU_RIGHT.mPath);

        mRecognizeLib.addImage(GameStateConstant.HERO_ATTACK_MODE_ADVANCED_FREE.mPath);
        mRecognizeLib.addImage(GameStateConstant.HERO_ATTACK_MODE_LOCK.mPath);

        mRecognizeLib.addImage(GameStateConstant.CHAT_WINDOW_RECOGNIZE_INFO.mPath);
        mRecognizeLib.addImage(GameStateConstant.LARGE_MAP_HIDE.mPath);
        mRecognizeLib.addImage(GameStateConstant.LARGE_MAP_LEFT_ZOOMOUT.mPath);
        mRecognizeLib.addImage(GameStateConstant.LARGE_MAP_RIGHT_ZOOMOUT.mPath);
        mRecognizeLib.addImage(GameStateConstant.SETTING_WINDOW_RECOGNIZE_INFO.mPath);

        mRecognizeLib.addImage(GameStateConstant.INPUT_METHOD_RECOGNIZE_INFO.mPath);
    }

    /**
     * Sets the config to defaults for a new match and clears the last* values so the first event
     * tick reports every tracked value.
     */
    private void initState() {
        Logger.info(TAG, "initState");
        mGameConfig.state = GameStateConstant.State.GAME_STATE_NOTSTART;
        mGameConfig.isJustEnterGame = false;
        mGameConfig.isIn5v5Map = false;
        mGameConfig.heroSkillCount = GlobalGameConfig.HERO_SKILL_COUNT_THREE;
        mGameConfig.summonerKillCount = GlobalGameConfig.SUMMONER_SKILL_COUNT_THREE;
        mGameConfig.hasPauseButton = false;
        mGameConfig.hasSettingButton = false;
        // Left is the default, so getShopMenuPosition checks the left panel first.
        mGameConfig.shopMenuPosition = GameStateConstant.GAME_SHOP_MENU_LEFT;
        mGameConfig.attackMode = GameStateConstant.AttackMode.MODE_FREE;
        mGameConfig.isFullCover = false;
        // HIDE makes setLargeMapState start by trying all three map images.
        mGameConfig.mapMode = MapMode.HIDE;
        mGameConfig.isChatwindowOpen = false;

        isGameStartCalled = false;
        lastIsFullCover = false;
        lastIsChatOpen = false;
        lastLargeMap = null;
        lastEquipment = null;
        lastAttackMode = null;
    }


    /**
     * The shop panel on either side means running; otherwise setting button 1 means running with
     * the position unchanged, and setting button 2 means running with the panel recorded as right.
     */
    public boolean isInGameRunning() {
        RecognizeInfo shopMenuPosition = getShopMenuPosition();
        if (shopMenuPosition == null) {
            boolean isSettingBtn1 = doImageRecognize(GameStateConstant.SETTING_BUTTON_1);
            if (!isSettingBtn1) {
                boolean isSettingBtn2 = doImageRecognize(GameStateConstant.SETTING_BUTTON_2);
                if (isSettingBtn2) {
                    mGameConfig.shopMenuPosition = GameStateConstant.GAME_SHOP_MENU_RIGHT;
                    return true;
                }
            } else {
                return true;
            }
        } else {
            mGameConfig.shopMenuPosition = shopMenuPosition;
            return true;
        }

        return false;
    }


    public boolean isInGameLoading() {
        return doImageRecognize(GameStateConstant.GAME_STATE_LOADING);
    }


    public boolean isInGameFinish() {
        return doImageRecognize(GameStateConstant.GAME_STATE_FINISH_VICTORY) || doImageRecognize(GameStateConstant.GAME_STATE_FINISH_DEFEAT);
    }


    /**
     * Strictly greater: a similarity equal to mThreshold counts as no match.
     */
    public boolean doImageRecognize(RecognizeInfo refer) {
        int similarity = getImageSimilarity(refer);
        return similarity > refer.mThreshold;
    }

    public int getImageSimilarity(RecognizeInfo refer) {
        // A null reference gives similarity 0.
        if (refer == null) {
            return 0;
        }
        return mRecognizeLib.matchResource(refer.mPath, refer.mImageRect);
    }

    /**
     * Checks the last known side first and falls back to the other, so a panel that stays put
     * needs one recognition; null when neither matches.
     */
    private RecognizeInfo getShopMenuPosition() {
        RecognizeInfo currentEquipment = mGameConfig.shopMenuPosition;
        if (GameStateConstant.GAME_SHOP_MENU_LEFT.equals(currentEquipment)) {
            boolean isLeftShopMenu = doImageRecognize(GameStateConstant.GAME_SHOP_MENU_LEFT);

            if (isLeftShopMenu) {
                return GameStateConstant.GAME_SHOP_MENU_LEFT;
            } else {
                if (doImageRecognize(GameStateConstant.GAME_SHOP_MENU_RIGHT)) {
                    return GameStateConstant.GAME_SHOP_MENU_RIGHT;
                }
            }
        } else {
            if (doImageRecognize(GameStateConstant.GAME_SHOP_MENU_RIGHT)) {
                return GameStateConstant.GAME_SHOP_MENU_RIGHT;
            } else {
                boolean isLeftShopMenu = doImageRecognize(GameStateConstant.GAME_SHOP_MENU_LEFT);

                if (isLeftShopMenu) {
                    return GameStateConstant.GAME_SHOP_MENU_LEFT;
                }
            }
        }

        return null;
    }
}
