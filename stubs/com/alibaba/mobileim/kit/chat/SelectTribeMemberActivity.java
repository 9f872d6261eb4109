// Stand-in for part of the Alibaba OpenIM SDK: the "@ member" picker of a tribe chat, built in
// code. It lists the tribe's members (other than the user) from the in-process IM store in a
// pull-to-refresh list, lets the user tick several and returns their names and ids. The app's
// IMSelectTribeAtMemeberPageUI advice may replace the title and colour the OK button; that
// advice reads the private fields contactServiceObjStr and mPullToRefreshListView by reflection
// and may push its own member list through onGetMembersSuccess.
package com.alibaba.mobileim.kit.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMSelectTribeAtMemeberPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactServiceImpl;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.YWTribeServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class SelectTribeMemberActivity extends FragmentActivity {
    public static final String EXTRA_TRIBE_ID = "tribeId";
    public static final String EXTRA_OWNER_USER_ID = "ownerUserId";
    public static final String EXTRA_CONTACT_SERVICE = "contactServiceObjStr";
    public static final String RESULT_USER_IDS = "selectedUserIds";
    public static final String RESULT_NAMES = "selectedNames";

    /** toString() of the contact service whose user is picking (set from the intent or by the advice). */
    private String contactServiceObjStr;
    private PullToRefreshDummyHeadListView mPullToRefreshListView;
    private long tribeId;
    private String owner;
    private final List<YWTribeMember> members = new ArrayList<YWTribeMember>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tribeId = getIntent().getLongExtra(EXTRA_TRIBE_ID, 0L);
        owner = getIntent().getStringExtra(EXTRA_OWNER_USER_ID);
        contactServiceObjStr = getIntent().getStringExtra(EXTRA_CONTACT_SERVICE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mPullToRefreshListView = new PullToRefreshDummyHeadListView(this);
        final ListView lv = mPullToRefreshListView.getRefreshableView();
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        lv.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                loadMembers();
            }

            @Override
            public void onPullUpToRefresh() {
                mPullToRefreshListView.onRefreshComplete();
            }
        });

        Pointcut pointcut = new Pointcut();
        IMSelectTribeAtMemeberPageUI advice = AdviceBinder.createAdvice(PointCutEnum.TRIBE_ACTIVITY_SELECT_AT_MEMBER,
                pointcut, IMSelectTribeAtMemeberPageUI.class, new IMSelectTribeAtMemeberPageUI(pointcut));
        View title = advice.getCustomTitle(this, this, getLayoutInflater());
        if (title == null) {
            TextView tv = new TextView(this);
            tv.setText("选择提醒的人");
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            title = tv;
        }
        if (title.getParent() instanceof ViewGroup) {
            ((ViewGroup) title.getParent()).removeView(title);
        }
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mPullToRefreshListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button ok = new Button(this);
        ok.setText("确定");
        int color = advice.getCustomAtOkButtonColor(this);
        if (color != 0) {
            ok.setTextColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection(lv);
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        loadMembers();
    }

    private String ownerUserId() {
        if (!TextUtils.isEmpty(owner)) {
            return owner;
        }
        YWContactServiceImpl service = YWContactServiceImpl.findByName(contactServiceObjStr);
        if (service != null) {
            return service.getUserId();
        }
        return IMStore.getInstance().getCurrentUserId();
    }

    private void loadMembers() {
        new YWTribeServiceImpl(ownerUserId()).getMembersFromServer(new IWxCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object... result) {
                if (result != null && result.length > 0 && result[0] instanceof List) {
                    onGetMembersSuccess((List<YWTribeMember>) result[0], 0);
                }
            }

            @Override
            public void onError(int code, String info) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onProgress(int progress) {
            }
        }, tribeId);
    }

    /** Shows this member list (the user is left out). */
    public void onGetMembersSuccess(List<YWTribeMember> list, int type) {
        String me = ownerUserId();
        members.clear();
        adapter.clear();
        if (list != null) {
            for (YWTribeMember m : list) {
                if (m == null || TextUtils.equals(m.getUserId(), me)) {
                    continue;
                }
                members.add(m);
                adapter.add(m.getTribeMemberShowName(false));
            }
        }
        adapter.notifyDataSetChanged();
        mPullToRefreshListView.getRefreshableView().clearChoices();
        mPullToRefreshListView.onRefreshComplete();
    }

    private void finishWithSelection(ListView lv) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < members.size(); i++) {
            if (lv.isItemChecked(i)) {
                ids.add(members.get(i).getUserId());
                names.add(members.get(i).getTribeMemberShowName(false));
            }
        }
        Intent data = new Intent();
        data.putExtra(RESULT_USER_IDS, ids.toArray(new String[0]));
        data.putExtra(RESULT_NAMES, names.toArray(new String[0]));
        setResult(ids.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
