/*
 * Shows the fragment store: the account's fragment and diamond counts, a list of products and an
 * action-bar image made by tiling one bitmap across the screen width. onCreateView binds the
 * views, sets up the list with a layout manager that sizes it to all its rows, and then asks
 * SuipianLogic for both the counts and the products. The results come back through the
 * SuipianCallback methods the fragment implements, filling the two labels and the adapter. Tapping
 * a product shows a toast, and the options menu opens the charge screen.
 */
package com.raldelor.jiuban.ui.game.wangzhe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.SuipianInfo;
import com.raldelor.jiuban.logic.SuipianLogic;
import com.raldelor.jiuban.logic.callback.SuipianCallback;
import com.raldelor.jiuban.ui.adapter.SuipianAdapter;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class SuipianStoreFragment extends ActionBarFragment implements SuipianCallback, SuipianCallback.SuipianCount, SuipianCallback.SuipianProduct  {

    private static final String TAG = "SuipianStoreFragment";

    TextView tvSuipian;
    TextView tvDiamond;

    TextView tvTitle;
    RecyclerView productList;
    TextView tvSuipianTips;
    ImageView ivActionbarBG;

    private SuipianLogic suipianLogic;
    /**
     * Created with the fragment, so items set by a product callback go into the adapter that the
     * list is already using.
     */
    private SuipianAdapter adapter = new SuipianAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suipian_info, container, false);
        setTitle(R.string.suipian_store);
        inject(this, view);
        setHasOptionsMenu(true);
        suipianLogic = getLogic(SuipianLogic.class);
        productList.setAdapter(adapter);
        // The custom manager reports a height that covers every row, since nested scrolling is
        // turned off below.
        productList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        productList.setNestedScrollingEnabled(false);
        tvTitle.setText(R.string.suipian_get_title);
        tvSuipianTips.setText(Html.fromHtml(getString(R.string.suipian_store_tips)));

        // The cast requires bg_status_bar_store to resolve to a bitmap drawable; any other
        // drawable type throws ClassCastException here.
        Drawable drawable = getResources().getDrawable(R.drawable.bg_status_bar_store);
        BitmapDrawable bd = (BitmapDrawable) drawable;
        // The background is tiled to the full screen width in pixels rather than stretched.
        Bitmap bit = createRepeater(BasicUiUtils.getScreenPixWidth(getContext()), bd.getBitmap());

        ivActionbarBG.setImageBitmap(bit);

        // Both requests are made on each onCreateView, after the views they fill are bound.
        suipianLogic.initSuipianCountInfo();
        suipianLogic.initSuipianProductInfo();
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share_buy_diamond, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the buy-diamond item; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_buy_diamond) {
            UIHelper.startChargeInfoActivity(getContext());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProductItemClick(SuipianInfo.SuipianStoreInfo item) {
        // The toast reads "兑换<count>万能碎片" using the item's count.
        ToastHelper.toastBottom(getContext(), String.format("兑换%d万能碎片", item.getCount()));
    }

    private void fillAccountInfo(SuipianInfo.SuipianCount item){
        // A null count leaves both labels showing their previous text.
        if(item == null)
        {
            return;
        }
        tvSuipian.setText(String.valueOf(item.getSkin()));
        tvDiamond.setText(String.valueOf(item.getDiamond()));

    }

    @Override
    public void onSuipianCountSuccess(SuipianInfo.SuipianCount item) {
        fillAccountInfo(item);
    }

    @Override
    public void onSuipianCountFailed() {

    }

    @Override
    public void onSuipianProductSuccess(SuipianInfo.SuipianStoreResult result) {
        adapter.setItems(result.getList());
    }

    @Override
    public void onSuipianProductFailed() {

    }

    // 将图片横向平铺到指定宽度
    private Bitmap createRepeater(int totalWidth,Bitmap data)
    {
        // Ceiling division: with totalWidth 1080 and a 100 px tile, count is (1080+99)/100 = 11,
        // so the last tile at left 1000 is clipped to 80 px by the bitmap edge.
        int count = (totalWidth+data.getWidth()-1)/data.getWidth();
        // The output is as tall as one tile and exactly totalWidth wide, so tiles past the width
        // are cut off rather than widening it.
        Bitmap bitmap = Bitmap.createBitmap(totalWidth,data.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);//初始化画布

        for (int idx=0; idx<count; ++idx) {//居左
            int left = idx * data.getWidth();
            int top = 0;
            canvas.drawBitmap(data, left, top, null);
        }
        return bitmap;
    }


    /**
     * Measures the list as the first row's height times the item count, so it assumes every row is
     * as tall as row 0.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                              int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            try {
                // getViewForPosition throws when there are no items; the catch then keeps the size
                // the superclass already measured.
                View view = recycler.getViewForPosition(0);
                if(view != null) {
                    // Zero extra width and height are reserved, so the child is measured with only
                    // the manager's own decoration and padding rules.
                    measureChild(view, 0, 0);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    // Example: 5 items with a 120 px first row give a height of 600 px, while the
                    // width stays the size from the width spec.
                    int measuredHeight = view.getMeasuredHeight() * getItemCount();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
