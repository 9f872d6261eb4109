/*
 * Shows a list of menu entries in a centred dialog and reports which one was tapped. A Builder
 * collects the title, items, text gravity, request code and an optional click listener, and
 * build() hands itself to a new dialog. onCreateView reads that builder to fill a ListView. A tap
 * goes, with the request code and row index, to the builder's listener first, else to a parent
 * fragment or activity that implements OnContextMenuDialogItemClick, and the dialog then closes.
 */
package com.raldelor.jiuban.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.util.FunctionalUtil;
import com.raldelor.jiuban.ui.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * 对话框菜单
 */
public class ContextMenuDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private final static String KEY_REQUEST_CODE = "request_code";
    private final static String KEY_ITEMS = "items";
    private int requestCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a builder there is nothing to show, so the dialog closes itself and supplies no
        // view.
        if(getBuilder() == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.layout_context_menu_dialog_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_menus);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Only a null title hides the header; an empty string keeps it visible but blank.
        if(getBuilder().getTitle() == null) {
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getBuilder().getTitle());
        }
        BaseAdapter<Item> adapter = new BaseAdapter<Item>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null) {
                   convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_context_menu, parent, false);
                }
                Item item = getItem(position);
                TextView tvItem = (TextView) convertView.findViewById(R.id.tv_item);
                tvItem.setText(item.getTitle());
                // Every row uses the builder's gravity, which is Gravity.CENTER unless setGravity
                // changed it.
                tvItem.setGravity(getBuilder().gravity);

                // titleColor is passed to getColor, so it holds a color resource ID; 0 means none
                // was set and the row falls back to R.color.black.
                if(item.getTitleColor() != 0) {
                    tvItem.setTextColor(parent.getContext().getResources().getColor(item.getTitleColor()));
                } else {
                    tvItem.setTextColor(parent.getContext().getResources().getColor(R.color.black));
                }
                return convertView;
            }
        };

        ArrayList<Item> items = getBuilder().items;
        // Kept in a field because onItemClick reports it with each tap.
        requestCode = getBuilder().requestCode;
        // Items reach the adapter only when FunctionalUtil.empty judges the list non-empty;
        // otherwise the adapter keeps the contents it was created with.
        if(!FunctionalUtil.empty(items)) {
            adapter.setItems(items);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        final Dialog dialog = getDialog();
        // The window is pinned to the screen centre; this step is skipped when the fragment has no
        // dialog or window.
        if(dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return view;
    }

    /**
     * Casts the inherited builder field, which Builder.build() sets, to this dialog's Builder
     * type.
     */
    public Builder getBuilder() {
        return (Builder) builder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so position is the row index in the builder's list, not
        // Item.getPosition().
        Item item = (Item) parent.getAdapter().getItem(position);
        // Only the first matching receiver is told, in this order: builder listener, parent
        // fragment, activity. If none matches, the tap is not reported.
        if(getBuilder() != null && getBuilder().itemClick != null) {
            getBuilder().itemClick.onContextMenuDialogItemClick(requestCode, position, item);
        }else if(getParentFragment() != null && getParentFragment() instanceof OnContextMenuDialogItemClick) {
            ((OnContextMenuDialogItemClick)getParentFragment()).onContextMenuDialogItemClick(requestCode, position, item);
        }else if(getActivity() instanceof OnContextMenuDialogItemClick) {
            ((OnContextMenuDialogItemClick)getActivity()).onContextMenuDialogItemClick(requestCode, position, item);
        }
        // Closes after every tap, whether or not a receiver was found.
        dismissAllowingStateLoss();
    }

    /**
     * Holds the settings that onCreateView reads; each setter returns this so calls can be chained
     * before build().
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<ContextMenuDialog> {
        /**
         * Starts empty so addItem works at once; setItems swaps in the caller's list instead of
         * appending to it.
         */
        private ArrayList<Item> items = new ArrayList<>();
        private OnContextMenuDialogItemClick itemClick;
        private int gravity = Gravity.CENTER;

        public Builder addItem(Item item) {
            items.add(item);
            return this;
        }

        @Override
        public ContextMenuDialog build() {
            ContextMenuDialog dialog = new ContextMenuDialog();
            // The dialog keeps this builder by reference, so changes made to it before the view is
            // created still take effect.
            dialog.builder = this;
            return dialog;
        }

        /**
         * Wraps a plain title in an Item with position 0, no color and no data.
         */
        public Builder addItem(String item) {
          return addItem(new Item(item));
        }

        public Builder setItems(ArrayList<Item> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setItemClick(OnContextMenuDialogItemClick itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }



    /**
     * One menu row: a title, an optional color resource ID, and a caller-defined position and data
     * that the dialog only hands back in the click callback.
     */
    public static class Item {
        private String title;
        private int position;
        private int titleColor;
        private Object data;
        public Item(String title) {
            this.title = title;
        }

        public Item(String title, int position, Object data)  {
            this.title = title;
            this.position = position;
            this.data = data;
        }

        public Item(String title, int position, int titleColor) {
            this.title = title;
            this.position = position;
            this.titleColor = titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        /**
         * Writes title, position and titleColor in that order; data is not written.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(position);
            dest.writeInt(titleColor);
        }

        public int describeContents() {
            return 0;
        }
    }

    public interface OnContextMenuDialogItemClick {
        void onContextMenuDialogItemClick(int requestCode, int position, Item item);
    }

}
