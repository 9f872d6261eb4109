/*
 * Turns room score-board broadcasts into observer callbacks. onBroadCast acts only on command 13
 * while the inherited isEnable flag is set, parses the JSON body into a ScoreDateMessage and
 * passes it to handleRoomScoreBoard, which notifies the ScoreRankInfo observer looked up in
 * NotificationCenter. init and release do nothing.
 */
package com.raldelor.jiuban.ui.room.logic.addons;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

/**
 * 房间积分榜模块
 */
public class ScoreBoardModule extends BaseAddOnModule {

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onBroadCast(int cmd, String jsonContent) {
        // 13: 房间积分榜广播
        if(isEnable && cmd == 13){
            handleRoomScoreBoard(JsonUtils.JsonToObject(jsonContent, ScoreDateMessage.class));
        }
    }

    //处理房间积分榜
    private void handleRoomScoreBoard(ScoreDateMessage message) {
        // An empty rank list is reported as a failure carrying only the status; a non-empty list
        // goes out together with the whole message.
        if(!message.getRanks().isEmpty()){
            NotificationCenter.INSTANCE.getObserver(ScoreRankCallback.ScoreRankInfo.class).onScoreRankList(message,message.getStatus());
        }else{
            NotificationCenter.INSTANCE.getObserver(ScoreRankCallback.ScoreRankInfo.class).onScoreRankListFail(message.getStatus());
        }
    }

}
