/*
 * A bottom popup that lets the user pick one family type and some of its subtypes, then confirm
 * with OK. Picks come from the panel through onSelected, which writes them into mTypeList. OK
 * passes mTypeList to the delegate and closes the popup. The panel's content is attached only when
 * show is called.
 */
package com.raldelor.jiuban.widget.family.typemenu;

import android.content.Context;
import android.view.View;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.widget.popup.PopupBottomWindow;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

import java.util.List;

public class FamilyBottomTypeMenu extends PopupBottomWindow implements
        FamilyBottomTypeMenuPanel.OnItemSelectedListener{
    private static final String TAG = "FamilyBottomTypeMenu";

    private FamilyBottomTypeMenuPanel menuPanel=null;
    private Family.TypeList mTypeList=null;
    private OnSelectedTypesListener delegate=null;

    public interface OnSelectedTypesListener{
        void onSelected(Family.TypeList typeList);
    }

    public FamilyBottomTypeMenu(Context context,View anchor,List<Family.TypeList> slist) {
        super(context, anchor);
        init(context,slist,null);
    }

    public FamilyBottomTypeMenu(Context context,View anchor,List<Family.TypeList> slist,Family.TypeList selTypes) {
        super(context,anchor);
        if(selTypes!=null){
            // Starting from the preselection lets OK succeed without a new pick.
            mTypeList= ToolUtil.deepCopy(selTypes,Family.TypeList.class);
        }
        // The panel gets the preselection too, so it can mark those subtypes and open on their
        // page.
        init(context,slist,selTypes);
    }

    private void init(final Context context, List<Family.TypeList> slist,Family.TypeList selTypes) {
        Logger.info(TAG,"FamilyBottomTypeMenu::init");
        menuPanel = new FamilyBottomTypeMenuPanel(context,slist,selTypes);
        menuPanel.setOnItemSelectedlistener(this);
        menuPanel.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menuPanel.tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a preselection or a pick, mTypeList stays null. OK then shows the empty-selection
                // toast and keeps the menu open.
                if(mTypeList==null){
                    ToastHelper.toastBottom(context, R.string.family_types_err_empty);
                    return;
                }
                if(delegate!=null){
                    delegate.onSelected(mTypeList);
                }
                dismiss();
            }
        });
    }

    public void setOnSelectedListener(OnSelectedTypesListener l){
        this.delegate = l;
    }

    @Override
    public void onSelected(Family.TypeEnity select, List<Family.TypeEnity> sublist) {
        // Created on the first pick when there was no preselection.
        if(mTypeList==null){
            mTypeList=new Family.TypeList();
        }
        // Each pick replaces both the type and its subtype list, so the result always describes a
        // single type group.
        mTypeList.setType(select);
        mTypeList.setSubtypes(sublist);
    }

    @Override
    public void show() {
        // Any exception from showing is printed and swallowed, and the popup then stays hidden.
        try {
            super.setContentView(menuPanel);
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
