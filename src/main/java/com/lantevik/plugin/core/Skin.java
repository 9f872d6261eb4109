/*
 * Draws a themed set of image overlays over the game screen and shows or hides each overlay by id
 * as the game reports changes to map zoom, chat, shop side and attack mode. When a game starts,
 * the theme list is loaded, one view is built for each widget of the current theme, and a show
 * flag for each id is recorded in skinDisplayTable. The current shop side and attack mode are then
 * applied, and updateSkinView pushes the flags to SkinViewManager. Each later game event rewrites
 * flags from the theme's "stat" rules, where exclude lists hide ids and restore lists show them
 * again, and then pushes them again. init must run before onGameStart, because building the
 * filters reads the game config through mParent.
 */
package com.lantevik.plugin.core;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lantevik.base.notification.NotificationCenter;
import com.lantevik.plugin.core.skin.SkinDisplayItem;
import com.lantevik.plugin.core.skin.SkinTheme;
import com.lantevik.plugin.core.skin.SkinThemeResult;
import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.MapMode;
import com.lantevik.plugin.model.RecognizeInfo;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;
import com.lantevik.view.ui.floatWnd.setting.SettingManager;
import com.lantevik.view.ui.floatWnd.setting.SettingPanel;
import com.lantevik.view.ui.floatWnd.setting.SettingType;
import com.lantevik.view.ui.floatWnd.skin.SkinViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives game lifecycle callbacks as an add-on and the skin on/off switch from the settings
 * panel. All overlay state lives in the one instance that getInstance returns.
 */
public class Skin implements IAddOn, SettingPanel.OnSettingChangListener {
     private static Skin instance = null;
     private static final String TAG = "Skin";

     /**
      * Every call takes the class lock, so two threads calling at the same time on first use still
      * get the same single object.
      */
     public  static Skin getInstance(){
         synchronized (Skin.class){
             if(instance == null){
                 instance = new Skin();
             }
         }
         return instance;
     }

    /**
     * Set once by init and read for the hero skill count, summoner count, shop position and attack
     * mode. It stays null until init runs, so the config reads in onGameStart depend on init
     * having run first.
     */
    private GameState mParent;
    /**
     * Parsed theme definitions, replaced on every initData. When it is null, every theme lookup
     * below returns without changing anything. Its entries are edited in place by setSkinXOffset
     * and readTableToCreateSkin.
     */
    private ArrayList<SkinTheme> themes;
    /***********************************************************
     ***********************换肤功能开始************************
     ***********************************************************/
    private String SKIN_TYPE_GOLD = "gold";
    private String SKIN_TYPE_PINK = "pink";
    private String SKIN_TYPE_BLUE = "blue";
    private String SKIN_TYPE_SILVER = "silver";

    /**
     * createSkin prepends the header that matches skin_type to a widget's img name. Any type it
     * does not recognise falls back to the gold header.
     */
    private String SKIN_GOLD_PATH_HEADER = "@assets:img/skin/gold/";
    private String SKIN_PINK_PATH_HEADER = "@assets:img/skin/pink/";
    private String SKIN_BLUE_PATH_HEADER = "@assets:img/skin/blue/";
    private String SKIN_SILVER_PATH_HEADER = "@assets:img/skin/silver/";

    /**
     * Overlay ids that handleFloatBallSkin shows or hides directly so they follow the setting
     * ball, rather than through the display flags.
     */
    private String LEFT_FLOAT_BALL_ID = "52";
    private String RIGHT_FLOAT_BALL_ID = "51";
    /**
     * Guards init and uninit so that repeated calls neither register the observer twice nor remove
     * it twice.
     */
    private boolean skin_isInit = false;

    // 配皮肤的大类型
    private String skin_type = SKIN_TYPE_GOLD;
    /**
     * Set by initData on 18:9 screens. While true, BOTTOMRIGHT widgets are shifted and two ids are
     * added to the filter. Only uninit clears it.
     */
    private boolean skin_is18To9 = false;

    /**
     * The last values applied, as strings: attack mode "FREE", "ADVANCED_FREE" or "LOCK", map mode
     * "LEFT_ZOOMOUT", "RIGHT_ZOOMOUT" or "HIDE", and equipment "LEFT" or "RIGHT". They are null
     * after initSkinViewResources until the matching handler runs.
     */
    private String skin_lastAttackMode;
    private String skin_lastMapMode;
    private String skin_lastEquipment;

    /**
     * Loaded from settings in init and updated by onSettingChanged. It decides whether full-cover
     * changes and the initial setup hide or show the whole overlay layer.
     */
    private boolean isEnableSkin = false;

    // 每次都可以过滤的，符合游戏全局性的皮肤id  如：技能 招唤师只能释放几个
    private List<String> filterOnceSkinTable = new ArrayList<String>();
    // key:皮肤id ,  value:皮肤属性
    private Map<String, SkinDisplayItem> skinDisplayTable = new HashMap<String, SkinDisplayItem>();
    /**
     * When true, updateSkinView pushes every flag. When false, it pushes only flags whose show
     * value changed since the last push.
     */
    private boolean isFirstEnterSkin = true;

    // 初始化
    @Override
    public void init(GameState parent) {
        // Only the first call after construction or uninit stores the parent and registers with
        // the notification center.
        if(skin_isInit == false) {
            skin_isInit = true;
            mParent = parent;
            //获取皮肤开关的初始状态
            isEnableSkin = SettingManager.getInstance().isEnableSkin();
            NotificationCenter.INSTANCE.addObserver(this);
        }
    }

    /**
     * Loads the bundled themes, then applies the 18:9 shift. The shift has to come after loading
     * because it edits the loaded theme entries.
     */
    private void initData(){
        SkinThemeResult result = SkinThemeResult.buildLocalThemes();
        if (result != null){
            themes = result.getThemes();
        }

        if (CoordinateUtil.getInstance().isScreenRatio18To9()) {
            skin_is18To9 = true;
            setSkinXOffset();
        }
    }

    // 设置换肤开关的接口
    @Override
    public void onSettingChanged(SettingType type, boolean value) {
        // Toggles the whole overlay layer without touching any display flag, so switching back on
        // restores the same per-id visibility.
        if(type == SettingType.SKIN){
            isEnableSkin = value;
            if(value) {
                SkinViewManager.getInstance().show();
            }else {
                SkinViewManager.getInstance().hide();            }
        }
    }

    /**
     * Nothing is prepared here. Theme loading and view creation wait for onGameStart.
     */
    @Override
    public void onJustEnterGame() {
    }

    /*************************游戏相关状态*****************************/
    // 开始游戏
    @Override
    public void onGameStart() {
        // initData must run first, because initSkinViewResources reads themes and skin_is18To9.
        initData();
        initSkinViewResources();
    }

    // 游戏中
    @Override
    public void onGameRunning() {
        // Runs on each running-state callback so the float ball overlays keep matching the setting
        // ball's current visibility.
        handleFloatBallSkin();
    }

    // 游戏结束
    @Override
    public void onGameOver() {
        // Removes every overlay view and its flags, then tears down the settings manager that
        // initSkinViewResources set up.
        destroyAllSkinViews();
        SettingManager.getInstance().uninit();
    }

    // 游戏加载
    @Override
    public void onGameLoading() {
    }

    // 设置屏是否是全屏覆盖页面
    @Override
    public void onFullCover(boolean isFullCover) {
        // A full-screen cover hides the whole layer only when skins are enabled, but the setting
        // ball is hidden or shown whether skins are enabled or not.
        if (isFullCover) {
            if(isEnableSkin) hideAllSkinViews();
            SettingManager.getInstance().hideSettingBall();
        } else {
            if(isEnableSkin) resetAllSkinViews();
            SettingManager.getInstance().showSettingBall();
        }
    }

    // 小地图是否乘放大状态
    @Override
    public void onMapModeChanged(MapMode mode) {
        // Any mode other than the two zoom-out sides is treated as "HIDE", which restores what the
        // zoomed map had hidden.
        if(MapMode.LEFT_ZOOMOUT == mode){
            handleMapByMode("LEFT_ZOOMOUT");
        }else if(MapMode.RIGHT_ZOOMOUT == mode){
            handleMapByMode("RIGHT_ZOOMOUT");
        }else{
            handleMapByMode("HIDE");
        }
        // Flags were changed in memory above. This pushes them to the views.
        updateSkinView();
    }

    // 打开聊天窗口
    @Override
    public void onChatWindow(boolean isOpen) {
        // handleChatWindow changes flags and the ball, but it skips everything while the map is
        // zoomed to the right. The ball calls below still run in that case.
        handleChatWindow(isOpen);
        updateSkinView();
        if(isOpen){
            SettingManager.getInstance().hideSettingBall();
        }else{
            SettingManager.getInstance().showSettingBall();
        }
    }

    /****************************设置界面参数******************************/
    // 设置装备位置, 并改变对应的悬浮球位置
    @Override
    public void onEquitment(RecognizeInfo info) {
        // Only the left shop constant counts as LEFT. Any other value, including null, is treated
        // as RIGHT.
        if (GameStateConstant.GAME_SHOP_MENU_LEFT.equals(info)) {
            handleQuipment("LEFT");
        } else {
            handleQuipment("RIGHT");
        }
        updateSkinView();
    }

    // 技能攻击模式
    @Override
    public void onAttackMode(GameStateConstant.AttackMode mode) {
        // Any mode other than free or advanced free, including null, is handled as LOCK.
        if(mode == GameStateConstant.AttackMode.MODE_FREE){
            handleAttackMode("FREE");
        }else if(mode == GameStateConstant.AttackMode.MODE_ADVANCED_FREE){
            handleAttackMode("ADVANCED_FREE");
        }else {
            handleAttackMode("LOCK");
        }
        updateSkinView();
    }

    /***********************************系统回调*************************/
    // 程序退出
    @Override
    public void uninit() {
        // Clears only the init guards and the observer. The themes, views and display table are
        // left for onGameOver to release.
        if(skin_isInit){
            skin_isInit = false;
            skin_is18To9 = false;
            NotificationCenter.INSTANCE.removeObserver(this);
        }
    }
    /***********************************通用方法（调皮肤接口）*************************************/
    // 1.条件变化时，判断其中相应皮肤组，改变displyTable中为对应显示或者隐藏
    private void updateSkinView() {
        if(skinDisplayTable == null) {
            return;
        }
        // Overlays are shown only when screenState is 1. Any other state hides every id, even ids
        // whose flag is true.
        int screenState = ScreenUtil.getInstance().screenState();
        if(isFirstEnterSkin){
            firstUpdateSkinView(screenState);
        }else{
            exceptFirstUpdateSkillView(screenState);
        }
    }

    // 全屏隐藏和不全屏显示控制类皮肤的隐藏和显示
    private void resetAllSkinViews() {
        // Shows the whole layer. Per-id visibility stays as the last push left it.
        SkinViewManager.getInstance().show();
    }

    // 退出还肤功能
    private void hideAllSkinViews() {
        SkinViewManager.getInstance().hide();
    }

    // 在游戏结束时完全删除所有皮肤图
    private void destroyAllSkinViews() {
        // The table is cleared after the views are gone so that a later updateSkinView cannot push
        // ids whose views no longer exist.
        SkinViewManager.getInstance().uninit();
        skinDisplayTable.clear(); // 删除所有皮肤
    }

    // 控制皮肤图片资源的初始化
    private void initSkinViewResources() {
        //设置按钮数据初始化
        SettingManager.getInstance().init(onSettingOnClickLisenter);
        //初始化皮肤视图管理，并清除已有的皮肤视图
        SkinViewManager.getInstance().init();
        // Clears any views left from an earlier game or theme before the new set is built.
        SkinViewManager.getInstance().destroyAllSkinViews();

        //未开启皮肤时先隐藏皮肤视图
        if(!isEnableSkin) SkinViewManager.getInstance().hide();

        // Forgets the previous theme's states so hideLargeMap and closeChatWindow do not restore
        // from stale map or equipment values.
        skin_lastMapMode = null;
        skin_lastEquipment = null;
        skin_lastAttackMode = null;
        skinDisplayTable.clear();
        filterOnceSkinTable.clear();

        // The order is required. The filter must be filled before readTableToCreateSkin drops
        // filtered widgets. The table must be filled before handleEquipmentAndAttackMode, because
        // the flag setters only touch ids already present. The push comes last.
        filterHeroAndSkillType();
        readTableToCreateSkin(skin_type);
        handleEquipmentAndAttackMode();
        updateSkinView();// 比较并显示出可以显示的皮肤
    }

    // 统一设置皮肤切换时的 Resource
    private void switchSkinViewResources() {
        // Rebuilds every view using the skin_type the click handler just set. The themes are not
        // reloaded here.
        destroyAllSkinViews();
        initSkinViewResources();
    }

    // 对不同分辨率下 右下角技能 设置按钮的 底部X方向偏移值 进行调整
    private void setSkinXOffset(){

        // Moves every BOTTOMRIGHT widget 117 to the left in every loaded theme. For example, a
        // left of 1800 becomes 1683. Because initData reloads themes before calling this, the
        // shift is applied once per load.
        if (themes == null) {
            return;
        }

        Iterator<SkinTheme> iterator = themes.iterator();
        while(iterator.hasNext()) {
            SkinTheme theme = iterator.next();
            if(theme.widget == null) {
                continue;
            }

            for(SkinTheme.WidgetEntity entity : theme.widget) {
                if (entity.info != null && TextUtils.equals(entity.info.flag, "BOTTOMRIGHT")) {
                    entity.info.left -= 117;
                }
            }
        }
    }

    /**
     * Pushes each flag, then copies show into oldShow. That snapshot is what
     * exceptFirstUpdateSkillView compares against next time.
     */
    private void firstUpdateSkinView(int screenState){
        for(Map.Entry<String, SkinDisplayItem> entry:skinDisplayTable.entrySet()) {
            if(entry.getValue().show == true && screenState == 1){ //全屏时是进行隐藏操作，而不是删除操作
                SkinViewManager.getInstance().showSkinView(entry.getKey());
            }else{
                SkinViewManager.getInstance().hideSkinView(entry.getKey());
            }
            entry.getValue().oldShow = entry.getValue().show;
        }
    }

    /**
     * Only ids whose show value differs from the last snapshot reach the view manager. For
     * example, show true and oldShow false calls showSkinView when screenState is 1, and
     * hideSkinView otherwise.
     */
    private void exceptFirstUpdateSkillView(int screenState){
        for(Map.Entry<String, SkinDisplayItem> entry:skinDisplayTable.entrySet()) {
            if(entry.getValue().show != entry.getValue().oldShow){
                if(entry.getValue().show == true && screenState == 1){ //全屏时是进行隐藏操作，而不是删除操作
                    SkinViewManager.getInstance().showSkinView(entry.getKey());
                }else{
                    SkinViewManager.getInstance().hideSkinView(entry.getKey());
                }
            }
            entry.getValue().oldShow = entry.getValue().show;
        }
    }

    // 调用skinViewManager添加皮肤的统一接口
    private void createSkin(String id, SkinTheme.WidgetItemEntity info) {
        // Skips widgets that have no id or no info. The view gets a new entity with the prefixed
        // path, so the theme's own img value stays unchanged. A repeated id replaces the earlier
        // table entry.
        if(TextUtils.isEmpty(id) || info == null){
            return ;
        }
        String path;
        if (TextUtils.equals(skin_type, SKIN_TYPE_PINK)){
            path = SKIN_PINK_PATH_HEADER + info.img;
        }else if (TextUtils.equals(skin_type, SKIN_TYPE_SILVER)){
            path = SKIN_SILVER_PATH_HEADER + info.img;
        }else if (TextUtils.equals(skin_type, SKIN_TYPE_BLUE)){
            path = SKIN_BLUE_PATH_HEADER + info.img;
        }else{
            path = SKIN_GOLD_PATH_HEADER + info.img;
        }
        SkinTheme.WidgetItemEntity widgetItemEntity = new SkinTheme.WidgetItemEntity(path, info.flag, info.left, info.top, info.width, info.height);
        SkinViewManager.getInstance().addSkinView(id, widgetItemEntity);
        skinDisplayTable.put(id, new SkinDisplayItem(null, true, true));
    }

    // 同id 自适应条件（重复）查询三元组中的表
    private void readTableToCreateSkin(String themeType){
        // Uses the widget list of the first theme whose id matches themeType. Nothing is built if
        // no theme matches or the list is empty.
        if(themes == null) return;

        ArrayList<SkinTheme.WidgetEntity> widgets = null;
        Iterator<SkinTheme> iterator  = this.themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(TextUtils.equals(theme.id, themeType)){
                widgets = theme.widget;
                break;
            }
        }

        // 兼容性问题，如果没有找到widget节点，则直接返回
        if (widgets == null || widgets.size() == 0) {
            return;
        }

        // Matches are collected first and removed in a separate loop, because removing from
        // widgets while the for-each is still iterating it would throw a
        // ConcurrentModificationException.
        ArrayList<SkinTheme.WidgetEntity> copyTable = new ArrayList<SkinTheme.WidgetEntity>();
        for(SkinTheme.WidgetEntity tripleValue : widgets){
            for(String filterValue : filterOnceSkinTable){
                if(TextUtils.equals(filterValue, tripleValue.id)){
                    copyTable.add(tripleValue);
                    break;
                }
            }
        }

        // 剔除总表中，初始化时已经确定好当前类别皮肤的显示隐藏值
        for(SkinTheme.WidgetEntity key : copyTable){
            // This removes from the list held by themes itself, so filtered widgets stay out of
            // that theme until initData loads the themes again.
            widgets.remove(key);
        }

        //剩下的项目都是需要在游戏执行中，判断该皮肤的条件的
        for(SkinTheme.WidgetEntity value : widgets){
            // Each widget left here gets a view and a display flag, and its visibility is then
            // decided by the game-state rules.
            createSkin(value.id, value.info);
        }

    }

    /***********************************各个游戏状态的算法************************************/
    // 招唤师技能数量（id = "2"表示2个），把对应的exclude加入过滤表
    private void summonerWithSkills(String themeType, String params) {

        // Finds the "summonerSkillCount" stat of the matching theme, then the list item whose id
        // equals params, and adds that item's exclude ids to the filter. For example, a count of 2
        // uses the item "2". Nothing is added if the stat, the item or its exclude list is
        // missing.
        if(themes == null) return;

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "summonerSkillCount")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (!TextUtils.equals(statItemEntity.id, params)) {
                continue;
            }
            if (statItemEntity.exclude == null) {
                break;
            }
            // Duplicate ids can build up in the filter, which does no harm because the filter is
            // only used for membership checks.
            filterOnceSkinTable.addAll(statItemEntity.exclude);
            break;
        }
    }

    /**
     * Same lookup as summonerWithSkills but under the "heroSkillCount" stat, adding the matching
     * item's exclude ids to the filter.
     */
    private void heroWithSkills(String themeType, String params) {

        if(themes == null) return;

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "heroSkillCount")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }


        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if(!TextUtils.equals(statItemEntity.id, params)) {
                continue;
            }
            if (statItemEntity.exclude == null) {
                break;
            }

            filterOnceSkinTable.addAll(statItemEntity.exclude);
            break;
        }
    }

    // 在设置皮肤时，每次切换皮肤类型时，都是进行调用的
    private void filterHeroAndSkillType() {
        // A hero skill count of exactly 3 uses the item "3". Every other value uses "4".
        if (mParent.getGameConfig().heroSkillCount == 3) {
            heroWithSkills(skin_type, "3");
        } else {
            heroWithSkills(skin_type, "4");
        }

        // Counts of 2 and 3 map to their own items. Any other count, for example 5 or 0, uses the
        // item "4".
        int smonerCount = mParent.getGameConfig().summonerKillCount;
        if (smonerCount == 2) {
            summonerWithSkills(skin_type, "2");
        }else if (smonerCount == 3) {
            summonerWithSkills(skin_type, "3");
        } else {
            summonerWithSkills(skin_type, "4");
        }

        //如果设备是18:9, 则过滤掉部分皮肤
        if (skin_is18To9){
            // On 18:9 screens these two ids are filtered out as well, so no views are built for
            // them.
            filterOnceSkinTable.add("45");
            filterOnceSkinTable.add("50");
        }
    }

    /**
     * Clears show for each listed id that has a table entry. Unknown ids are ignored, and a null
     * list does nothing.
     */
    private void setSkinDisplyTableShowFalse(ArrayList<String> params) {
        if(params == null) return;
        Iterator<String> iterator = params.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (skinDisplayTable.containsKey(id)) {
                skinDisplayTable.get(id).show = false;
            }
        }
    }
    /**
     * Sets show for each listed id that has a table entry. Unknown ids are ignored, and a null
     * list does nothing, which lets callers pass a possibly null list.
     */
    private void setSkinDisplyTableShowTrue(ArrayList<String> params) {
        if(params == null) return;
        Iterator<String> iterator = params.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (skinDisplayTable.containsKey(id)) {
                skinDisplayTable.get(id).show = true;
            }
        }
    }

    /**
     * Under the theme's "heroAttackMode" stat, the exclude lists of the two other modes are shown
     * first, and then the current mode's list is hidden. For example, for FREE the ADVANCED_FREE
     * and LOCK lists become visible, then the FREE list is hidden, so an id listed under both FREE
     * and another mode ends up hidden.
     */
    private void heroAttackModes(String themeType, String resumeMode, String reverseMode1, String reverseMode2) {
        if(themes == null) {
            return;
        }

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "heroAttackMode")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        for (SkinTheme.StatItemEntity item : stateEntry.list) {
            if (TextUtils.equals(item.id, reverseMode1)) {
                if(item.exclude != null){
                    setSkinDisplyTableShowTrue(item.exclude);
                }
            } else if (TextUtils.equals(item.id, reverseMode2)) {
                if(item.exclude != null){
                    setSkinDisplyTableShowTrue(item.exclude);
                }
            }
        }

        for (SkinTheme.StatItemEntity item : stateEntry.list) {
            if (TextUtils.equals(item.id, resumeMode)) {
                if(item.exclude != null){
                    setSkinDisplyTableShowFalse(item.exclude);
                }
            }
        }
    }
    /**
     * The first argument is the mode now active, and the other two are the modes whose hidden ids
     * are shown again.
     */
    private void heroFreeAttackMode(String themeType) {
        heroAttackModes(themeType, "FREE", "ADVANCED_FREE", "LOCK");
    }
    private void heroAdvancedFreeAttackMode(String themeType) {
        heroAttackModes(themeType, "ADVANCED_FREE", "FREE", "LOCK");
    }
    private void heroLockAttackMode(String themeType) {
        heroAttackModes(themeType, "LOCK", "FREE", "ADVANCED_FREE");
    }

    // 悬浮窗口所在一侧对应的皮肤设为隐藏
    private void FloatBallWindow(String themeType, String params) {
        if(themes == null) {
            return;
        }

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "float_window")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if(!TextUtils.equals(statItemEntity.id, params)) {
                continue;
            }
            if (statItemEntity.exclude == null) {
                break;
            }
            Iterator<String> it = statItemEntity.exclude.iterator();
            while (it.hasNext()) {
                String id = it.next();
                if (skinDisplayTable.containsKey(id)) {
                    skinDisplayTable.get(id).show = false;
                }
            }
            break;
        }
    }
    // LEFT_WINDOW  和 RIGHT_WINDOW 是写死的id
    private void leftFloatBallWindow(String themeType) {
        // Left equipment applies the "RIGHT_WINDOW" item, and right equipment applies
        // "LEFT_WINDOW".
        FloatBallWindow(themeType, "RIGHT_WINDOW");
    }
    private void rightFloatBallWindow(String themeType) {
        FloatBallWindow(themeType, "LEFT_WINDOW");
    }

    /**
     * Under the theme's "shop" stat, the switchMode item's excludes are gathered to hide and the
     * resumeMode item's excludes are gathered to show. For example, leftShop hides LEFT's list and
     * shows RIGHT's list.
     */
    private void shopPosition(String themeType, String switchMode, String resumeMode) {
        if(themes == null) {
            return;
        }

        Log.i(TAG, "Skin::shopPosition position = "+switchMode);

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(item == null){
                    continue;
                }
                if(TextUtils.equals(item.id, "shop")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        ArrayList<String> waitShow = new ArrayList<String>();
        ArrayList<String> waitHide = new ArrayList<String>();

        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();

        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (TextUtils.equals(statItemEntity.id, switchMode)) {
                if (statItemEntity.exclude != null) {
                    waitHide.addAll(statItemEntity.exclude);
                }
            } else if (TextUtils.equals(statItemEntity.id, resumeMode)) { // 商店隐藏 为null 表示不做任何改变
                if (statItemEntity.exclude != null) {
                    waitShow.addAll(statItemEntity.exclude);
                }
            }
        }

        // If either side has no ids, no flag changes at all, not even the side that has ids.
        if(waitHide.isEmpty() || waitShow.isEmpty()){
            return ;
        }

        // Showing runs before hiding, so an id found in both lists ends up hidden.
        setSkinDisplyTableShowTrue(waitShow);
        setSkinDisplyTableShowFalse(waitHide);

    }
    private void leftShop(String themeType) {
        shopPosition(themeType, "LEFT", "RIGHT");
    }
    private void rightShop(String themeType) {
        shopPosition(themeType, "RIGHT", "LEFT");
    }

    /**
     * Under the "largeMap" stat, hides only the exclude ids of the item matching zoomMode and
     * stops at the first match.
     */
    private void largeMap(String themeType, String zoomMode, String fstShowMode, String sndShowMode) {

        if(themes == null) return;

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "largeMap")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        // 只把放大方向对应的皮肤隐藏
        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (TextUtils.equals(statItemEntity.id, zoomMode)) {
                if (statItemEntity.exclude != null) {
                    setSkinDisplyTableShowFalse(statItemEntity.exclude);
                }
                break;
            }
        }

    }
    // 大地图收起时恢复装备栏皮肤
    private void largeMapHide(String themeType, String zoomMode, String lastEquipment) {
        // Under the "largeMap" stat of the theme, the item for the side the map was zoomed on is
        // used. Its restore list for the current equipment side is shown again. The method returns
        // if that item has no restore block.
        if(themes == null) return;

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "largeMap")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (TextUtils.equals(statItemEntity.id, zoomMode)) {
                if (statItemEntity.restore == null) {
                    return;
                }
                if(TextUtils.equals(lastEquipment, "leftEquipment") && statItemEntity.restore.leftEquipment != null){
                    //原先设置可显示的装备皮肤从关闭状态转为可显示状态
                    setSkinDisplyTableShowTrue(statItemEntity.restore.leftEquipment);
                }else if(TextUtils.equals(lastEquipment, "rightEquipment") && statItemEntity.restore.rightEquipment != null){
                    //原先设置可显示的装备皮肤从关闭状态转为可显示状态
                    setSkinDisplyTableShowTrue(statItemEntity.restore.rightEquipment);
                }
                // After restoring a right-side zoom while the last attack mode is ADVANCED_FREE,
                // id 43 is kept hidden even if a restore list made it visible.
                if(TextUtils.equals(zoomMode, "RIGHT") && TextUtils.equals(skin_lastAttackMode, "ADVANCED_FREE")
                        && skinDisplayTable.containsKey("43")){
                    skinDisplayTable.get("43").show = false;
                }
                break;
            }
        }
    }
    /**
     * Restores only when both the previous map mode and the equipment side are known. For example,
     * a last mode of LEFT_ZOOMOUT with equipment RIGHT calls largeMapHide with "LEFT" and
     * "rightEquipment". A previous mode of HIDE restores nothing.
     */
    private void hideLargeMap(String themeType) {
        if(TextUtils.isEmpty(skin_lastMapMode) || TextUtils.isEmpty(skin_lastEquipment)){
            return;
        }
        if (TextUtils.equals(skin_lastMapMode, "LEFT_ZOOMOUT")) {
            if(TextUtils.equals(skin_lastEquipment, "LEFT")){
                largeMapHide(themeType, "LEFT", "leftEquipment");
            }else if(TextUtils.equals(skin_lastEquipment, "RIGHT")){
                largeMapHide(themeType, "LEFT", "rightEquipment");
            }
        } else if (TextUtils.equals(skin_lastMapMode, "RIGHT_ZOOMOUT")) {
            if(TextUtils.equals(skin_lastEquipment, "LEFT")){
                largeMapHide(themeType, "RIGHT", "leftEquipment");
            }else if(TextUtils.equals(skin_lastEquipment, "RIGHT")){
                largeMapHide(themeType, "RIGHT", "rightEquipment");
            }
        }
    }
    private void leftLargeMap(String themeType) {
        largeMap(themeType, "LEFT", "HIDE", "RIGHT");
    }
    private void rightLargeMap(String themeType) {
        largeMap(themeType, "RIGHT", "HIDE", "LEFT");
    }

    /**
     * Under the theme's "chat" stat, hides the exclude ids of the item also named "chat".
     */
    private void openChatWindow(String themeType) {
        if(themes == null) return;

        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "chat")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }


        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (TextUtils.equals(statItemEntity.id, "chat")) {
                if (statItemEntity.exclude == null) {
                    break;
                }
                setSkinDisplyTableShowFalse(statItemEntity.exclude);
                break;
            }
        }
    }
    // 聊天窗口关闭时恢复装备栏皮肤
    private void chatWindowClosed(String themeType, String lastEquipment) {
        // Shows the "chat" item's restore list for the equipment side, then keeps id 43 hidden
        // when the last attack mode is ADVANCED_FREE. There is no zoom condition here, unlike
        // largeMapHide.
        if(themes == null) return;
        SkinTheme.StatEntity stateEntry = null;
        Iterator<SkinTheme> iterator  = themes.iterator();
        while(iterator.hasNext()){
            SkinTheme theme = iterator.next();
            if(theme == null){
                continue;
            }
            if(!TextUtils.equals(theme.id, themeType)) {
                continue;
            }
            for (SkinTheme.StatEntity item : theme.stat) {
                if(TextUtils.equals(item.id, "chat")) {
                    stateEntry = item;
                    break;
                }
            }
            if (stateEntry != null) {
                break;
            }
        }

        if(stateEntry == null || stateEntry.list == null){
            return;
        }

        SkinTheme.StatItemEntity statItemEntity = null;
        Iterator<SkinTheme.StatItemEntity> statListIt = stateEntry.list.iterator();
        while (statListIt.hasNext()) {
            statItemEntity = statListIt.next();
            if (TextUtils.equals(statItemEntity.id, "chat")) {
                if (statItemEntity.restore == null) {
                    return;
                }
                if(TextUtils.equals(lastEquipment, "leftEquipment")) {
                    //原先设置可显示的装备皮肤从关闭状态转为可显示状态
                    setSkinDisplyTableShowTrue(statItemEntity.restore.leftEquipment);
                } else if(TextUtils.equals(lastEquipment, "rightEquipment")){
                    //原先设置可显示的装备皮肤从关闭状态转为可显示状态
                    setSkinDisplyTableShowTrue(statItemEntity.restore.rightEquipment);
                }
                if(TextUtils.equals(skin_lastAttackMode, "ADVANCED_FREE") && skinDisplayTable.containsKey("43")){
                    skinDisplayTable.get("43").show = false;
                }
                break;
            }
        }
    }
    private void closeChatWindow(String themeType) {
        // Any equipment value other than "LEFT", including null before the first equipment event,
        // restores the right-side list.
        if(TextUtils.equals(skin_lastEquipment, "LEFT")){
            chatWindowClosed(themeType, "leftEquipment");
        }else{
            chatWindowClosed(themeType, "rightEquipment");
        }
    }


    /**
     * For a registered id, the view follows the setting ball's visibility directly on the view
     * manager. The display flag is neither read nor changed.
     */
    private void showFloatBallSkinByParam(String params) {
        if (skinDisplayTable.containsKey(params)) {
            if (SettingManager.getInstance().isSettingBallShown()) {
                SkinViewManager.getInstance().showSkinView(params);
            } else {
                SkinViewManager.getInstance().hideSkinView(params);
            }
        }
    }
    /***********************************换肤阶段对算法集的处理************************************/
    private View.OnClickListener onSettingOnClickLisenter = new View.OnClickListener() {
        // Cycles the skin gold, pink, blue, silver and back to gold. Any unexpected value restarts
        // at gold. All views are then rebuilt for the new type.
        @Override
        public void onClick(View v) {

            if (TextUtils.equals(skin_type, SKIN_TYPE_GOLD)){
                skin_type = SKIN_TYPE_PINK;
            }else  if (TextUtils.equals(skin_type, SKIN_TYPE_PINK)){
                skin_type = SKIN_TYPE_BLUE;
            }else  if (TextUtils.equals(skin_type, SKIN_TYPE_BLUE)){
                skin_type = SKIN_TYPE_SILVER;
            }else{
                skin_type = SKIN_TYPE_GOLD;
            }

            switchSkinViewResources();
        }
    };

    // map处理
    private void handleMapByMode(String mode) {

        // The setting ball is hidden when the map is zoomed on the side opposite the equipment.
        // For example, LEFT_ZOOMOUT with equipment RIGHT hides it. Otherwise, including when
        // equipment is still null, the ball is shown.
        if(TextUtils.equals(mode, "LEFT_ZOOMOUT")) {
            leftLargeMap(skin_type); //左放大
            if (TextUtils.equals(skin_lastEquipment, "RIGHT")) {
                SettingManager.getInstance().hideSettingBall();
            } else {
                SettingManager.getInstance().showSettingBall();
            }
        } else if (TextUtils.equals(mode, "RIGHT_ZOOMOUT")) {
            rightLargeMap(skin_type);  //右放大
            if (TextUtils.equals(skin_lastEquipment, "LEFT")) {
                SettingManager.getInstance().hideSettingBall();
            } else {
                SettingManager.getInstance().showSettingBall();
            }
        } else {
            // hideLargeMap reads skin_lastMapMode, so it has to run before the new mode is stored
            // below.
            hideLargeMap(skin_type);
            SettingManager.getInstance().showSettingBall();
        }
        skin_lastMapMode = mode;
    }

    // 聊天窗口处理
    private void handleChatWindow(boolean isOpen) {
        // While the map is zoomed to the right, opening or closing chat changes neither flags nor
        // the ball here.
        if (TextUtils.equals(skin_lastMapMode, "RIGHT_ZOOMOUT")) {
            return;
        }

        if (isOpen) {
            openChatWindow(skin_type);
            SettingManager.getInstance().hideSettingBall();
        } else {
            closeChatWindow(skin_type);
            SettingManager.getInstance().showSettingBall();
        }
    }

    /**
     * The ball is positioned first. Shop flags are then applied, and the float window rule runs
     * last because it only hides ids, so the shop's show step cannot undo it.
     */
    private void handleQuipment(String equipment) {
        SettingManager.getInstance().updateSettingBallPositon(equipment);
        if (TextUtils.equals(equipment, "LEFT")) {
            leftShop(skin_type);
            leftFloatBallWindow(skin_type);
        } else {
            rightShop(skin_type);
            rightFloatBallWindow(skin_type);
        }
        skin_lastEquipment = equipment;
    }

    /**
     * The recorded mode is later read by largeMapHide and chatWindowClosed to decide whether id 43
     * stays hidden.
     */
    private void handleAttackMode(String mode) {
        if(TextUtils.equals(mode, "FREE")) {
            heroFreeAttackMode(skin_type);
        }else if (TextUtils.equals(mode, "ADVANCED_FREE")) {
            heroAdvancedFreeAttackMode(skin_type);
        }else {
            heroLockAttackMode(skin_type);
        }

        skin_lastAttackMode = mode;
    }



    // 初始化查表的时候，相应的挪动装备和攻击模式的皮肤
    private void handleEquipmentAndAttackMode(){
        // Replays the current config as if shop and attack events had just arrived, so the new
        // views start in the right state. A shop position other than left, including null, is
        // treated as RIGHT.
        RecognizeInfo shopPostion = mParent.getGameConfig().shopMenuPosition;
        if (GameStateConstant.GAME_SHOP_MENU_LEFT.equals(shopPostion)) {
            Log.i(TAG, "Skin::handleEquipmentAndAttackMode shopPostion = SHOP_MENU_POSITION_LEFT");
            handleQuipment("LEFT");
        } else {
            Log.i(TAG, "Skin::handleEquipmentAndAttackMode shopPostion = SHOP_MENU_POSITION_RIGHT");
            handleQuipment("RIGHT");
        }

        // Any attack mode other than free or advanced free, including null, is treated as LOCK,
        // matching onAttackMode.
        GameStateConstant.AttackMode attackMode = mParent.getGameConfig().attackMode;
        if(attackMode == GameStateConstant.AttackMode.MODE_FREE) {
            Log.i(TAG, "Skin::handleEquipmentAndAttackMode AttackMode = MODE_FREE");
            handleAttackMode("FREE");
        }else if(attackMode == GameStateConstant.AttackMode.MODE_ADVANCED_FREE) {
            Log.i(TAG, "Skin::handleEquipmentAndAttackMode AttackMode = MODE_ADVANCED_FREE");
            handleAttackMode("ADVANCED_FREE");
        }else {
            Log.i(TAG, "Skin::handleEquipmentAndAttackMode AttackMode = HERO_ATTACK_MODE_LOCK");
            handleAttackMode("LOCK");
        }
        //为悬浮球弄的特殊判断
        SettingManager.getInstance().showSettingBall();
    }

    // 组合 skinId 根据 skin_lastEquipment 决定显示的悬浮球皮肤
    private void handleFloatBallSkin(){
        // Equipment on the left drives the RIGHT_FLOAT_BALL_ID overlay. Any other value, including
        // null, drives LEFT_FLOAT_BALL_ID.
        if(TextUtils.equals(skin_lastEquipment, "LEFT")){
            showFloatBallSkinByParam(RIGHT_FLOAT_BALL_ID);
        }else{
            showFloatBallSkinByParam(LEFT_FLOAT_BALL_ID);
        }
    }
}
