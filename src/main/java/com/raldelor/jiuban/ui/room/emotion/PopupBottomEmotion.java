/*
 * Bottom popup that hosts an EmotionPanelView. When constructed, it registers with
 * NotificationCenter, gets the EmotionLogic instance from AppLogic and fills the panel with
 * whatever emotions that returns. onEmotionInfoSuccess refills the panel from the same source, and
 * dismiss unregisters from NotificationCenter. Item clicks are passed straight through to the
 * panel.
 */
package com.raldelor.jiuban.ui.room.emotion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.raldelor.jiuban.api.bean.AnimEmotion.EmotionEntity;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.EmotionLogic;
import com.raldelor.jiuban.logic.callback.EmotionCallback;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;

public class PopupBottomEmotion extends PopupBottomWindow implements EmotionCallback{

    private static final String TAG = "PopupBottomEmotion";
    Context mContext;

    private EmotionPanelView emotionView = null;
    EmotionLogic emotionLogic;

    public PopupBottomEmotion(Context context, @NonNull View parent) {
        super(context, parent);
        init(context);
    }

    private void init(Context context) {
        Logger.info(TAG, "PopupBottomEmotion::init");
        this.mContext = context;
        NotificationCenter.INSTANCE.addObserver(this);
        emotionView = new EmotionPanelView(context);
        emotionLogic = AppLogic.INSTANCE.getLogic(EmotionLogic.class);
        // Loading happens in the constructor, so the panel starts empty if EmotionLogic returns
        // null; a later success callback then fills it.
        fillEmotionData(emotionLogic.getEmotions());
    }

    private void fillEmotionData(ArrayList<EmotionEntity> emotions) {
        // A null list leaves the panel's current contents unchanged instead of clearing them.
        if (emotions == null) {
            return;
        }
        emotionView.setEmotions(emotions);
    }

    @Override
    public void show() {
        try {
            // The content view is set again on every show; any exception from setting it or
            // showing is printed and not rethrown.
            super.setContentView(emotionView);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public void setOnEmotionItemClickListener(EmotionGrid.OnEmotionItemClickListener listener) {
        emotionView.setOnEmotionItemClickListener(listener);
    }

    @Override
    public void onEmotionInfoFailed() {
        Logger.error(TAG, "PopupBottomEmotion::onEmotionInfoFailed");
    }

    @Override
    public void onEmotionInfoSuccess() {
        Logger.info(TAG, "PopupBottomEmotion::onEmotionInfoSuccess");
        fillEmotionData(emotionLogic.getEmotions());
    }
}
