package com.raldelor.jiuban.ui.miniRoom.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.raldelor.jiuban.R;

import java.util.Objects;
import java.util.Stack;

public class BaseMiniTab {

    protected Stack<BaseMiniView> pages = new Stack<>();
    protected BaseMiniView curPage;
    protected RadioButton mRadio;

    private static int id = 10000;

    public BaseMiniTab(int resourceId, LayoutInflater infl, ViewGroup menuTab, String title,
                       BaseMiniView target) {
        infl.inflate(resourceId, menuTab);
        mRadio = menuTab.findViewById(R.id.tab);
        mRadio.setText(title);
        mRadio.setId(++id);
        this.curPage = target;
        pages.push(Objects.requireNonNull(curPage));
        this.curPage.setMiniTab(this);
    }

    public void showPage(BaseMiniView target) {
        if (target == curPage) {
            if (curPage.isShown()) {
                return;
            }
        }
        else if (target != null) {
            curPage = target;
            pages.push(curPage);
            curPage.setMiniTab(this);
        }

        for (BaseMiniView p : pages) {
            p.hide();
        }

        if (curPage.isCreate()) {
            curPage.show();
        }
        else {
            curPage.create();
        }

    }

    public void select() {
        this.onSelect(mRadio.getId());
    }

    public void onSelect(int id) {
        if (id == mRadio.getId()) {
            showPage(null);
            mRadio.setChecked(true);
        }
        else {
            hideAllPage();
            mRadio.setChecked(false);
        }
    }

    public void back() {
        if (pages.size() > 1) {
            BaseMiniView top = pages.pop();
            top.destroy();
            BaseMiniView newTop = pages.peek();
            curPage = newTop;
            this.showPage(newTop);
        }
    }

    public void hideAllPage() {
        for (BaseMiniView p : pages) {
            p.hide();
        }
    }

    public void destoryAllPage() {
        for (BaseMiniView p : pages) {
            p.destroy();
        }
    }

}
