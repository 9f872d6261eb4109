/*
 * A singleton that takes the current foreground package, notifies the registered visibility
 * listeners, the keep-alive window and the gift logic, and reports whether that package is in the
 * game list. upadteVisible drives one pass: it reads the foreground app through ToolUtil, hands it
 * to KeepALiveWnd and then to isGameListExist. isGameListExist stores it in lastPkg so that the
 * next call can detect the user leaving one particular game.
 */
package com.raldelor.jiuban.ui.miniRoom;

import android.content.Context;
import android.text.TextUtils;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.raldelor.jiuban.ui.miniRoom.common.IUpdateVisibleListener;
import com.raldelor.jiuban.ui.miniRoom.common.KeepALiveWnd;
import com.raldelor.jiuban.ui.miniRoom.wz.BindWzView;
import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MiniCenter {
    private static MiniCenter instance;
    private Context mContext;
    private GameGroupLogic gameGroupLogic;
    /**
     * The foreground package from the previous isGameListExist call. It starts empty, so the first
     * call cannot trigger the gift check.
     */
    private String lastPkg = "";

    /**
     * Holds the two listeners added in the constructor. Each of them gets every foreground package
     * passed to isGameListExist.
     */
    private List<IUpdateVisibleListener> mTipsList;

    public static MiniCenter getInstance() {
        if (instance == null) {
            synchronized (MiniCenter.class) {
                if(instance == null){
                    instance = new MiniCenter();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "MiniCenter";

    public MiniCenter() {
        mTipsList = new ArrayList<IUpdateVisibleListener>();
        mContext = CRApplication.getAppContext();
        gameGroupLogic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);
        mTipsList.add(BindWzView.getInstance());
        mTipsList.add(BindBobView.getInstance());
    }

    public String getForegroundApp(){
        return ToolUtil.getForegroundApp(mContext);
    }

    /**
     * This is more than a lookup: every listener gets onVisibleUpdate and lastPkg is overwritten.
     * A call from MiniChatRoom.resetGameView therefore also counts as a visibility pass.
     */
    public boolean isGameListExist(String foregroundApp){
        List<GameGroupInfo.Game> games = gameGroupLogic.getGameList();
        for(IUpdateVisibleListener tips : mTipsList){
            tips.onVisibleUpdate(foregroundApp);
        }
        // The gift check runs only on the transition away from one fixed package. For example,
        // previous fixed and now another gives a check, while previous fixed and now fixed gives
        // none.
        if(TextUtils.equals(lastPkg, "com.tencent.tmgp.sgame")
           && !TextUtils.equals(foregroundApp,"com.tencent.tmgp.sgame")){
            AppLogic.INSTANCE.getLogic(GameGiftPackLogic.class).checkTodayGift();
        }
        lastPkg = foregroundApp;
        if(games != null){
            for(GameGroupInfo.Game game : games){
                if(TextUtils.equals(foregroundApp, game.getGamePackage())){
                    // Entries with an empty package never match, even when the foreground argument
                    // is also empty.
                    if(!TextUtils.isEmpty(game.getGamePackage())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void upadteVisible() {
        String foregroundApp = getForegroundApp();
        // An empty or null foreground package ends the pass, so neither the keep-alive window, the
        // listeners nor lastPkg change.
        if(TextUtils.isEmpty(foregroundApp)){
            return;
        }
        KeepALiveWnd.getInstance().updateVisible(foregroundApp);
        isGameListExist(foregroundApp);
    }

}
