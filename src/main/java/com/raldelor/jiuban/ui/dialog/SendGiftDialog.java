/*
 * Shows a gift's icon above a grid of send counts, and tapping a count sends that many of the gift
 * to one user, then closes the dialog. onCreateView binds the views, registers for notifications,
 * reads the gift and user from the builder and fills the grid from GiftLogic's cached count list.
 * The grid can be refilled later through OnSendGiftCount, or from resource arrays through
 * OnSendGiftCountFail. The observer registered on creation is removed in onDismiss.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.GiftCountList;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.widget.GiftCountGrid;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class SendGiftDialog extends BaseDialog implements GiftCallback.SendGiftCountInfo {
    private static final String TAG = "AddressDialog";
    ImageView icon;
    TextView name;
    TextView tips;
    TextView tips2;
    GiftCountGrid giftCountGrid;
    private Context mContext;

    private long mUID = 0;
    private Gift mGift;

    private GiftLogic giftLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_send_gift, view, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        inject(this, contentView);
        mContext = contentView.getContext();
        // Registers this dialog so the OnSendGiftCount callbacks can reach it, and onDismiss
        // removes it again, so the two calls must stay paired.
        NotificationCenter.INSTANCE.addObserver(this);
        giftLogic = AppLogic.INSTANCE.getLogic(GiftLogic.class);
        // Must run after inject, because it uses icon and giftCountGrid.
        initBuilder();
        // Runs even when initBuilder has dismissed the dialog. A null cached list leaves the grid
        // empty until a callback arrives.
        fillGiftCountData(giftLogic.getGiftCountList());
        return contentView;
    }

    private void initBuilder() {
        // With no builder, no grid click listener is set, so taps on counts do nothing.
        if (null == builder) {
            return;
        }
        mGift = ((Builder) builder).gift;
        mUID = ((Builder) builder).userId;
        // A user id of 0 counts as unset, so the dialog closes without showing the gift.
        if (mGift == null || mUID == 0) {
            dismiss();
            return;
        }
        ImageCache.getInstance().displayImage(mGift.getIcon(), icon);
        giftCountGrid.setGiftCountItemClickListener(new GiftCountGrid.OnGiftCountItemClickListener() {
            @Override
            public void onGiftCountItemClick(GiftCountList.GiftCountEntity entity) {
                // A caller-supplied listener replaces the direct send, so giftLogic.sendGift is
                // not called in that case and the caller must send the gift itself.
                if (((Builder) builder).onSendGiftListener != null)
                    ((Builder) builder).onSendGiftListener.onClick(mUID, mGift, entity.getCount());
                else {
                    giftLogic.sendGift(mUID, mGift.getGiftID(), entity.getCount());
                }
                // Closes after either path, so only one count can be sent per opening.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void fillGiftCountData(GiftCountList giftCountList) {
        // Null input leaves whatever the grid already shows.
        if (null == giftCountList) {
            return;
        }
        giftCountGrid.setItems(giftCountList.getList());
    }

    /**
     * build hands over the builder itself, and the dialog reads its fields only in onCreateView.
     * Setters called after build but before the view is created therefore still take effect.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<SendGiftDialog> {
        private Gift gift;
        private long userId;
        private OnSendGiftListener onSendGiftListener;

        @Override
        public SendGiftDialog build() {
            SendGiftDialog replyDialog = new SendGiftDialog();
            replyDialog.builder = this;
            return replyDialog;
        }

        public Builder setGift(Gift gift) {
            this.gift = gift;
            return this;
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOnSendGiftListener(OnSendGiftListener listener) {
            this.onSendGiftListener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    @Override
    public void OnSendGiftCount(GiftCountList giftCountList) {
        fillGiftCountData(giftCountList);
    }

    @Override
    public void OnSendGiftCountFail() {
        // Fallback list that pairs the two resource arrays by index. For example, values {1, 10}
        // and names {"a", "b"} give entries (1, "a") and (10, "b"). Any exception raised while
        // reading them is printed, and the grid is left as it was.
        GiftCountList giftCountList = new GiftCountList();
        List<GiftCountList.GiftCountEntity> allItems = new ArrayList<>();
        try {
            int[] countValues = getResources().getIntArray(R.array.send_gift_count_items);
            String[] countNames = getResources().getStringArray(R.array.send_gift_name_items);
            // The loop runs over the names array, so the values array needs at least as many
            // elements as the names array.
            for (int i = 0; i < countNames.length; i++) {
                GiftCountList.GiftCountEntity countEntity = new GiftCountList.GiftCountEntity();
                countEntity.setCount(countValues[i]);
                countEntity.setDesc(countNames[i]);
                allItems.add(countEntity);
            }
            giftCountList.setList(allItems);
            fillGiftCountData(giftCountList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the target user, the gift and the count the user tapped.
     */
    public interface OnSendGiftListener {
        void onClick(long userId, Gift gift, int giftCount);
    }
}
