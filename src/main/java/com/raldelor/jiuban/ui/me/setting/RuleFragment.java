package com.raldelor.jiuban.ui.me.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;

/**
 * List of the platform rules. Each row opens its rule page in the in-app browser, with the row's
 * text as the page title.
 */
public class RuleFragment extends ActionBarFragment {
    private static final String TAG = "RuleFragment";

    /**
     * Rule pages live beside the family and broker rule pages.
     */
    private static final String RULE_URL_FORMAT = "http://app.example/rule_%s.html";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_rule, container, false);
        setTitle(R.string.setting_rule);
        setHasOptionsMenu(true);
        inject(this, view);
        return view;
    }

    /**
     * Bound to the seven rule rows by the view binding.
     */
    public void onClick(View view) {
        String page;
        int title;
        switch (view.getId()) {
            case R.id.tv_rule_id:
                page = "id";
                title = R.string.setting_rule_id;
                break;
            case R.id.tv_rule_room:
                page = "room";
                title = R.string.setting_rule_room;
                break;
            case R.id.tv_rule_event:
                page = "event";
                title = R.string.setting_rule_event;
                break;
            case R.id.tv_rule_gain:
                page = "gain";
                title = R.string.setting_rule_gain;
                break;
            case R.id.tv_rule_level:
                page = "level";
                title = R.string.setting_rule_level;
                break;
            case R.id.tv_rule_vip:
                page = "vip";
                title = R.string.setting_rule_vip;
                break;
            case R.id.tv_rule_co_manage:
                page = "co_manage";
                title = R.string.setting_rule_co_manage;
                break;
            default:
                return;
        }
        Logger.info(TAG, "RuleFragment::onClick %s", page);
        UIHelper.startWebBrowser(getContext(), String.format(RULE_URL_FORMAT, page), getString(title));
    }
}
