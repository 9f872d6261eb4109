/*
 * Declares four score-ranking listeners; the two local variants receive a list of ScoreResult
 * entries and have no failure method, while the other two receive the whole ScoreDateMessage.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;

import java.util.List;

public interface ScoreRankCallback {

    interface ScoreRankInfo {
        /**
         * The error code comes with the success result as well as with the failure.
         */
        void onScoreRankList(ScoreDateMessage msg, int errorCode);

        void onScoreRankListFail(int errorCode);
    }

    interface ScoreLocalRankInfo {
        void onScoreRankLocalList(List<ScoreDateMessage.ScoreResult> msg);
    }

    interface ScoreUserRankInfo {
        void onScoreUserRankList(ScoreDateMessage msg);

        void onScoreUserRankListFail();
    }

    interface ScoreUserLocalRankInfo {
        void onScoreUserRankLocalList(List<ScoreDateMessage.ScoreResult> msg);
    }
}
