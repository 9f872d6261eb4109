/*
 * Shows a province wheel and a city wheel in a dialog and reports the chosen pair through the
 * builder's positive listener. onCreateView inflates the layout, loads address data through
 * AddressUtil, fills both wheels in initWheels, then applies the builder's texts and click
 * handlers. strProvince and strCity hold the current selection and are kept up to date by the
 * wheel listeners. Changing the province replaces the city list and resets the city to its first
 * entry. setTextviewSize restyles the built item views so the selected one stands out.
 */
package com.raldelor.jiuban.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.util.AddressUtil;
import com.raldelor.jiuban.widget.wheel.AbstractWheelTextAdapter;
import com.raldelor.jiuban.widget.wheel.OnWheelChangedListener;
import com.raldelor.jiuban.widget.wheel.OnWheelScrollListener;
import com.raldelor.jiuban.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressDialog extends BaseDialog {


    private static final String TAG = "AddressDialog";

    private TextView tvTitle, tvOK, tvCancel;
    private WheelView wvProvince;
    private WheelView wvCity;
    private AddressTextAdapter provinceAdapter;
    private AddressTextAdapter cityAdapter;
    private Context mContext;
    private List<String> arrProvinces = new ArrayList<String>();
    private List<String> arrCitys = new ArrayList<String>();
    /**
     * Current selection, handed to the positive listener when OK is tapped; both start as the
     * first province and that province's first city.
     */
    private String strProvince;
    private String strCity;
    /**
     * Text sizes for the selected item and for all others, passed to every adapter and used by
     * setTextviewSize.
     */
    private int maxSize = 18, minSize = 16;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile_address, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        mContext = view.getContext();
        tvTitle = (TextView) view.findViewById(R.id.tv_share_title);
        wvProvince = (WheelView) view
                .findViewById(R.id.wv_address_province);
        wvCity = (WheelView) view.findViewById(R.id.wv_address_city);
        tvOK = (TextView) view.findViewById(R.id.btn_sure);
        tvCancel = (TextView) view
                .findViewById(R.id.btn_cancel);
        // Must run before initWheels, which reads the province names and the province-to-cities
        // map from AddressUtil.
        AddressUtil.init(mContext);

        initWheels();

        // With a null builder the layout's own texts stay and neither button gets a click handler
        // here; otherwise builder is cast to AddressDialog.Builder, the type whose build() sets
        // it.
        if (builder != null) {

            if (!TextUtils.isEmpty(builder.getTitle())) {
                tvTitle.setText(builder.getTitle());
            }
            if (!TextUtils.isEmpty(((Builder) builder).getPositiveButtonText())) {
                tvOK.setText(((Builder) builder).getPositiveButtonText());
            }
            if (!TextUtils.isEmpty(((Builder) builder).getNegativeButtonText())) {
                tvCancel.setText(((Builder) builder).getNegativeButtonText());
            }

            // Without a positive listener the OK button gets no handler here, so tapping it
            // neither reports nor calls onDismiss.
            if (((Builder) builder).getPositiveButtonListener() != null) {

                // The callback receives strProvince and strCity as they stand at tap time, and
                // onDismiss is called only after it returns.
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Builder) builder).getPositiveButtonListener().onClick(strProvince, strCity);
                        onDismiss(getDialog());
                    }
                });
            }
            if (((Builder) builder).getNegativeButtonListener() != null) {
                // The negative listener is given this dialog and 0 as its which argument, then
                // onDismiss follows as for OK.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Builder) builder).getNegativeButtonListener().onClick(getDialog(), 0);
                        onDismiss(getDialog());
                    }
                });
            }
        }
        return view;
    }


    /**
     * 初始化控件
     */
    private void initWheels() {
        arrProvinces = Arrays.asList(AddressUtil.getmProvinceDatas());
        // Both wheels start at index 0, the first province and its first city; an empty province
        // array makes this line throw before any wheel is set up.
        arrCitys = Arrays.asList(AddressUtil.getmCitisDatasMap().get(AddressUtil.getmProvinceDatas()[0]));
        strProvince = arrProvinces.get(0);
        strCity = arrCitys.get(0);
        provinceAdapter = new AddressTextAdapter(mContext, arrProvinces, 0, maxSize, minSize);
        cityAdapter = new AddressTextAdapter(mContext, arrCitys, 0, maxSize, minSize);
        wvProvince.setVisibleItems(5);
        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setCurrentItem(0);
        wvCity.setVisibleItems(5);
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setCurrentItem(0);
        setTextviewSize(strProvince, provinceAdapter);
        setTextviewSize(strCity, cityAdapter);


        // Each province change gives the city wheel a fresh adapter for that province's cities and
        // moves it to index 0, resetting strCity to the new first city. cityAdapter is reassigned
        // rather than updated, and the city listeners read that field, so they pick up the new
        // list.
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) provinceAdapter
                        .getItemText(wheel.getCurrentItem());
                strProvince = currentText;
                setTextviewSize(currentText, provinceAdapter);
                arrCitys = Arrays.asList(AddressUtil.getmCitisDatasMap().get(
                        currentText));
                cityAdapter = new AddressTextAdapter(mContext, arrCitys, 0, maxSize, minSize
                );
                strCity = arrCitys.get(0);
                wvCity.setVisibleItems(5);
                wvCity.setViewAdapter(cityAdapter);
                wvCity.setCurrentItem(0);
            }
        });

        // Repeats the selection update once scrolling stops, so the styling matches the item the
        // wheel settled on.
        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 在滚动完成后要做的事情
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                strProvince = currentText;
                setTextviewSize(currentText, provinceAdapter);
            }
        });


        // City changes only update strCity and the styling; the city list itself is replaced only
        // by the province listener.
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter
                        .getItemText(wheel.getCurrentItem());
                strCity = currentText;
                setTextviewSize(currentText, cityAdapter);
            }
        });

        wvCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // 在滚动完成后要做的事情
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                strCity = currentText;
                setTextviewSize(currentText, cityAdapter);
            }
        });
    }


    /**
     * 更改选中的效果
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        // Views are matched to the selection by their text, not by index: every item view the
        // adapter has built whose text equals curriteItemText gets maxSize and black, the rest get
        // minSize and the lighter color. Two items with the same name are both styled as selected,
        // and a null curriteItemText throws NullPointerException.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxSize);
                // Colors are set only while the fragment is attached, because
                // Fragment.getResources throws otherwise; sizes change either way.
                if (isAdded()) {
                    textvew.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                textvew.setTextSize(minSize);
                if (isAdded()) {
                    textvew.setTextColor(getResources().getColor(R.color.color_black_light));
                }
            }
        }
    }


    /**
     * 适配器
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        /**
         * Strings shown on the wheel; an index into this list is the wheel's item index.
         */
        List<String> list;

        protected AddressTextAdapter(Context context, List<String> list,
                                     int currentItem, int maxsize, int minsize) {
            // Item views are inflated from R.layout.item_address, and R.id.tempValue in that
            // layout is registered through setItemTextResource.
            super(context, R.layout.item_address, 0, currentItem,
                    maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with an empty string turns a null entry into the text "null" instead
            // of throwing.
            return list.get(index) + "";
        }

    }

    public interface AddressInfoListener {
        void onClick(String province, String city);
    }

    public static class Builder extends BaseDialog.Builder<Builder> implements IBuildListener<AddressDialog> {

        private String mPositiveButtonText;
        private AddressInfoListener mPositiveButtonListener;
        private String mNegativeButtonText;
        private DialogInterface.OnClickListener mNegativeButtonListener;

        @Override
        public AddressDialog build() {
            // Links the new dialog to this builder, since onCreateView reads the texts and
            // listeners from it.
            AddressDialog dialog = new AddressDialog();
            dialog.builder = this;
            return dialog;
        }

        /**
         * A null listener leaves OK without a handler in onCreateView, and empty or null text
         * keeps the layout's label.
         */
        public Builder setPositiveButton(String positiveButtonText, AddressInfoListener onClickListener) {
            this.mPositiveButtonText = positiveButtonText;
            this.mPositiveButtonListener = onClickListener;
            return this;
        }


        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener onClickListener) {
            this.mNegativeButtonText = negativeButtonText;
            this.mNegativeButtonListener = onClickListener;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }


        public String getPositiveButtonText() {
            return mPositiveButtonText;
        }


        public String getNegativeButtonText() {
            return mNegativeButtonText;
        }


        public AddressInfoListener getPositiveButtonListener() {
            return mPositiveButtonListener;
        }

        public DialogInterface.OnClickListener getNegativeButtonListener() {
            return mNegativeButtonListener;
        }
    }


}
