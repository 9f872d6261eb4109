/*
 * Asks the server for one user's score-board rank and hands the parsed ScoreDateMessage to the
 * observer registered for ScoreRankCallback.ScoreUserRankInfo. A network or parse failure reaches
 * that same observer through its failure method instead, so callers must register the observer
 * before calling. init has no setup to do.
 */
package com.raldelor.jiuban.logic.social;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;

public class ScoreRanLogic extends BaseLogic {

    /**
     * The request carries getKey() and the user id as text, for example userId 42 becomes "42".
     * Exactly one of the two observer methods fires per call.
     */
    public void queryUserScoreRankInfo(int userId){
        HttpManager.request(new GsonRequest.RequestBuilder<ScoreDateMessage>()
                .clazz(ScoreDateMessage.class)
                .addParams("_key", getKey())
                .addParams("userid", String.valueOf(userId))
                .url(getUrl("/scoreboard/rank"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
            NotificationCenter.INSTANCE.getObserver(ScoreRankCallback.ScoreUserRankInfo.class).onScoreUserRankListFail();
                    }
                })
                .successListener(new Response.Listener<ScoreDateMessage>() {
                    @Override
                    public void onResponse(ScoreDateMessage userRankMessage) {
                        NotificationCenter.INSTANCE.getObserver(ScoreRankCallback.ScoreUserRankInfo.class).onScoreUserRankList(userRankMessage);
                    }
                }).build());
    }

    @Override
    public void init() {

    }
}
