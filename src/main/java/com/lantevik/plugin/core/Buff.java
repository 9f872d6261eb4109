/*
 * Tracks respawn countdowns for four buffs (own and enemy red and blue) by matching screen regions
 * through ImageRecognizeLib, and drives the timer overlays in BuffTimerManager. init loads the
 * buff regions, their center points and the digit images. onJustEnterGame resets the
 * first-countdown state. Each onGameRunning call then loads hero positions, updates every buff and
 * clears the per-frame similarity table. The per-type maps for start time, running flag, cached
 * status and record time carry state between frames, and onGameOver reseeds them.
 */
package com.lantevik.plugin.core;

import android.graphics.Point;
import android.util.Pair;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.base.notification.NotificationCenter;
import com.lantevik.plugin.Constants;
import com.lantevik.plugin.model.BufferType;
import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.HeroPosition;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.model.MapMode;
import com.lantevik.plugin.model.RecognizeInfo;
import com.lantevik.plugin.recognizelib.ImageRecognizeLib;
import com.lantevik.plugin.util.Ints;
import com.lantevik.view.ui.floatWnd.monsterTimer.BuffTimerManager;
import com.lantevik.view.ui.floatWnd.setting.SettingManager;
import com.lantevik.view.ui.floatWnd.setting.SettingPanel;
import com.lantevik.view.ui.floatWnd.setting.SettingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance that receives game-state callbacks through IAddOn and setting changes
 * through the setting panel listener; init also registers it with NotificationCenter.
 */
public class Buff implements IAddOn, SettingPanel.OnSettingChangListener {
	private static final String TAG = "Buff"; 
	private static Buff instance;
	
	/**
	 * isBuffExisted needs a match strictly above this value, while
	 * isHeroFullCoveredBuffBySimilality treats a value from 1 to 4 as a covered buff.
	 */
	private static final int BUFF_MIN_SIMILARITY = 5;// Buff image minimum similarity
	/**
	 * initSomeData seeds each per-type map for exactly these four types, the same keys
	 * initBuffCenterPoint uses, so the map lookups for them never return null after init.
	 */
	private static final BufferType[] BUFFER_TYPES = {BufferType.BUFF_TYPE_RED, BufferType.BUFF_TYPE_BLUE, BufferType.BUFF_TYPE_ENEMY_RED, BufferType.BUFF_TYPE_ENEMY_BLUE};
	 /** Minimum similarity of numeric images */
	private static final int BUFF_NUM_MIN_SIMILARITY = 70;
	
	/**
	 * Creates the instance lazily under the class lock, so every caller shares one object and its
	 * per-game state.
	 */
	public static Buff getInstance() {
		synchronized (Buff.class) {
			if (instance == null) {
				instance = new Buff();
			}
			return instance;
		}
	}
	
	private GameState mParent;
	/**
	 * Detection region of each buff; its key set also drives the per-frame loop in
	 * buffCountDownForeach.
	 */
	private Map<BufferType, ImageRect> mBuffRectTable = new HashMap<BufferType, ImageRect>();
	/**
	 * Center of each region, used as the reference point for every hero distance check.
	 */
	private Map<BufferType, Point> mBuffRectCenterPointTable = new HashMap<BufferType, Point>();
	/**
	 * Raw match values of the current frame, written by isBuffExisted and cleared at the end of
	 * onGameRunning.
	 */
	private Map<BufferType, Integer> buffSimilarityTable = new HashMap<BufferType, Integer>();
	/**
	 * Start time and interval of each countdown; an interval of 0 (a fresh StartTime) makes
	 * callers fall back to the default they pass in.
	 */
	private Map<BufferType, StartTime> mBuffCountDownStartTime = new HashMap<BufferType, StartTime>();
	private Map<BufferType, Boolean> mIsBuffCountDownRunning = new HashMap<BufferType, Boolean>();
	/**
	 * Set true by prepareBuffCountDown and false once the cached state expires in
	 * updateBuffCachedStateAvailState.
	 */
	private Map<BufferType, Boolean> mIsBuffCachedStateNotAvailable = new HashMap<BufferType, Boolean>();
	/**
	 * Last time a hero was near the buff or the state was prepared; 0 makes the cached state
	 * expire on the next check with no hero nearby.
	 */
	private Map<BufferType, Long> mBuffCachedStateRecordTime = new HashMap<BufferType, Long>();
	/**
	 * Holds BUFF_STATE_EXIST or BUFF_STATE_UNKNOW for each buff.
	 */
	private Map<BufferType, Integer> mBuffCachedStatus = new HashMap<BufferType, Integer>();
	/**
	 * Grace period added to a countdown before it counts as finished; 0 until initData sets it to
	 * 2000 ms.
	 */
	private int FIRST_BUFF_UPDATE_TIME = 0;
	
	private boolean isInit = false;
	private boolean isEnableTimer = false;
	
	/**
	 * Guarded by isInit, so repeated calls do nothing until uninit. addCountDownImage registers
	 * the digit images that buffThirtyCountDown later matches against.
	 */
	@Override
	public void init(GameState parent) {
		if (isInit) {
			return;
		}
		isInit = true;
		Logger.info(TAG, "Buff::init");
		mParent = parent;
		lastFullCover = false;
		lastMapMode = null;
		isEnableTimer = SettingManager.getInstance().isEnableBuffTimer();
		initSomeData();
		initBuffCenterPoint();
		addCountDownImage();
		NotificationCenter.INSTANCE.addObserver(this);
	}
	
	/**
	 * Also called from onGameOver, so each call resets every buff to stopped, unknown status, zero
	 * record time and a StartTime with interval 0. Re-putting the shop keys only overwrites them.
	 */
	private void initSomeData() {
		FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.put("left_shop_time_double_zero", ImageRect.LEFT_SHOP_TIME_DOUBLE_ZERO_TABLE);
		FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.put("left_shop_time_num1", ImageRect.LEFT_SHOP_TIME_NUM1_TABLE);
		FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.put("left_shop_time_num2", ImageRect.LEFT_SHOP_TIME_NUM2_TABLE);
		FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.put("left_shop_time_num3", ImageRect.LEFT_SHOP_TIME_NUM3_TABLE);
		FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.put("left_shop_time_num4", ImageRect.LEFT_SHOP_TIME_NUM4_TABLE);
		FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.put("right_shop_time_double_zero", ImageRect.RIGHT_SHOP_TIME_DOUBLE_ZERO_TABLE);
		FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.put("right_shop_time_num1", ImageRect.RIGHT_SHOP_TIME_NUM1_TABLE);
		FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.put("right_shop_time_num2", ImageRect.RIGHT_SHOP_TIME_NUM2_TABLE);
		FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.put("right_shop_time_num3", ImageRect.RIGHT_SHOP_TIME_NUM3_TABLE);
		FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.put("right_shop_time_num4", ImageRect.RIGHT_SHOP_TIME_NUM4_TABLE);
		for (int i = 0; i < BUFFER_TYPES.length; i++) {
			mBuffCountDownStartTime.put(BUFFER_TYPES[i], new StartTime());
			mIsBuffCountDownRunning.put(BUFFER_TYPES[i], false);
			mIsBuffCachedStateNotAvailable.put(BUFFER_TYPES[i], false);
			mBuffCachedStateRecordTime.put(BUFFER_TYPES[i], (long)0);
			mBuffCachedStatus.put(BUFFER_TYPES[i], BUFF_STATE_UNKNOW);
		}
	}
	
	/**
	 * Leaves the per-type maps as they are and only stops the overlays and unregisters the
	 * observer, so a later init starts over with initSomeData.
	 */
	@Override
	public void uninit() {
		if (!isInit) {
			return;
		}
		isInit = false;
		Logger.info(TAG, "Buff::uninit");
		lastFullCover = false;
		lastMapMode = null;
		Logger.info("BuffTimerManager", "Buff::uninit::uninit");
		BuffTimerManager.getInstance().uninit();
		NotificationCenter.INSTANCE.removeObserver(this);
	}
	
	private void addCountDownImage() {
		ImageRecognizeLib.getInstance().addImage("@assets:img/time/time_num_00.png");
		// countDownTimeNum returns the index within this table as the digit value, so the table
		// order defines which digit each image means.
		for (String NUM_PATH : Constants.FIRST_BUFF_TIME_NUM_IMAGE_PATH_TABLE) {
			ImageRecognizeLib.getInstance().addImage(NUM_PATH);
		}
	}
	
	/**
	 * Integer division rounds the center down, for example left 100 and width 41 give x = 100 + 20
	 * = 120.
	 */
	private void initBuffCenterPoint() {
		mBuffRectTable.put(BufferType.BUFF_TYPE_RED, ImageRect.SELF_RED_BUFFER);
		mBuffRectTable.put(BufferType.BUFF_TYPE_BLUE, ImageRect.SELF_BLUE_BUFFER);
		mBuffRectTable.put(BufferType.BUFF_TYPE_ENEMY_RED, ImageRect.ENEMY_RED_BUFFER);
		mBuffRectTable.put(BufferType.BUFF_TYPE_ENEMY_BLUE, ImageRect.ENEMY_BLUE_BUFFER);
		for (BufferType type : mBuffRectTable.keySet()) {
			ImageRect rect = mBuffRectTable.get(type);
			Point point = new Point();
			point.x = rect.left + rect.width/2;
			point.y = rect.top + rect.height/2;
			mBuffRectCenterPointTable.put(type, point);
		}
	}

	@Override
	public void onSettingChanged(SettingType type, boolean hasChecked) {
		if (type == SettingType.BUFF_TIMER) {
			isEnableTimer = hasChecked;
			if (isEnableTimer) {
				BuffTimerManager.getInstance().showAllTimer();
			} else {
				BuffTimerManager.getInstance().hideAllTimer();
			}
		}
	}

	@Override
	public void onJustEnterGame() {
		Logger.info(TAG, "Buff::onJustEnterGame");
		if (isEnableTimer) {
			BuffTimerManager.getInstance().showAllTimer();
		}
		initData();
	}

	@Override
	public void onGameStart() {
		Logger.info(TAG, "Buff::onGameStart");
		BuffTimerManager.getInstance().init();
		BuffTimerManager.getInstance().stopAllTimer();
	}

	@Override
	public void onGameLoading() {
	}

	@Override
	public void onGameRunning() {
		// lastFullCover and lastMapMode come from onFullCover and onMapModeChanged, so tracking
		// pauses while the screen is covered or the map is zoomed out. Hero positions must load
		// first because every nearby check reads mHerosPoint.
		if (isEnableTimer && !lastFullCover && lastMapMode != MapMode.LEFT_ZOOMOUT && lastMapMode != MapMode.RIGHT_ZOOMOUT) {
			// Get all hero information
			loadHerosPoint();
			// The results of foreach buff small map
			buffCountDownForeach();
			// Clear the buff image similar table data
			clearBuffSimilarityTableData();
		}
	}
	
	/**
	 * Replaces the hero list each frame; when recognition finds nothing the list is empty and
	 * every nearby check returns false.
	 */
	private void loadHerosPoint() {
		ArrayList<HeroPosition> heroPos = new ArrayList<HeroPosition>();
		ImageRecognizeLib.getInstance().findObjectPosition(heroPos, ImageRect.BUFF_SMALL_MAP_RECOGNIZE_RECT);
		mHerosPoint.clear();
		mHerosPoint.addAll(heroPos);
	}
	
	/**
	 * isMeetsType maps actor codes to these values: 2 is Self, 1 is Enemy, 3 is Friends.
	 */
	public enum HeroType {
		All, Self, Enemy, Friends, Own// Own = Self + Friends
	}
	private List<HeroPosition> mHerosPoint = new ArrayList<HeroPosition>();
	
	private void clearBuffSimilarityTableData() {
		buffSimilarityTable.clear();
	}
	
	/**
	 * Does nothing until onJustEnterGame sets isJustEnterGame, and onGameOver clears it again. The
	 * first-countdown step runs only while isFirstBuffThirtyCountDown holds, which
	 * updateBuffCountDownState clears once any countdown expires.
	 */
	private void buffCountDownForeach() {
		if (!isJustEnterGame) {
			return;
		}
		for (BufferType type : mBuffRectTable.keySet()) {
			if (isFirstBuffThirtyCountDown) {
				firstBuffThirtyCountDown(type);
			}
			
			buffRefreshCountDownForeach(type);
		}
	}
	
	private void firstBuffThirtyCountDown(BufferType type ) {
		int buffCountDown = getFirstBuffCountDownTime();
		// -1 covers both "not read yet" and "already read", because getFirstBuffCountDownTime
		// clears isFirstBuffCountDown once it returns a value; only "not read yet" returns here.
		if (buffCountDown < 0 && isFirstStartCountDown) {
			return;
		}
		
		// Recognition of the first countdown has taken longer than NUM_MAX_CHECKTIME
		if (buffCountDown >= 0 && isExitFirstThirtyBuffCountDown()) {
			updateBuffCountDownState(type, BUFF_FIRST_COUNT_DOWN);
			return;
		}
		
		// A value in seconds becomes milliseconds, for example 18 becomes 18000; when no new value
		// was read, the earlier BUFF_FIRST_COUNT_DOWN is kept.
		isFirstBuffCountDown = false;
		if (buffCountDown >= 0) {
			BUFF_FIRST_COUNT_DOWN = buffCountDown * 1000;
		}
		// Start the first countdown of all buffs only once
		if (!mIsBuffCountDownRunning.get(type) && isFirstStartCountDown) {
			for(BufferType tempType : mBuffRectTable.keySet()) {
				startBuffCountDown(tempType, true);
			}
			isFirstStartCountDown = false;
		}
		// With 18000 ms and BUFF_EXIST_STATE_TIME 3000, each buff is prepared in the 500 ms window
		// from 15000 to 15500 ms after start, so its cached status is EXIST before it appears and
		// a later pickup can start the refresh countdown.
		long residueTime = BUFF_FIRST_COUNT_DOWN - BUFF_EXIST_STATE_TIME;
		// Shortly before the first countdown ends, all buffs prepare the countdown
		if (isBuffThirtyCountDownJustFinished(mBuffCountDownStartTime.get(type).getStart(), residueTime)) {
			for(BufferType tempType : mBuffRectTable.keySet()) {
				prepareBuffCountDown(tempType);
			}
		}
		
		// Only update the target type of buff
		updateBuffCountDownState(type, BUFF_FIRST_COUNT_DOWN);
	}
	
	/**
	 * The isBuffExistedForeach call has to run first, because it stores the similarity that
	 * isHeroFullCoveredBuff reads in the same frame.
	 */
	private void buffRefreshCountDownForeach(BufferType type) {
		if (!isBuffExistedForeach(type)) {
			// isBuffCountDownReady needs a cached EXIST status and no running countdown, so a buff
			// that vanishes without being covered starts one countdown, and startBuffCountDown
			// then resets the status to block a restart.
			if (!isHeroFullCoveredBuff(type) && isBuffCountDownReady(type)) {
				// The buff is gone without a hero covering it: start the refresh countdown
				startBuffCountDown(type, false);
			}
			if (isHeroNearbyBuffForeach(type, HeroType.Own) && isBuffNinetyCountDownJustFinished(type)) {
				// An own hero is nearby just as the countdown finishes: treat the buff as existing
				Logger.info(TAG, "isBuffNinetyCountDownJustFinished BUFF_STATE_EXIST");
				mBuffCachedStatus.put(type, BUFF_STATE_EXIST);
			}
		} else {
			if (isHeroNearbyBuffForeach(type, HeroType.Own) && isBuffCachedStateNotAvailable(type)) {
				// An own hero is near a visible buff: prepare the countdown
				Logger.info(TAG, "isHeroNearbyBuffForeach prepareBuffCountDown");
				prepareBuffCountDown(type);
			}
			if (mIsBuffCountDownRunning.get(type)) {
				// The buff is visible again: reset the running countdown
				resetCountDownState(type);
			}
		}
		// Holds off expiry in updateBuffCachedStateAvailState for as long as any hero stays near a
		// prepared buff.
		if (isHeroNearbyBuffForeach(type, HeroType.All) && mIsBuffCachedStateNotAvailable.get(type)) {
			// Refresh the record time while a hero is near the buff
			mBuffCachedStateRecordTime.put(type, System.currentTimeMillis());
		}
		// Stop the countdown once it has run out
		updateBuffCountDownState(type, BUFF_COUNT_DOWN_TIME);
		// Expire the cached state when no hero has been near for BUFF_AVAIL_TIME
		updateBuffCachedStateAvailState(type);
	}
	
	private long BUFF_FIRST_COUNT_DOWN;// First countdown in milliseconds
	private long BUFF_EXIST_STATE_TIME;// Time before the end of the first countdown at which all buffs prepare the countdown
	private int FIRST_BUFF_THIRTY_COUNT_DOWN;// Base of the first countdown in seconds
	/**
	 * A stored interval takes precedence over the default. A countdown ends at interval plus
	 * FIRST_BUFF_UPDATE_TIME, for example 90000 + 2000 = 92000 ms after start. Zeroing the record
	 * time lets the cached state expire at the next frame with no hero nearby.
	 */
	private void updateBuffCountDownState(BufferType type, long buffCountDownTime) {
		long time = System.currentTimeMillis() - mBuffCountDownStartTime.get(type).getStart();
		long countDownTime = mBuffCountDownStartTime.get(type).getInterval();
		if (countDownTime <= 0) {
			countDownTime = buffCountDownTime;
		}
		if (mIsBuffCountDownRunning.get(type) && time >= countDownTime +FIRST_BUFF_UPDATE_TIME) {
			Logger.info(TAG, "updateBuffCountDownState type:" + type.name() + ", countDownTime:" + countDownTime);
			isFirstBuffThirtyCountDown = false;
			mIsBuffCountDownRunning.put(type, false);
			mBuffCachedStateRecordTime.put(type, (long)0);
		}
	}
	
	/**
	 * Resets the cached buff state when no hero has been near the buff for BUFF_AVAIL_TIME.
	 */
	private void updateBuffCachedStateAvailState(BufferType type) {
		if (!isHeroNearbyBuffForeach(type, HeroType.All)) {
			// With BUFF_AVAIL_TIME 6000, a state recorded at time t expires at the first frame
			// from t + 6000 on in which no hero is near.
			if (System.currentTimeMillis() - mBuffCachedStateRecordTime.get(type).longValue() >= BUFF_AVAIL_TIME) {
				mIsBuffCachedStateNotAvailable.put(type, false);
				mBuffCachedStatus.put(type, BUFF_STATE_UNKNOW);
			}
		}
	}
	/**
	 * Whether a hero of the given type is within HERO_NEARBY_BUFF_DISTANCE of the buff center point.
	 */
	private boolean isHeroNearbyBuffForeach(BufferType type, HeroType heroType) {
		return isHeroNearbyBuff(mBuffRectCenterPointTable.get(type).x, mBuffRectCenterPointTable.get(type).y, HERO_NEARBY_BUFF_DISTANCE, heroType);
	}
	/**
	 * Covering needs a closer hero (23) than being nearby (35); both are in the coordinates
	 * HeroPosition and ImageRect share.
	 */
	private int HERO_COVERED_BUFF_DISTANCE = 23;
	private int HERO_NEARBY_BUFF_DISTANCE = 35;
	/**
	 * Counts heroes of every type, unlike the own-hero checks in buffRefreshCountDownForeach.
	 */
	private boolean isHeroNearCoverdbyBuffForeach(BufferType type) {
		return isHeroNearbyBuff(mBuffRectCenterPointTable.get(type).x, mBuffRectCenterPointTable.get(type).y, HERO_COVERED_BUFF_DISTANCE, HeroType.All);
	}
	/**
	 * Whether any hero of the given type on the small map is within the distance of the point on both axes.
	 */
	private boolean isHeroNearbyBuff(int x, int y, int distance, HeroType heroType) {
		// The per-axis test checks a square, not a circle: distance 35 accepts a hero anywhere in
		// the 71 by 71 box around the point, and the first match returns.
		if (mHerosPoint.isEmpty()) {
			return false;
		}
		for (int i = 0; i < mHerosPoint.size(); i++) {
			 HeroPosition actor = mHerosPoint.get(i);
			if (isMeetsType(heroType, actor.type) && Math.abs(actor.pos_x - x) <= distance && Math.abs(actor.pos_y - y) <= distance) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isMeetsType(HeroType heroType, int actorType) {
		switch(heroType) {
			case All:
				return true;
			case Self:
				if (actorType == 2) {
					return true;
				}
				break;
			case Enemy:
				if (actorType == 1) {
					return true;
				}
				break;
			case Friends:
				if (actorType == 3) {
					return true;
				}
				break;
			case Own:
				if (actorType == 2 || actorType == 3) {
					return true;
				}
				break;
		}
		return false;
	}
	
	/**
	 * True while the shop timer is still being read for the first countdown.
	 */
	private boolean isFirstBuffCountDown;
	/**
	 * True from initData until any buff countdown expires.
	 */
	private boolean isFirstBuffThirtyCountDown;
	private boolean isFirstStartCountDown;// The first countdown of all buffs is started only once
	/**
	 * Replaces the StartTime object instead of editing it. A first timer gets its interval in
	 * seconds, for example 18000 / 1000 = 18. Setting the status to unknown keeps
	 * isBuffCountDownReady false until the buff is prepared again.
	 */
	private void startBuffCountDown(BufferType type, boolean isFirstBuff) {
		Logger.info("BuffTimerManager", "Buff::addBuffTimeRemindThirtyInUIThread type:" + type.name() + ", isFirstBuff:" + isFirstBuff);
		StartTime startTime = new StartTime();
		startTime.setStart(System.currentTimeMillis());
		if (isFirstBuff) {
			startTime.setInterval(BUFF_FIRST_COUNT_DOWN);
		} else {
			startTime.setInterval(BUFF_COUNT_DOWN_TIME);	
		}
		mBuffCountDownStartTime.put(type, startTime);
		if (isFirstBuff) {
			BuffTimerManager.getInstance().startFirstTimer(type, BUFF_FIRST_COUNT_DOWN / 1000);
		} else {
			BuffTimerManager.getInstance().startTimer(type);
		}
		mIsBuffCountDownRunning.put(type, true);
		mBuffCachedStatus.put(type, BUFF_STATE_UNKNOW);
		
	}
	
	private boolean isBuffCountDownReady(BufferType type) {
		return mBuffCachedStatus.get(type) == BUFF_STATE_EXIST && !mIsBuffCountDownRunning.get(type);
	}
	
	/**
	 * False only when the status is EXIST and the prepared flag is set, so prepareBuffCountDown is
	 * not repeated for a buff that is already prepared.
	 */
	private boolean isBuffCachedStateNotAvailable(BufferType type) {
		return mBuffCachedStatus.get(type) != BUFF_STATE_EXIST || !mIsBuffCachedStateNotAvailable.get(type);
	}
	/**
	 * Whether a hero covers the buff, judged by distance or by a low buff similarity.
	 */
	private boolean isHeroFullCoveredBuff(BufferType type) {
		boolean isCovered = isHeroNearCoverdbyBuffForeach(type);
		// The similarity part reads the value isBuffExisted stored earlier in the same frame.
		isCovered |= isHeroFullCoveredBuffBySimilality(type);
		return isCovered;
	}
	
	/**
	 * Recording the current time keeps this cached state valid for BUFF_AVAIL_TIME without a hero
	 * nearby.
	 */
	private void prepareBuffCountDown(BufferType type) {
		Logger.info(TAG, "type:" + type.name());
		mBuffCachedStatus.put(type, BUFF_STATE_EXIST);
		mBuffCachedStateRecordTime.put(type, System.currentTimeMillis());
		mIsBuffCachedStateNotAvailable.put(type, true);
	}
	
	/**
	 * Stops the overlay and stamps the record time but leaves the cached status as it is.
	 */
	private void resetCountDownState(BufferType type) {
		Logger.info("BuffTimerManager", "Buff::resetCountDownState type:" + type.name());
		BuffTimerManager.getInstance().stopTimer(type);
		mBuffCachedStateRecordTime.put(type, System.currentTimeMillis());
		mIsBuffCountDownRunning.put(type, false);
	}
	
	/*
	 * Whether the countdown started at startTime ended within the last 500 milliseconds.
	*/
	private boolean isBuffCountDownJustFinished(long startTime, long interval) {
		long bufferInterval = 500;
		// For interval 90000 this is true only when 90000 to 90500 ms have passed since start.
		return System.currentTimeMillis() - startTime >= interval && System.currentTimeMillis() - startTime <= interval + bufferInterval;
	}
	
	/**
	 * Uses the stored interval, or 90000 ms for a StartTime that never ran.
	 */
	private boolean isBuffNinetyCountDownJustFinished(BufferType type) {
		StartTime st = mBuffCountDownStartTime.get(type);
		long interval = BUFF_COUNT_DOWN_TIME;
		if (st.getInterval() > 0) {
			interval = st.getInterval();
		}
		return isBuffCountDownJustFinished(st.getStart(), interval);
	}
	
	private boolean isBuffThirtyCountDownJustFinished(long startTime, long interval) {
		return isBuffCountDownJustFinished(startTime, interval);
	}
	
	/**
	 * Reads the shop timer at most once per second and accepts only a value that differs from
	 * buffFirstCountDownOld. With the seed of 21, a first reading of 21 is rejected and a later
	 * reading of 20 is accepted. Accepting a value clears isFirstBuffCountDown, so later calls
	 * return -1.
	 */
	private int getFirstBuffCountDownTime() {
		int buffCountDown = -1;
		if (isFirstBuffCountDown) {
			// Give up after NUM_MAX_CHECKTIME
			if (isExitFirstThirtyBuffCountDown()) {
				return -1;
			}
			long nowTime = System.currentTimeMillis();
			// Recognize at most once per NUM_RECHECK_INTERVAL
			if (nowTime - NUM_LAST_CHECKTIME > NUM_RECHECK_INTERVAL) {
				buffCountDown = firstBuffCountDown();
				if (buffCountDown < 0) {
					// Nothing recognized
					NUM_LAST_CHECKTIME = nowTime;
					return -1;
				}
				// Accept only a value that differs from the last one
				if (buffFirstCountDownOld != buffCountDown) {
					buffFirstCountDownOld = buffCountDown;
					isFirstBuffCountDown = false;
					return buffCountDown;
				} else {
					NUM_LAST_CHECKTIME = nowTime;
				}
			} else {
				return -1;
			}
		} else {
			return -1;
		}
		
		return -1;
	}
	
	/**
	 * Last accepted reading; initData seeds it with 21.
	 */
	private int buffFirstCountDownOld;
	/**
	 * Set on game entry and cleared on game over; gates all buff updates.
	 */
	private boolean isJustEnterGame;
	private int NUM_MAX_CHECKTIME;// How long to try recognizing the first countdown
	private long NUM_RECHECK_INTERVAL;// Interval between two recognitions
	private long NUM_LAST_CHECKTIME;// Time of the last recognition
	private long NUM_FIRST_CHECKTIME;// Time of the first recognition attempt
	
	/**
	 * Resets all first-countdown state, including NUM_FIRST_CHECKTIME, so the 30000 ms reading
	 * window restarts at the first check of each game.
	 */
	private void initData() {
		isJustEnterGame = true;
		buffFirstCountDownOld = 21;
		isFirstBuffCountDown = true;
		FIRST_BUFF_THIRTY_COUNT_DOWN = 30; // count down 30 seconds
		NUM_MAX_CHECKTIME = 30000;
		BUFF_EXIST_STATE_TIME = 3000;
		NUM_RECHECK_INTERVAL = 1000;
		NUM_LAST_CHECKTIME = 0;
		NUM_FIRST_CHECKTIME = 0;
		isFirstBuffThirtyCountDown = true;
		isFirstStartCountDown = true;
		FIRST_BUFF_UPDATE_TIME = 3000 - 1000;
	}
	
	/*** Shop timer areas used to read the first countdown ***/
	private Map<String, ImageRect> FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE = new HashMap<String, ImageRect>();
	/**
	 * Digit regions for each shop side, keyed by fixed strings in initSomeData; firstBuffCountDown
	 * picks the side from the shop menu position.
	 */
	private Map<String, ImageRect> FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE = new HashMap<String, ImageRect>();
	/**
	 * Reads the first buff countdown from the shop timer, -1 if it cannot be recognized.
	 */
	private int firstBuffCountDown() {
		// mParent is set in init, so this must not run before init.
		RecognizeInfo menuPosition = mParent.getGameConfig().shopMenuPosition;
		if (menuPosition == null) {
			return -1;
		}
		if (menuPosition.equals(GameStateConstant.GAME_SHOP_MENU_LEFT)) {
			return leftShopFirstBuffThirtyCountDown();
		} else if (menuPosition.equals(GameStateConstant.GAME_SHOP_MENU_RIGHT)) {
			return rightShopFirstBuffThirtyCountDown();
		}
		return -1;
	}
	
	private int leftShopFirstBuffThirtyCountDown() {
		ImageRect DOUBLE_ZERO_TABLE = FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.get("left_shop_time_double_zero");
		ImageRect NUM1_TABLE = FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.get("left_shop_time_num1");
		ImageRect NUM2_TABLE = FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.get("left_shop_time_num2");
		ImageRect NUM3_TABLE = FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.get("left_shop_time_num3");
		ImageRect NUM4_TABLE = FIRST_BUFF_COUNT_DOWN_LEFT_SHOP_TABLE.get("left_shop_time_num4");
		return buffThirtyCountDown(DOUBLE_ZERO_TABLE, NUM1_TABLE, NUM2_TABLE, NUM3_TABLE, NUM4_TABLE);
	}
	
	private int rightShopFirstBuffThirtyCountDown() {
		ImageRect DOUBLE_ZERO_TABLE = FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.get("right_shop_time_double_zero");
		ImageRect NUM1_TABLE = FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.get("right_shop_time_num1");
		ImageRect NUM2_TABLE = FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.get("right_shop_time_num2");
		ImageRect NUM3_TABLE = FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.get("right_shop_time_num3");
		ImageRect NUM4_TABLE = FIRST_BUFF_COUNT_DOWN_RIGHT_SHOP_TABLE.get("right_shop_time_num4");
		return buffThirtyCountDown(DOUBLE_ZERO_TABLE, NUM1_TABLE, NUM2_TABLE, NUM3_TABLE, NUM4_TABLE);
	}
	
	/**
	 * Goes on only if the double-zero region matches or the first two digits both read 0. The tens
	 * digit must be 0 to 2, and the result is 30 minus the timer seconds; tens 1 and ones 2 give
	 * 30 - 10 - 2 = 18 seconds.
	 */
	private int buffThirtyCountDown(ImageRect DOUBLE_ZERO_TABLE, ImageRect NUM1_TABLE, ImageRect NUM2_TABLE, ImageRect NUM3_TABLE, ImageRect NUM4_TABLE) {
		int doubleZeroNumSimilarity = getImageSimilarity("@assets:img/time/time_num_00.png", DOUBLE_ZERO_TABLE);
		if (doubleZeroNumSimilarity < BUFF_NUM_MIN_SIMILARITY && !isCountDownNum(NUM1_TABLE, NUM2_TABLE)) {
			return -1;
		}
		int buffThirtyCount = 0;
		int twoTenCount = countDownTimeNum(NUM3_TABLE);
		if (twoTenCount > 2 || twoTenCount == -1) {
			return -1;
		}
		int oneCount = countDownTimeNum(NUM4_TABLE);
		if (oneCount == -1) {
			return -1;
		}
		
		buffThirtyCount = FIRST_BUFF_THIRTY_COUNT_DOWN - twoTenCount * 10 - oneCount;
		
		return buffThirtyCount;
	}
	
	// Whether the first two timer digits both read 0
	private boolean isCountDownNum(ImageRect NUM1_TABLE, ImageRect NUM2_TABLE) {
		int twoNum = countDownTimeNum(NUM2_TABLE);
		if (twoNum != 0) {
			return false;
		}
		
		int oneNum = countDownTimeNum(NUM1_TABLE);
		if (oneNum == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Index of the best matching digit image, -1 if its similarity is below BUFF_NUM_MIN_SIMILARITY
	 */
	private int countDownTimeNum(ImageRect rect) {
		int [] numSimilarity = new int[Constants.FIRST_BUFF_TIME_NUM_IMAGE_PATH_TABLE.length];
		int matchedNum = -1;
		int similar = -1;
		for (int i = 0; i < Constants.FIRST_BUFF_TIME_NUM_IMAGE_PATH_TABLE.length; i++) {
			numSimilarity[i] = getImageSimilarity(Constants.FIRST_BUFF_TIME_NUM_IMAGE_PATH_TABLE[i], rect);
		}
		// first is taken as the best index and second as its similarity.
		Pair<Integer, Integer> max = Ints.pair_maxn(numSimilarity);
		matchedNum = max.first;
		similar = max.second;
		if (similar < BUFF_NUM_MIN_SIMILARITY) {
			matchedNum = -1;
		}
		
		return matchedNum;
	}

	/**
	 * Delegates to matchResource, whose value is compared with BUFF_NUM_MIN_SIMILARITY.
	 */
	public int getImageSimilarity(String path, ImageRect rect){
		return ImageRecognizeLib.getInstance().matchResource(path, rect);
	}
	
	private boolean isExitFirstThirtyBuffCountDown() {
		long nowTime = System.currentTimeMillis();
		// The first call stamps the start time, so the 30000 ms limit counts from the first check.
		// Running past it also clears isFirstBuffCountDown.
		if (NUM_FIRST_CHECKTIME <= 0) {
			NUM_FIRST_CHECKTIME = nowTime;
		}
		// Stop trying after NUM_MAX_CHECKTIME since the first attempt
		if (nowTime - NUM_FIRST_CHECKTIME > NUM_MAX_CHECKTIME) {
			isFirstBuffCountDown = false;
			return true;
		}
		return false;
	}

	@Override
	public void onGameOver() {
		Logger.info("BuffTimerManager", "Buff::onGameOver::hideAllTimer");
		BuffTimerManager.getInstance().stopAllTimer();
		isJustEnterGame = false;
		lastFullCover = false;
		lastMapMode = null;
		initSomeData();
	}

	@Override
	public void onFullCover(boolean isFullCover) {
		Logger.info(TAG, "onFullCover:" + isFullCover);
		lastFullCover = isFullCover;
		if (isFullCover) {
			Logger.info("BuffTimerManager", "Buff::onFullCover::hideAllTimer");
			BuffTimerManager.getInstance().hideAllTimer();
		} else if (isEnableTimer) {
			Logger.info("BuffTimerManager", "Buff::onFullCover::showAllTimer");
			BuffTimerManager.getInstance().showAllTimer();
		}
	}

	@Override
	public void onMapModeChanged(MapMode mode) {
		Logger.info(TAG, "onMapModeChanged:" + mode.name());
		lastMapMode = mode;
		if (mode == MapMode.LEFT_ZOOMOUT || mode == MapMode.RIGHT_ZOOMOUT) {
			Logger.info("BuffTimerManager", "Buff::onMapModeChanged::hideAllTimer");
			BuffTimerManager.getInstance().hideAllTimer();
		} else if (isEnableTimer) {
			Logger.info("BuffTimerManager", "Buff::onMapModeChanged::showAllTimer");
			BuffTimerManager.getInstance().showAllTimer();
		}
	}

	@Override
	public void onChatWindow(boolean reactive) {
		Logger.info(TAG, "onChatWindow:" + reactive);
	}

	@Override
	public void onEquitment(RecognizeInfo result) {
		Logger.info(TAG, "onEquitment:" + result);
	}

	@Override
	public void onAttackMode(GameStateConstant.AttackMode mode) {
		Logger.info(TAG, "onAttackMode:" + mode);
	}
	
	/**
	 * Besides answering, stores this frame's similarity for the type in buffSimilarityTable.
	 */
	public boolean isBuffExistedForeach(BufferType type) {
		return isBuffExisted(mBuffRectTable.get(type), BUFF_MIN_SIMILARITY, type);
	}
	
	private boolean isBuffExisted(ImageRect rect, int similar, BufferType type) {
		int bufStatus = ImageRecognizeLib.getInstance().matchRedBlueBuffer(rect);
		buffSimilarityTable.put(type, bufStatus);
		if (bufStatus > similar) {
			return true;
		}
		return false;
	}
	
	/**
	 * A similarity of 0, a missing entry or an empty table counts as not covered; only values from
	 * 1 to 4 count as covered.
	 */
	private boolean isHeroFullCoveredBuffBySimilality(BufferType type) {
		if (buffSimilarityTable.isEmpty()) {
			return false;
		}
		Integer similar = buffSimilarityTable.get(type);
		if (similar == null) {
			similar = 0;
		}
		if (similar > 0 && similar < BUFF_MIN_SIMILARITY) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Both fields default to 0, and callers treat interval 0 as "use the default countdown".
	 */
	public class StartTime {
		private long interval;
		private long start;
		
		public long getInterval() {
			return interval;
		}
		
		public long getStart() {
			return start;
		}
		
		public void setInterval(long interval) {
			this.interval = interval;
		}
		
		public void setStart(long start) {
			this.start = start;
		}
	}
	
	/**
	 * Refresh countdown after a buff is taken, in milliseconds
	 */
	private int BUFF_COUNT_DOWN_TIME = 1000 * 90;
	/**
	*  How long a cached buff state stays valid without a hero nearby, in milliseconds
	*/
	private int BUFF_AVAIL_TIME = 2000+4000;
	/**
	 * Cached status values stored in mBuffCachedStatus.
	 */
	private int BUFF_STATE_EXIST = 1;
	private int BUFF_STATE_UNKNOW = 0;
	
	/**
	 * Last values from onFullCover and onMapModeChanged, reset on init, uninit and game over.
	 */
	private boolean lastFullCover;
	private MapMode lastMapMode;
}
