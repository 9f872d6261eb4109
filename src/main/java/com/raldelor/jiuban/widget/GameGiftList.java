/*
 * Shows game gift packs as a list that does not scroll on its own and takes the height of all its
 * rows. Callers fill it through addItem, clear or setItems, each ending in a full refresh, and the
 * adapter shows no more entries than GameGiftPackLogic.getShownCount allows. Each row gets a
 * title, up to two item icons and the item names one per line. Its button sends the row's info to
 * the GameGiftPackClick observer from NotificationCenter. The layout manager sizes the list as the
 * first row's height times the shown count, so rows are taken to be equally tall.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.GameGiftPackInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.logic.callback.GameGiftPackCallback;
import com.galnoro.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class GameGiftList extends RecyclerView{
    private static final String TAG = "GameGiftList";
    private GameGiftAdapter adapter = new GameGiftAdapter();
    private GameGiftPackLogic giftPackLogic;
    public GameGiftList(Context context) {
        super(context);
        init(context);
    }

    public GameGiftList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameGiftList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Looked up before the adapter is attached, because the adapter's getItemCount reads
        // getShownCount from it.
        giftPackLogic = AppLogic.INSTANCE.getLogic(GameGiftPackLogic.class);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        setLayoutManager(new LevelLinearLayoutManager(context));
        setAdapter(adapter);
        notifyDataSetChanged();
    }


    /**
     * Appends to the adapter's list, which after setItems is the caller's own list, so the caller
     * sees the new entry too.
     */
    public void addItem(GameGiftPackInfo.AppGiftInfo info){
        adapter.datas.add(info);

        notifyDataSetChanged();
    }
    public void clear(){
        adapter.datas.clear();

        notifyDataSetChanged();
    }

    /**
     * The adapter keeps the given list itself, not a copy. The previously held list, if it is a
     * different instance, is emptied first, which also empties it for any caller still holding it.
     */
    public void setItems(List<GameGiftPackInfo.AppGiftInfo> infos){
        // Passing the list already held skips the clear, which would otherwise empty the very list
        // being set.
        if (adapter.datas != infos) {
            adapter.datas.clear();
        }
        adapter.datas = infos;

        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the shown count, capped by getShownCount, not the number of stored entries.
     */
    public int Size(){
        return adapter.getItemCount();
    }

    class LevelLinearLayoutManager extends LinearLayoutManager{
        public LevelLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            // Size the list to the first item's height times the item count.
            try{
                // With no items this call throws, and the catch below keeps the size from
                // super.onMeasure. Example: a 120 px first row and 3 shown items give 360 px, at
                // the full width the spec allows.
                View view = recycler.getViewForPosition(0);
                if(view != null){
                    measureChild(view, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight();
                    setMeasuredDimension(measuredWidth,measuredHeight*getItemCount());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    class GameGiftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_icon_01)
        ImageView ivIcon01;
        @BindView(R.id.iv_icon_02)
        ImageView ivIcon02;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.btn_get_gift)
        TextView btnGetGift;

        public GameGiftHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GameGiftAdapter extends RecyclerView.Adapter<GameGiftHolder>{
        private List<GameGiftPackInfo.AppGiftInfo> datas = new ArrayList<>();


        public GameGiftAdapter() {
        }

        @Override
        public GameGiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_gift_pack_list, parent, false);
            return new GameGiftHolder(v);
        }

        @Override
        public void onBindViewHolder(GameGiftHolder holder, int position) {
            // A null entry returns before any view is set, so a recycled row keeps whatever the
            // last bound entry put in it.
            final GameGiftPackInfo.AppGiftInfo info = datas.get(position);
            if(info == null){
                return;
            }
            holder.tvTitle.setText(info.getTitle());
            List<GameGiftPackInfo.GiftItemEntity> items = info.getList();
            int size = items.size();
            // Only the first two items supply icons. Example: one item loads icon 1 and clears
            // icon 2, and no items clear both, so recycled rows drop stale images.
            int limit = Math.min(size, 2);
            for (int i = 0; i < limit; i++){
                GameGiftPackInfo.GiftItemEntity entity = items.get(i);
                if(i == 0){
                    ImageCache.getInstance().displayImage(entity.getIcon(), holder.ivIcon01);
                }else{
                    ImageCache.getInstance().displayImage(entity.getIcon(), holder.ivIcon02);
                }
            }
            if (limit < 1) {
                holder.ivIcon01.setImageDrawable(null);
            }
            if (limit < 2) {
                holder.ivIcon02.setImageDrawable(null);
            }
            // Joins every item name with a newline after it, then drops the final one: names A and
            // B build A, newline, B, newline, which is trimmed to A, newline, B. With no items the
            // string stays empty and the trim is skipped.
            String strList = "";
            for (GameGiftPackInfo.GiftItemEntity item : items){
                strList += item.getName() +'\n';
            }
            if (strList.length() > 0) {
                strList = strList.substring(0, strList.length()-1);
            }
            holder.tvContent.setText(strList);

            // A new listener is set on each bind, capturing this row's info so a recycled button
            // never reports an earlier row.
            holder.btnGetGift.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationCenter.INSTANCE.getObserver(GameGiftPackCallback.GameGiftPackClick.class).onGetGiftPackClicked(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: a shown count of 3 with 5 entries shows 3 rows, while the same count with 2
            // entries shows 2.
            return Math.min(giftPackLogic.getShownCount(), datas.size());
        }

    }
}
