package com.raldelor.jiuban.ui.game;

import android.text.TextUtils;

import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Game groups and bound game accounts.
 *
 * <ul>
 * <li>Games: {@link #getGameList()} answers from the cache and fetches {@code game/list} once
 * when there is none ({@link GameGroupCallback.GameInfoResult}); {@link #getCurGame()} is the
 * listed game running in front.</li>
 * <li>Groups of a game, paged: {@code game/group/list} ({@link GameGroupCallback.GameGroupResult}).</li>
 * <li>Bound accounts: {@code game/bind/info} ({@link GameGroupCallback.GameBindInfoResult}),
 * Battle of Balls bind/update ({@code game/bind/bob}, {@code game/bind/bob/update}) and
 * Honor of Kings bind ({@code game/bind/wz}).</li>
 * </ul>
 */
public class GameGroupLogic extends BaseLogic {

    private static final String TAG = "GameGroupLogic";

    private static final int COUNT = 20;

    private List<GameGroupInfo.Game> gameList;
    private boolean gameListLoading = false;

    /** last listed game seen in front */
    private GameGroupInfo.Game curGame;

    private GameGroupInfo.GroupFilterMessage groupFilter;
    /** group list cursor of groupFilter's game */
    private String groupStart = "";

    private GameGroupInfo.BobBindInfo bobBindInfo;
    private GameGroupInfo.WZBindInfo wzBindInfo;

    @Override
    public void init() {
    }

    /**
     * @return the games, or null while they are being fetched (GameInfoResult follows)
     */
    public List<GameGroupInfo.Game> getGameList() {
        if (gameList == null) {
            queryGameList();
        }
        return gameList;
    }

    private void queryGameList() {
        if (gameListLoading) {
            return;
        }
        gameListLoading = true;
        Logger.info(TAG, "GameGroupLogic::queryGameList");
        new RequestBuilder<GameGroupInfo.GameListResult>()
                .addParams("_key", getKey())
                .url(getUrl("game/list"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String url, int code) {
                        Logger.error(TAG, "GameGroupLogic::queryGameList errMsg: " + errMsg);
                        gameListLoading = false;
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameInfoResult.class).onGameInfoFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<GameGroupInfo.GameListResult>() {
                    @Override
                    public void onSuccess(GameGroupInfo.GameListResult result, String url, int code) {
                        Logger.info(TAG, "GameGroupLogic::queryGameList success.");
                        gameListLoading = false;
                        gameList = result.getList() == null
                                ? new ArrayList<GameGroupInfo.Game>() : result.getList();
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameInfoResult.class).onGameInfoSuccess(gameList);
                    }
                })
                .build();
    }

    /**
     * @return the listed game whose app is in front; when none is, the last one that was; null
     * before any was seen
     */
    public GameGroupInfo.Game getCurGame() {
        String foregroundApp = ToolUtil.getForegroundApp(getContext());
        List<GameGroupInfo.Game> games = getGameList();
        if (games != null && !TextUtils.isEmpty(foregroundApp)) {
            for (GameGroupInfo.Game game : games) {
                if (TextUtils.equals(foregroundApp, game.getGamePackage())) {
                    curGame = game;
                    break;
                }
            }
        }
        return curGame;
    }

    /**
     * @return what to ask for the groups of this game
     */
    public GameGroupInfo.GroupFilterMessage getGameListMessage(GameGroupInfo.Game game) {
        return new GameGroupInfo.GroupFilterMessage(game == null ? 0 : game.getId());
    }

    public void queryFirstGameGroupInfo(GameGroupInfo.GroupFilterMessage filter) {
        groupFilter = filter;
        groupStart = "";
        queryGameGroupInfo(filter, "", true);
    }

    public void queryMoreGameGroupInfo() {
        if (groupFilter == null) {
            NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameGroupResult.class).onGameGroupMoreFailed();
            return;
        }
        queryGameGroupInfo(groupFilter, groupStart, false);
    }

    private void queryGameGroupInfo(final GameGroupInfo.GroupFilterMessage filter, String start, final boolean first) {
        Logger.info(TAG, "GameGroupLogic::queryGameGroupInfo game:%d start:%s", filter.getGameId(), start);
        new RequestBuilder<GameGroupInfo.GroupListResult>()
                .addParams("_key", getKey())
                .addParams("game_id", String.valueOf(filter.getGameId()))
                .addParams("start", start == null ? "" : start)
                .addParams("count", String.valueOf(COUNT))
                .url(getUrl("game/group/list"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String url, int code) {
                        Logger.error(TAG, "GameGroupLogic::queryGameGroupInfo errMsg: " + errMsg);
                        if (filter != groupFilter) {
                            return;
                        }
                        GameGroupCallback.GameGroupResult observer =
                                NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameGroupResult.class);
                        if (first) {
                            observer.onGameGroupFirstFailed();
                        } else {
                            observer.onGameGroupMoreFailed();
                        }
                    }
                })
                .successListener(new HttpSuccessEvent<GameGroupInfo.GroupListResult>() {
                    @Override
                    public void onSuccess(GameGroupInfo.GroupListResult result, String url, int code) {
                        // An answer for a game asked for before the current one is dropped.
                        if (filter != groupFilter) {
                            return;
                        }
                        groupStart = result.getStart();
                        List<GameGroupInfo.GroupEntity> list = result.getList() == null
                                ? new ArrayList<GameGroupInfo.GroupEntity>() : result.getList();
                        boolean hasMore = result.getMore() == 1;
                        GameGroupCallback.GameGroupResult observer =
                                NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameGroupResult.class);
                        if (first) {
                            observer.onGameGroupFirstSuccess(list, hasMore);
                        } else {
                            observer.onGameGroupMoreSuccess(list, hasMore);
                        }
                    }
                })
                .build();
    }

    /**
     * Loads the user's bound game accounts.
     */
    public void queryGameBindingInfo() {
        Logger.info(TAG, "GameGroupLogic::queryGameBindingInfo");
        new RequestBuilder<GameGroupInfo.GameBindInfo>()
                .addParams("_key", getKey())
                .url(getUrl("game/bind/info"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String url, int code) {
                        Logger.error(TAG, "GameGroupLogic::queryGameBindingInfo errMsg: " + errMsg);
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameBindInfoResult.class).onGameBindInfoFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<GameGroupInfo.GameBindInfo>() {
                    @Override
                    public void onSuccess(GameGroupInfo.GameBindInfo result, String url, int code) {
                        bobBindInfo = result.getBob();
                        wzBindInfo = result.getWz();
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.GameBindInfoResult.class).onGameBindInfoSuccess();
                    }
                })
                .build();
    }

    /**
     * Refreshes the bound Battle of Balls account ({@code game/bind/info}) without telling
     * observers; a failure keeps what is known.
     */
    public void queryBobUserList() {
        new RequestBuilder<GameGroupInfo.GameBindInfo>()
                .addParams("_key", getKey())
                .url(getUrl("game/bind/info"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String url, int code) {
                        Logger.error(TAG, "GameGroupLogic::queryBobUserList errMsg: " + errMsg);
                    }
                })
                .successListener(new HttpSuccessEvent<GameGroupInfo.GameBindInfo>() {
                    @Override
                    public void onSuccess(GameGroupInfo.GameBindInfo result, String url, int code) {
                        bobBindInfo = result.getBob();
                    }
                })
                .build();
    }

    public GameGroupInfo.BobBindInfo getBobBindInfo() {
        return bobBindInfo;
    }

    public void setBobBindInfo(GameGroupInfo.BobBindInfo bobBindInfo) {
        this.bobBindInfo = bobBindInfo;
    }

    public GameGroupInfo.WZBindInfo getWZBindInfo() {
        return wzBindInfo;
    }

    /**
     * @return whether a Battle of Balls account is bound (it has a nick)
     */
    public boolean isBobBind() {
        return bobBindInfo != null && !TextUtils.isEmpty(bobBindInfo.getNick());
    }

    /**
     * Binds a Battle of Balls account: its share url, player id and account nick.
     */
    public void bindBob(final String url, final String quid, final String account) {
        Logger.info(TAG, "GameGroupLogic::bindBob quid:%s", quid);
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("url", url == null ? "" : url)
                .addParams("quid", quid == null ? "" : quid)
                .addParams("account", account == null ? "" : account)
                .url(getUrl("game/bind/bob"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String u, int code) {
                        Logger.error(TAG, "GameGroupLogic::bindBob errMsg: " + errMsg);
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.BindBobResult.class).onBindBobFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String u, int code) {
                        GameGroupInfo.BobBindInfo info = new GameGroupInfo.BobBindInfo();
                        info.setUrl(url);
                        info.setNick(account);
                        try {
                            info.setQuid(Long.parseLong(quid));
                        } catch (NumberFormatException e) {
                            info.setQuid(0);
                        }
                        bobBindInfo = info;
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.BindBobResult.class).onBindBobSuccess();
                    }
                })
                .build();
    }

    /**
     * The bound Battle of Balls account changed its nick.
     */
    public void updaeBobInfo(final String url, final String account) {
        Logger.info(TAG, "GameGroupLogic::updaeBobInfo");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("url", url == null ? "" : url)
                .addParams("account", account == null ? "" : account)
                .url(getUrl("game/bind/bob/update"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String u, int code) {
                        Logger.error(TAG, "GameGroupLogic::updaeBobInfo errMsg: " + errMsg);
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.UpdateBobResult.class).onUpdateBobFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String u, int code) {
                        if (bobBindInfo == null) {
                            bobBindInfo = new GameGroupInfo.BobBindInfo();
                        }
                        bobBindInfo.setUrl(url);
                        bobBindInfo.setNick(account);
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.UpdateBobResult.class).onUpdateBobSuccess();
                    }
                })
                .build();
    }

    /**
     * Binds an Honor of Kings account id.
     */
    public void bindWZAccount(final String wid) {
        Logger.info(TAG, "GameGroupLogic::bindWZAccount");
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("wid", wid == null ? "" : wid)
                .url(getUrl("game/bind/wz"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String u, int code) {
                        Logger.error(TAG, "GameGroupLogic::bindWZAccount errMsg: " + errMsg);
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.BindWZResult.class).onBinddWZFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result, String u, int code) {
                        GameGroupInfo.WZBindInfo info = new GameGroupInfo.WZBindInfo();
                        info.setWid(wid);
                        wzBindInfo = info;
                        NotificationCenter.INSTANCE.getObserver(GameGroupCallback.BindWZResult.class).onBindWZSuccess();
                    }
                })
                .build();
    }
}
