package com.raldelor.jiuban.ui.rongim;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.dialog.BaseDialog;

public class MsgDialogFragment extends BaseDialog implements View.OnClickListener{

    private FrameLayout conversation_list_content;
    private ImageView backBtn;
    private TextView title;

    public MsgDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_conversation_list, container, false);
        initConversationLayout(view);
        // Gravity and animation are set while the view is created. The window size is set
        // separately in onStart.
        Window window = getDialog().getWindow(); //设置弹窗的位置及动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        return view;
    }

    private void initConversationLayout(View view){
        conversation_list_content = (FrameLayout)view.findViewById(R.id.conversation_list_content);
        title = (TextView)view.findViewById(R.id.conversation_list_title);
        backBtn = (ImageView)view.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.GONE);
        // The first child is pushed onto the back stack like any later one. The back button stays
        // hidden at this level.
        changeFragment(new ConvergentMsgFragment());
        showBackBtn(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 设置弹窗大小
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Full width and two thirds of the screen height, with the division done first. A 1920
            // px screen gives 1920/3*2 = 1280, and 1000 px gives 333*2 = 666.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    dm.heightPixels / 3 * 2);
        }
    }

    public void changeFragment(Fragment targetFragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.conversation_list_content, targetFragment);
        // Each replacement is recorded so that popBackStack in onClick returns to the previous
        // child.
        transaction.addToBackStack(null); //退格回退
        transaction.commit();
    }

    public void showBackBtn(boolean show){
        int visibility = show ? View.VISIBLE : View.GONE;
        backBtn.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // backBtn is the only view using this listener, so every click pops at most one child
        // fragment and never the root one.
        FragmentManager manager = getChildFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (count > 1) {
            manager.popBackStack();
        }
        if (count <= 2) {
            showBackBtn(false);
        }
    }
}
