/*
 * Shows a closable panel with the diamonds received today and, only when the count is positive,
 * the amount for tomorrow. newInstance puts both counts into fields and the argument bundle, and
 * onCreate reads them back from the bundle so they survive recreation. If no listener was passed
 * in, onCreate uses the parent fragment, or failing that the activity. onCreateView binds the
 * views, then fills them. The close button hides the root view and calls onHide.
 */
package com.raldelor.jiuban.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.log.Logger;

public class DiamondEffectFragment extends Fragment {
    private static final String TAG = "DiamondEffectFragment";
    TextView tvTitle;
    TextView tvBody;
    Unbinder unbinder;
    private boolean hasInject = false;
    private int today;
    private int tomorrow;
    private OnHideListener listener;
    /**
     * The listener is kept only in a field, not in the bundle, so after recreation it is null
     * until onCreate looks one up.
     */
    public static DiamondEffectFragment newInstance(int today ,int tomorrow, OnHideListener listener) {
        DiamondEffectFragment fragment = new DiamondEffectFragment();
        fragment.listener = listener;
        fragment.today = today;
        fragment.tomorrow = tomorrow;
        Bundle args = new Bundle();
        args.putInt("today", today);
        // The key "tommow" must match the one read in onCreate, or tomorrow falls back to its
        // field value.
        args.putInt("tommow", tomorrow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field values serve as defaults if a key is missing from the bundle.
            today = args.getInt("today", today);
            tomorrow = args.getInt("tommow", tomorrow);
        }
        if (listener == null) {
            if (getParentFragment() instanceof OnHideListener) {
                listener = (OnHideListener) getParentFragment();
            } else if (getActivity() instanceof OnHideListener) {
                listener = (OnHideListener) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TAG, "DiamondEffectFragment::onCreateView");
        View view  = inflater.inflate(R.layout.fragment_diamond, container, false);
        // Binding must come before initView, because initView writes to tvTitle and tvBody.
        inject(this, view);
        initView();
        return view;
    }
    private void initView(){
        tvTitle.setText(getString(R.string.get_diamonds, today));
        // Zero or a negative count hides the body; for example, tomorrow = 0 leaves only the
        // title.
        if(tomorrow >0 ){
            tvBody.setVisibility(View.VISIBLE);
            tvBody.setText(getString(R.string.tomorrow_receive, tomorrow));
        }else{
            tvBody.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "LeftFragment::onResume");
        super.onResume();
    }
    public void inject(Fragment fragment, View view) {
        hasInject = true;
        unbinder = ButterKnife.bind(fragment, view);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind only runs if onCreateView bound the views, since unbinding twice throws.
        if (hasInject) {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
    }
    public interface OnHideListener {
        void onHide(Fragment fragment);
    }
    /**
     * Called through the click listener on btn_close; getView is used to hide the whole panel
     * before the listener is told.
     */
    public void onClick(View view){
        if(view.getId() == R.id.btn_close){
            getView().setVisibility(View.GONE);
            if(listener!=null){
                listener.onHide(this);
            }
        }
    }
}
