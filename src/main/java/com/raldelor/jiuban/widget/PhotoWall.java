/*
 * Grid of profile photo thumbnails, four per row, that sets its own height so that every row shows
 * at once. The inner adapter owns the photo list, and the wall's methods read or change that list
 * and then refresh the whole grid. When isSelf is true and fewer than 8 photos are held, an extra
 * trailing cell lets the user add a photo. Before each draw, a listener in the layout manager
 * measures the first cell and sets the view's height to row height times row count. This needs the
 * view's layout params to be LinearLayout params.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Photo;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.ArrayList;
import java.util.List;

public class PhotoWall extends RecyclerView {

    private static final String TAG = "PhotoWall";
    /**
     * Created during field initialisation, before any constructor body runs, so init can pass it
     * to the layout manager.
     */
    private PhotosAdapter adapter = new PhotosAdapter();
    /**
     * Read by canAdd on every count and bind, so a change takes effect at the next refresh.
     */
    private boolean isSelf ;     //是否在查看自己的资料

    public PhotoWall(Context context) {
        super(context);
        init(context);
    }

    public PhotoWall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoWall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHasFixedSize(true);
        // Four columns. The layout manager also registers the pre-draw height listener on this
        // view.
        setLayoutManager(new MyGridLayoutManager(context, 4, adapter, PhotoWall.this));
        setAdapter(adapter);
        addItemDecoration(new MarginDecoration(context));
        notifyDataSetChanged();
    }

    public void addPhoto(Photo photo) {
        // Appends with no upper limit. Once isSelf is true and the count reaches 8, canAdd turns
        // false and the add cell is no longer counted.
        adapter.photoList.add(photo);
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list without a refresh, so a later notifyDataSetChanged or addPhoto is
        // needed to redraw the grid.
        adapter.photoList.clear();
    }
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * The new list is held by reference. The grid refreshes when the same list is passed again,
     * or when the size differs or some element differs by equals.
     */
    public void setItems(List<Photo> list) {
        List<Photo> listOld = adapter.photoList;
        adapter.photoList = list;
        // Comparing a list with itself finds no difference, so passing the same instance again
        // refreshes unconditionally. This covers edits made to that list in place.
        if (list == listOld || checkIsDataChanged(listOld)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Compares the adapter's new list with the old one index by index. For example, [A,B] against
     * [A,C] returns true at index 1, while equal sizes with equal elements return false.
     */
    private boolean checkIsDataChanged(List<Photo> listOld) {
        if (listOld.size() != adapter.photoList.size()) {
            return true;
        }
        for (int i = 0; i < adapter.photoList.size(); i++) {
            if (!adapter.photoList.get(i).equals(listOld.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects image URLs in list order and leaves out the add cell. The result is a new list, so
     * changing it does not affect the wall.
     */
    public ArrayList<String> getAllPhoto() {
        ArrayList<String> photos = new ArrayList<>();
        for (Photo photo : adapter.photoList) {
            photos.add(photo.getImg());
        }
        return photos;
    }

    /**
     * The position is an index into the photo list. The add cell's position is past the end, so
     * passing it throws IndexOutOfBoundsException.
     */
    public Photo getPhoto(int position) {
        return adapter.photoList.get(position);
    }

    /**
     * Refreshes the whole grid. No per-item notifications are used, so each change rebinds every
     * cell.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public OnPhotoItemClickListener getOnPhotoItemClickListener() {
        return adapter.getOnPhotoItemClickListener();
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
        adapter.setOnPhotoItemClickListener(onPhotoItemClickListener);
    }

    /**
     * 是否可以追加照片
     */
    public boolean canAdd() {
        return adapter.canAdd();
    }

    /**
     * Removes only the first photo whose id matches. The break right after the removal stops the
     * for-each loop before its iterator reaches the modified list, which could otherwise throw
     * ConcurrentModificationException. With no match, the list and grid stay untouched.
     */
    public void removePhoto(int id) {
        for (Photo p : adapter.photoList) {
            if(p.getPhotoID() == id) {
                adapter.photoList.remove(p);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public int photoSize() {
        return adapter.photoList.size();
    }

    /**
     * Replaces the first photo whose id matches, at the same index so the order is kept. The grid
     * refreshes only when there is a match.
     */
    public void replacePhoto(Photo photo) {
        for (int i = 0; i < photoSize(); i++) {
            if(adapter.photoList.get(i).getPhotoID() == photo.getPhotoID()) {
                adapter.photoList.remove(i);
                adapter.photoList.add(i, photo);
                notifyDataSetChanged();
                return;
            }
        }
    }


    class PhotosAdapter extends Adapter<PhotoHolder> {

        private List<Photo> photoList = new ArrayList<>();
        private OnPhotoItemClickListener photoItemClickListener = null;

        public OnPhotoItemClickListener getOnPhotoItemClickListener() {
            return photoItemClickListener;
        }

        public void setOnPhotoItemClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
            this.photoItemClickListener = onPhotoItemClickListener;
        }


        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_photos, parent, false);
            Logs.i(TAG, "onCreateViewHolder " + view.getClass());
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, final int position) {
            // When adding is allowed, the last position is the add cell. For example, 3 photos
            // give 4 items and position 3 shows the add icon.
            if(canAdd() && position == getItemCount() -1) {
                holder.avatar.setImageResource(R.drawable.icon_add_photo);
                // Holders are recycled, so a cell that showed a photo must lose its long-click
                // handler here.
                holder.avatar.setOnLongClickListener(null);
                holder.avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoItemClickListener != null) {
                            photoItemClickListener.onAddPhoto();
                        }
                    }
                });
            }else {
                Photo photo = photoList.get(position);
                // Asks for a 180x180 variant by appending a suffix, so .../p.jpg becomes
                // .../p.jpg_180x180.jpeg. URLs that contain one particular host are loaded
                // unchanged.
                ImageCache.getInstance().displayImage(photo.getImg()+(photo.getImg().indexOf("thirdwx.qlogo.cn") >= 0 ? "" : "_180x180.jpeg"), holder.avatar);
                // Photos with id -1 are shown but get no click handlers. The else branch clears
                // handlers left over from a recycled holder.
                if(photo.getPhotoID() != -1){
                    holder.avatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (photoItemClickListener != null) {
                                photoItemClickListener.onPhotoItemClick(holder.avatar, position);
                            }
                        }
                    });
                    holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (photoItemClickListener != null) {
                                photoItemClickListener.onPhotoItemLongClick(holder.avatar, position);
                            }
                            // Returning true consumes the long press, so a plain click does not
                            // also fire.
                            return true;
                        }
                    });
                } else {
                    holder.avatar.setOnClickListener(null);
                    holder.avatar.setOnLongClickListener(null);
                }
            }
        }

        private boolean canAdd() {
            // The add cell exists only on one's own wall with fewer than 8 photos. For example, 7
            // photos give 8 items, and 8 photos give 8 items with no add cell.
            return isSelf && photoList.size() < 8;
        }

        @Override
        public int getItemCount() {
            return canAdd() ? photoList.size() + 1 : photoList.size();
        }
    }

    /**
     * Positions passed here are indexes into the photo list. The add cell reports through
     * onAddPhoto instead.
     */
    public interface OnPhotoItemClickListener {
        void onAddPhoto();
        void onPhotoItemClick(View view,int position);
        void onPhotoItemLongClick(View view, int position);
    }


    class PhotoHolder extends ViewHolder {

        public ImageView avatar;

        public PhotoHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the avatar field from itemView through the holder's binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    class MarginDecoration extends ItemDecoration {

        private int margin;

        public MarginDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.pic_item_padding);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Each side gets the same margin, so neighbouring cells are 2 × margin apart and each
            // decorated height includes 2 × margin.
            outRect.set(margin, margin, margin, margin);
        }

    }

    class MyGridLayoutManager extends GridLayoutManager {

        PhotosAdapter adapter;
        ViewTreeObserver viewTreeObserver;
        ViewTreeObserver.OnPreDrawListener preDrawListener;

        public MyGridLayoutManager(Context context, int spanCount, PhotosAdapter adapter, final RecyclerView recyclerView) {
            super(context, spanCount);
            this.adapter = adapter;
            viewTreeObserver = recyclerView.getViewTreeObserver();
            // Recomputes the height before every draw and always lets the draw go ahead; a changed
            // height lays the list out again.
            viewTreeObserver.addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    calculateRecyclerViewFullHeight(recyclerView);
                    return true;
                }
            });
        }

        @Override
        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            // Removing before adding keeps a single registration across repeated attaches. Detach
            // removes it, so a detached wall does no height work.
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
            super.onDetachedFromWindow(view, recycler);
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        /**
         * Row height is the first child's decorated height, margins included. Rows are the item
         * count divided by the span count, rounded up: 5 items in 4 columns give 1 plus 1 for the
         * remainder, so 2 rows, and a 100 px row gives 200 px. Nothing happens until at least one
         * child is laid out.
         */
        private void calculateRecyclerViewFullHeight(RecyclerView recyclerView) {

            if (recyclerView.getChildAt(0) == null) {
                return;
            }

            int height = getDecoratedMeasuredHeight(recyclerView.getChildAt(0));
            int rowCount = adapter.getItemCount() / getSpanCount(); //获取行数
            if (adapter.getItemCount() % getSpanCount() > 0) {
                rowCount += 1;
            }

            // The cast needs params from a LinearLayout parent and throws ClassCastException
            // otherwise.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) recyclerView
                    .getLayoutParams();
            // Set only on a change: setLayoutParams asks for a new layout, whose draw comes back here.
            if (params.height != height * rowCount) {
                params.height = height * rowCount;
                recyclerView.setLayoutParams(params);
            }
        }

        TypedArray typedArray;
        Drawable mDivider;

    }

}
