/*
 * Process-wide holder for four countdown overlays, one per buff type, covering own and enemy red
 * and blue. Each public method checks isInit, then runs its underscore counterpart directly on the
 * main thread or posts it to a Handler on the main looper, so the views are only touched there.
 * init builds, positions and shows all four views; the start methods begin a countdown for one
 * view and reposition it by screen width; uninit releases them. isInit is only set true inside
 * _initView, so while an init posted from a background thread is still queued, every other public
 * call returns without effect.
 */
package com.lantevik.view.ui.floatWnd.monsterTimer;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.SGameApp;
import com.lantevik.plugin.model.BufferType;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;

public class BuffTimerManager {
    private static final String TAG = "BuffTimerManager";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static BuffTimerManager instance;
    /**
     * True between _initView and uninit; all public methods except init check it first.
     */
    private boolean isInit = false;

    private static final long FIRST_BUFF_TIME = 30;     // 第一次刷buff时间
    /**
     * Respawn countdown in seconds, used by startTimer; BuffTimerView counts in whole seconds.
     */
    private static final long NORMAL_BUFF_TIME = 90;    // buff刷新时间

    /**
     * Null before _initView and after _relaseAllTimer.
     */
    private BuffTimerView redBuffView;
    private BuffTimerView blueBuffView;
    private BuffTimerView enemyRedBuffView;
    private BuffTimerView enemyBlueBuffView;

    /**
     * Records the main thread's id for isMainThread and binds the handler to the main looper, so
     * posted work always lands on that thread.
     */
    private BuffTimerManager(){
        Looper mainLooper = Looper.getMainLooper();
        mainThreadID = mainLooper.getThread().getId();
        handler = new Handler(mainLooper);
    }

    public synchronized static BuffTimerManager getInstance() {
        if (instance == null) {
            instance = new BuffTimerManager();
        }
        return instance;
    }

    @Override
    protected void finalize() {
        Logger.info(TAG, "BuffTimerManager::finalize");
    }

    private Handler      handler;
    private long         mainThreadID;

    /**
     * Locks on the class; because isInit only changes when _initView runs, two background calls
     * can both post, and the check inside _initView turns the second into a no-op.
     */
    public void init(){
        synchronized (BuffTimerManager.class){
            if (isInit){
                return;
            }
            Logger.info(TAG, "BuffTimerManager::init");

            if (isMainThread()) {
                _initView();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        _initView();
                    }
                });
            }
        }
    }

    /**
     * Clears isInit immediately, before the release runs, so public calls made after this return
     * at once.
     */
    public void uninit() {
        synchronized (BuffTimerManager.class){
            if (!isInit){
                return;
            }
            Logger.info(TAG, "BuffTimerManager::uninit");
            isInit = false;

            if (isMainThread()) {
                _relaseAllTimer();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        _relaseAllTimer();
                    }
                });
            }
        }
    }

    /**
     * Duration is the caller's, in seconds, instead of NORMAL_BUFF_TIME.
     */
    public void startFirstTimer(final BufferType type, final long time) {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::startFirstTimer");

        if (isMainThread()) {
            _startTimer(type, time);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _startTimer(type, time);
                }
            });
        }
    }

    public void startTimer(final BufferType type) {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::startTimer");

        if (isMainThread()) {
            _startTimer(type, BuffTimerManager.NORMAL_BUFF_TIME);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _startTimer(type, BuffTimerManager.NORMAL_BUFF_TIME);
                }
            });
        }
    }

    public void stopTimer(final BufferType type) {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::stopTimer");

        if (isMainThread()) {
            _stopTimer(type);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _stopTimer(type);
                }
            });
        }
    }

    public void stopAllTimer() {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::stopAllTimer");

        if (isMainThread()) {
            _stopAllTimer();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _stopAllTimer();
                }
            });
        }
    }

    public void showTimer(final BufferType type) {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::showTimer");

        if (isMainThread()) {
            _showBuffTimer(type);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _showBuffTimer(type);
                }
            });
        }
    }

    public void showAllTimer() {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::showAllTimer");

        if (isMainThread()) {
            _showAllBuffTimer();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _showAllBuffTimer();
                }
            });
        }
    }

    public void hideTimer(final BufferType type) {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::hideTimer");

        if (isMainThread()) {
            _hideBuffTimer(type);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _hideBuffTimer(type);
                }
            });
        }
    }

    public void hideAllTimer() {
        if (!isInit){
            return;
        }
        Logger.info(TAG, "BuffTimerManager::hideAllTimer");

        if (isMainThread()) {
            _hideAllBuffTimer();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _hideAllBuffTimer();
                }
            });
        }
    }

    /**
     * Second guard for inits already queued on the handler. Views are created, placed, then shown,
     * each with a blank countdown.
     */
    private void _initView(){
        if (isInit){
            return;
        }
        isInit = true;
        redBuffView = new BuffTimerView(SGameApp.getHostContext());
        blueBuffView = new BuffTimerView(SGameApp.getHostContext());
        enemyRedBuffView = new BuffTimerView(SGameApp.getHostContext());
        enemyBlueBuffView = new BuffTimerView(SGameApp.getHostContext());
        _updateAllPostion();
        _showAllBuffTimer();
    }

    /**
     * Always forces a restart, so a running countdown for the same type starts over with the new
     * duration; the view is then shown and placed again.
     */
    private void _startTimer(BufferType type, long time) {
        Logger.info(TAG, "startTimer type:" + type.name() + ", time:" + time);
        switch (type) {
            case BUFF_TYPE_RED:
                redBuffView.startTimer(true, time);
                break;
            case BUFF_TYPE_BLUE:
                blueBuffView.startTimer(true, time);
                break;
            case BUFF_TYPE_ENEMY_RED:
                enemyRedBuffView.startTimer(true, time);
                break;
            case BUFF_TYPE_ENEMY_BLUE:
                enemyBlueBuffView.startTimer(true, time);
                break;
            default:
                break;
        }

        _showBuffTimer(type);
        _updatePostion(type);
    }

    private void _stopTimer(BufferType type) {
        Logger.info(TAG, "stopTimer type:" + type.name());
        switch (type) {
            case BUFF_TYPE_RED:
                redBuffView.stopTimer();
                break;
            case BUFF_TYPE_BLUE:
                blueBuffView.stopTimer();
                break;
            case BUFF_TYPE_ENEMY_RED:
                enemyRedBuffView.stopTimer();
                break;
            case BUFF_TYPE_ENEMY_BLUE:
                enemyBlueBuffView.stopTimer();
                break;
            default:
                break;
        }
    }

    private void _showBuffTimer(BufferType type) {
        switch (type) {
            case BUFF_TYPE_RED:
                redBuffView.show();
                break;
            case BUFF_TYPE_BLUE:
                blueBuffView.show();
                break;
            case BUFF_TYPE_ENEMY_RED:
                enemyRedBuffView.show();
                break;
            case BUFF_TYPE_ENEMY_BLUE:
                enemyBlueBuffView.show();
                break;
            default:
                break;
        }
    }

    private void _hideBuffTimer(BufferType type) {
        switch (type) {
            case BUFF_TYPE_RED:
                redBuffView.hide();
                break;
            case BUFF_TYPE_BLUE:
                blueBuffView.hide();
                break;
            case BUFF_TYPE_ENEMY_RED:
                enemyRedBuffView.hide();
                break;
            case BUFF_TYPE_ENEMY_BLUE:
                enemyBlueBuffView.hide();
                break;
            default:
                break;
        }
    }

    /**
     * 用于更新红蓝方不同buff计时器的位置
     * @param type Buff 类型
     */
    private void _updatePostion(BufferType type) {
        int sHeight = ScreenUtil.getInstance().status_bar_height;
        int xPixel = ScreenUtil.getInstance().getPoint().x;
        int yPixel = ScreenUtil.getInstance().getPoint().y;
        Rect rect;
        // Only a width of exactly 1280 uses the first offset set; every other width takes the
        // second set.
        if(xPixel == 1280) {
            switch (type) {
                case BUFF_TYPE_RED:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            167,
                            195 - sHeight, 20, 20);
                    redBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_BLUE:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            81,
                            93 - sHeight, 20, 20);
                    blueBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_ENEMY_RED:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            154,
                            0 - sHeight - 5, 20, 20);
                    enemyRedBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_ENEMY_BLUE:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            237,
                            98 - sHeight, 20, 20);
                    enemyBlueBuffView.setPosition(rect.left, rect.top);
                    break;
                default:
                    break;
            }
        }else{
            switch (type) {
                case BUFF_TYPE_RED:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            167,
                            225 - sHeight, 20, 20);
                    redBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_BLUE:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            81,
                            123 - sHeight, 20, 20);
                    blueBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_ENEMY_RED:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            154,
                            25 - sHeight, 20, 20);
                    enemyRedBuffView.setPosition(rect.left, rect.top);
                    break;
                case BUFF_TYPE_ENEMY_BLUE:
                    rect = CoordinateUtil.getInstance().anchorToAbsolute(1,
                            237,
                            128 - sHeight, 20, 20);
                    enemyBlueBuffView.setPosition(rect.left, rect.top);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Places all four views; called once from _initView.
     */
    private void _updateAllPostion() {
        _updatePostion(BufferType.BUFF_TYPE_RED);
        _updatePostion(BufferType.BUFF_TYPE_BLUE);
        _updatePostion(BufferType.BUFF_TYPE_ENEMY_RED);
        _updatePostion(BufferType.BUFF_TYPE_ENEMY_BLUE);
    }

    private void _showAllBuffTimer(){
        // 四个buff都显示
        redBuffView.show();
        blueBuffView.show();
        enemyRedBuffView.show();
        enemyBlueBuffView.show();
    }

    private void _hideAllBuffTimer(){
        // 四个buff都隐藏
        redBuffView.hide();
        blueBuffView.hide();
        enemyRedBuffView.hide();
        enemyBlueBuffView.hide();
    }

    private void _stopAllTimer(){
        // 四个buff都重置
        redBuffView.stopTimer();
        blueBuffView.stopTimer();
        enemyRedBuffView.stopTimer();
        enemyBlueBuffView.stopTimer();
    }

    /**
     * Compares thread ids with the one recorded in the constructor, so callers know whether to
     * post.
     */
    private boolean isMainThread(){
        return Thread.currentThread().getId() == mainThreadID;
    }

    /**
     * Clears isInit again, releases each overlay window, then drops the references so a later init
     * builds fresh views.
     */
    private void _relaseAllTimer(){
        // 要保障该函数调用各种计时器方法不再报错
        isInit = false;
        redBuffView.release();
        blueBuffView.release();
        enemyRedBuffView.release();
        enemyBlueBuffView.release();
        redBuffView = null;
        blueBuffView = null;
        enemyRedBuffView = null;
        enemyBlueBuffView = null;
    }
}
