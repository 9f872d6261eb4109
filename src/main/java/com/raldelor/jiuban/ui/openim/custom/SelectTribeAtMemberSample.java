/*
 * Customizes the kit's page for choosing tribe members to mention. On the first call to
 * getCustomTitle from a SelectTribeMemberActivity, the activity and its tribe id are kept. The
 * contact service's string form is then written into the activity's private field by reflection
 * and also saved to preferences. getCustomAtOkButtonColor is used as a hook: once the activity is
 * known, it reflects out the activity's pull-to-refresh list, installs a pull-down listener and
 * fetches members from the server. Each fetched list loses at most one member whose id starts with
 * "family" before it is handed back to the activity.
 */
package com.raldelor.jiuban.ui.openim.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMSelectTribeAtMemeberPageUI;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.OpenImWxCallbackUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.ListIterator;

public class SelectTribeAtMemberSample extends IMSelectTribeAtMemeberPageUI {
    private long mTribeId;
    private PullToRefreshDummyHeadListView mPullToRefreshListView;
    /**
     * Set only while null, so this object keeps the first SelectTribeMemberActivity it sees.
     */
    private SelectTribeMemberActivity selectTribeMemberActivity;
    private Field contactServiceObjStr;
    /**
     * Stays true until the list view is found and the listener is installed, so the first fetch
     * happens once.
     */
    private boolean isInit = true;

    public SelectTribeAtMemberSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * API 21 and above get a status bar in the primary color; API 19 and 20 get translucent status
     * and navigation bars; older versions are left unchanged.
     */
    private void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.primary));

        }else if (Build.VERSION.SDK_INT >= 19)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    public View getCustomTitle(final Activity activity, Context context,
                               LayoutInflater inflater) {
        // Runs on every title request but does work only for the first SelectTribeMemberActivity.
        saveInfo(activity);

        translucentStatusBar(activity);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // The two-argument inflate with a non-null root attaches the layout to the new
        // RelativeLayout and returns that wrapper, which is what this method returns; findViewById
        // still reaches the inflated children.
        View customTitleView = layoutInflater.inflate(
                R.layout.openim_custom_selectat_title, new RelativeLayout(
                        context));

        ImageView backImage = (ImageView) customTitleView
                .findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The title button closes the page exactly as the back image does.
        TextView titleButton = (TextView) customTitleView
                .findViewById(R.id.title_button);
        titleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return customTitleView;
    }

    private void saveInfo(Activity activity){
        if(activity instanceof SelectTribeMemberActivity){
            if(selectTribeMemberActivity == null){
                selectTribeMemberActivity = (SelectTribeMemberActivity) activity;

                try {
                    // A missing extra gives tribe id 0.
                    mTribeId = selectTribeMemberActivity.getIntent().getLongExtra("tribeId", 0);
                    contactServiceObjStr = selectTribeMemberActivity.getClass().getDeclaredField("contactServiceObjStr");
                    contactServiceObjStr.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }

                setContactServiceObjStr();
            }
        }
    }

    private void setContactServiceObjStr(){
        IYWContactService contactService = OpenImHelper.getContactService();
        if(contactService == null){
            return ;
        }

        try{
            // Stores the contact service's string form in the activity's private field; the same
            // string is also saved to preferences under the key built below.
            contactServiceObjStr.set(selectTribeMemberActivity, contactService.toString());

            //存储的键，格式为：userId + tribeId
            String key = OpenImHelper.getLoginLongUserId() + mTribeId;
            IMPrefsTools.setStringPrefs(selectTribeMemberActivity, key, contactService.toString());
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0; the reflection and fetch are side effects. If the activity is not known
     * yet or the field lookup fails, the list stays null and the lookup is retried on the next
     * call.
     */
    @Override
    public int getCustomAtOkButtonColor(Context context) {
        if(mPullToRefreshListView==null)
        {
            if(selectTribeMemberActivity != null){
                try {
                    Field listViewField = selectTribeMemberActivity.getClass().getDeclaredField("mPullToRefreshListView");
                    listViewField.setAccessible(true);
                    mPullToRefreshListView = (PullToRefreshDummyHeadListView)listViewField.get(selectTribeMemberActivity);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        if(mPullToRefreshListView != null && isInit) {

            // A pull-down triggers a new fetch; a pull-up does nothing.
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh() {
                    getMembersFromServer();
                }

                @Override
                public void onPullUpToRefresh() {

                }
            });

            getMembersFromServer();
            isInit = false;
        }
        return 0;
    }

    private void getMembersFromServer() {
        IYWTribeService iywTribeService = OpenImHelper.getIYWTribeService();
        if(iywTribeService != null) {
            iywTribeService.getMembersFromServer

                    (new OpenImWxCallbackUtil("getMembersFromServer") {

                        @Override
                        public void onSuccessSimplify(Object... result) {
                            // The loop checks one member from the end, then one from the start,
                            // and stops at the first "family" id. For [a, familyX, b, c]: pass one
                            // checks c, then a; pass two checks b, then removes familyX. Each
                            // removal is followed at once by break, so the other iterator is never
                            // used after the list changes.
                            List<YWTribeMember> members = (List<YWTribeMember>) result[0];
                            // 从两端向中间查找，移除第一个以"family"开头的成员
                            ListIterator<YWTribeMember> startIterator  = members.listIterator();
                            ListIterator<YWTribeMember> endIterator  = members.listIterator(members.size());
                            while(startIterator.hasNext() && endIterator.hasPrevious())
                            {
                                YWTribeMember endObject = endIterator.previous();
                                if(endObject.getUserId().startsWith("family"))
                                {
                                    endIterator.remove();
                                    break;
                                }
                                YWTribeMember startObject = startIterator.next();
                                // On an odd-length list the two iterators meet at the middle
                                // element; this check stops there.
                                if(endObject == startObject)
                                    break;
                                if(startObject.getUserId().startsWith("family"))
                                {
                                    startIterator.remove();
                                    break;
                                }

                            }
                            // The filtered list goes back to the activity. Failures reach the
                            // empty error callback, so the shown list stays as it was.
                            selectTribeMemberActivity.onGetMembersSuccess(members,1);

                        }

                        @Override
                        public void onErrorSimplify(int errCode, String description) {

                        }

                    }, mTribeId);
        }
    }
}
