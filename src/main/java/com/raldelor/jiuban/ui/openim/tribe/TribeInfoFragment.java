/*
 * Shows one tribe (圈) and lets the user act on it. The tribe id, view mode and optional
 * notification message come from the hosting activity's intent. Two sources are then queried: the
 * IM-side YWTribe and the server-side TribeInfoEntiry, plus the list of tribe types. Each result
 * reaches a callback method this class implements, which stores its part in a field and calls
 * updateView; nothing is drawn until both mTribe and mTribeInfo are set. Clicks open edit or
 * confirm dialogs that hand the input back to the logic objects, and later change or destroy
 * events for the same tribe id redraw the view or close the activity.
 */
package com.raldelor.jiuban.ui.openim.tribe;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.YWSystemMessage;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.BlurCallback;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImLoginUserLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.ContextMenuDialog;
import com.raldelor.jiuban.ui.dialog.EditBodyDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.family.logic.FamilyLogic;
import com.raldelor.jiuban.ui.utils.BlurImage;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

import java.util.List;

/**
 * 圈子信息页fragment
 */
public class TribeInfoFragment extends ActionBarFragment implements TribeInfoCallback.TribeNick, TribeInfoCallback.TribeInfoFromServer, TribeInfoCallback.TribeChangeListener, TribeInfoCallback.ModifyTribeNick, TribeInfoCallback.ExitFromTribe, TribeInfoCallback.ModifyTribeInfo, BlurCallback, FamilyCallback.FamilyTribeTypeListResult, FamilyCallback.FamilyDissTribeResult, FamilyCallback.FamilyGroupInfoResult, FamilyCallback.FamilyTribeCheckMembersResult, FamilyCallback.FaimlyTribeModifyResult {
    /**
     * Log tag used by every tribe event handler's Logger.info call.
     */
    private static final String TAG = "TribeInfoFragment";

    /**
     * 最小点击时间500毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * 上次点击时间
     */
    private static long lastClickTime;

    // 圈子model
    private int mTribeModel;

    // 圈子id
    private long mTribeId;

    // 圈子
    private YWTribe mTribe;

    // 圈子信息
    private Family.TribeInfoEntiry mTribeInfo;

    // 从通知页面跳入圈子信息页面需要使用的参数
    private Message mMessage;

    // 一些item，需要动态处理
    TextView tvIntroductionEdit;
    /**
     * tribeNameBody and tribeTypeBody show the tribe name and type name; updateManagerView gives
     * both a trailing arrow drawable only when the current user is the host.
     */
    TextView tribeNameBody;
    TextView tribeTypeBody;
    /**
     * Its view tag holds the icon URL last displayed, so updateTribeNoticeAndImage reloads and
     * re-blurs the logo only when the URL actually changes.
     */
    CircleImageView tribeLogo;
    TextView mTvTribeName;
    /**
     * Made visible only when the current user's id equals mTribeInfo.getHost().
     */
    TextView mTvTribeNameClick;
    /**
     * Shows the tribe's member count minus one, e.g. a count of 10 is shown as 9.
     */
    TextView mMemberCount;
    /**
     * Falls back to the login user's nick whenever no tribe nick is found or the lookup fails; its
     * current text also seeds the nickname edit dialog.
     */
    TextView mMyTribeNick;
    TextView mTvTribeNotice;
    /**
     * Label switches between dissolve (host) and exit (others), but the click on it picks its
     * dialog with familyLogic.isOWInFamily, a separate check.
     */
    TextView mTribeQuite;
    /**
     * Only filled in mode 1, with the member count minus one.
     */
    TextView tribeManagerTitle;

    //底部操作栏的动态处理
    LinearLayout dataLayout;
    /**
     * Mode 0 shows dataLayout and hides bottomBar and tribeManager; mode 1 does the reverse, so
     * only one group is visible after updateView.
     */
    LinearLayout bottomBar;
    LinearLayout tribeManager;
    /**
     * Filled with mTribeInfo.getUsers() in mode 1.
     */
    TribeManagerList managerList;
    /**
     * Label reads "manager" or "members" depending on OpenImHelper.isManager for the current user.
     */
    TextView mTribeMembers;
    RelativeLayout tribeNameLayout;
    RelativeLayout tribeTypeLayout;
    /**
     * Hidden in both branches of updateManagerView.
     */
    RelativeLayout tribeInviteLayout;
    /**
     * Text is "agree" when the page was opened with a notification message, else "apply to join".
     */
    Button btnApply;

    // 简介为空
    LinearLayout introductionEmptyLayout;

    /**
     * 用户已经在某个圈子内，这个callback用来监听圈子数据的改变
     */
    private Object mTribeCallbackToken;

    // logic
    private UserLogic userLogic;
    /**
     * Obtained in onCreate; their results come back through the callback methods this class
     * implements.
     */
    private OpenImTribeInfoLogic tribeInfoLogic;
    private OpenImLoginUserLogic loginUserLogic;
    private FamilyTribeLogic familyTribeLogic;
    private FamilyLogic familyLogic;

    // 置顶和不接受消息开关
    CheckBox cbStickySwitch;
    /**
     * Checked maps to message receive type 1, unchecked to 2, both in the listener and in
     * updateNotDisturb.
     */
    CheckBox cbNotDisturbSwitch;

    //圈类型列表
    private List<Family.TribeTypeEntity> mTypeList;

    /**
     * Lets onContextMenuDialogItemClick tell the tribe-type menu apart from other context menus.
     */
    private static final int REQUEST_CODE_EDIT_TRIBE_TYPE = 1;


    /**
     * The logic objects must exist before onCreateView, which starts the queries in initTribeInfo;
     * the hosting activity must implement BackHandledInterface or the cast throws
     * ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLogic = getLogic(UserLogic.class);
        familyLogic = getLogic(FamilyLogic.class);
        tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);
        loginUserLogic = getLogic(OpenImLoginUserLogic.class);
        familyTribeLogic = getLogic(FamilyTribeLogic.class);
        mBackHandledInterface = (BackHandledInterface) getActivity();
    }

    /**
     * 设置透明背景
     */
    private void updateTitleBackground() {
        // The background view is looked up in the activity layout, not in the fragment's view, so
        // the activity must contain window_background or the next call throws on null.
        final View windowBackground = getActivity()
                .findViewById(R.id.window_background);
        getSupportActionBar().setBackgroundResource(R.color.transparent);
        windowBackground.setBackgroundResource(R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tribe_info, container, false);
        inject(this, view);
        updateTitleBackground();
        setHasOptionsMenu(true);
        // Missing extras give tribe id 0, mode 0 (own-tribe view) and a null message.
        mTribeId = getActivity().getIntent().getLongExtra("tribeId", 0L);
        mTribeModel = getActivity().getIntent().getIntExtra("tribe_model", 0);
        mMessage = (Message) getActivity().getIntent().getSerializableExtra("message");
        setTitle(R.string.tribe_info);
        // Starts the three queries and registers the tribe listener; the data is drawn later, when
        // both halves have arrived.
        initTribeInfo();
        // 置顶开关
        cbStickySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Pins or unpins the tribe conversation. With no conversation service or no
            // conversation nothing is sent, though the box keeps the user's new state. Because
            // this listener is set before updateView runs, updateSticky calling setChecked with a
            // changed value also reaches here.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 对会话进行置顶操作
                IYWConversationService conversationService = OpenImHelper.getConversationService();
                YWConversation conversation = OpenImHelper.getTribeConversation(mTribeId);
                if (isChecked) {
                    if (conversation != null && conversationService != null) {
                        conversationService.setTopConversation(conversation);
                    }
                } else {
                    if (conversation != null && conversationService != null) {
                        conversationService.removeTopConversation(conversation);
                    }
                }
            }
        });
        // With no tribe loaded the toast appears but the box stays toggled; otherwise checked
        // sends receive type 1 and unchecked sends 2. updateNotDisturb's setChecked calls also
        // land here when they change the state.
        cbNotDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mTribe == null) {
                    ToastHelper.toastBottom(getContext(), "操作无效");
                    return;
                }
                if (isChecked) {
                    tribeInfoLogic.setMsgRecType(mTribe, 1);
                } else {
                    tribeInfoLogic.setMsgRecType(mTribe, 2);
                }
            }
        });
        // 更新视图
        updateView();
        // updateView runs here once, but it usually returns early because the queries started in
        // initTribeInfo have not answered yet.
        return view;
    }

    /**
     * Unregisters with the token from initTribeInfo so tribe events stop reaching this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        tribeInfoLogic.removeTribeListener(mTribeCallbackToken);
        super.onDestroy();
    }

    /**
     * 是否数据已经准备好
     *
     * @return
     */
    private boolean isReady() {
        // The two halves come from different queries and may arrive in either order, so drawing
        // waits for both.
        if (mTribe != null && mTribeInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * 更新UI
     */
    private void updateView() {
        // 如果数据未准备好，不更新界面
        if (!isReady()) {
            return;
        }
        // Name, notice and logo are drawn in every mode; the switch below adds the mode-specific
        // parts.
        updateTribeName();
        updateTribeNoticeAndImage();

        // Only 0 and 1 have their own layout; any other mode, such as 2 (which onClick accepts for
        // the agree path), gets only the name, notice and logo.
        switch (mTribeModel) {
            // 自己的圈
            case 0:
                // 填充数据
                dataLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                tribeManager.setVisibility(View.GONE);
                updateManagerView();
                updateTribeMemberCount();
                updateSticky();
                updateNotDisturb();
                // 查询自己在圈内的昵称
                tribeInfoLogic.updateLoginUserTribeNick(mTribeId);
                break;
            // Mode 1 is the non-member view: a notification message means the user is accepting an
            // invitation, otherwise applying.
            case 1:
                if (mMessage != null) {
                    btnApply.setText(getString(R.string.tribe_agree));
                } else {
                    btnApply.setText(getString(R.string.tribe_apply_join));
                }
                updateTribeIntroduction();
                break;
            default:
                break;
        }

    }

    /**
     * Receives the picked photo from the picker opened by showSelectPhotoDialog and uploads it as
     * the tribe icon; the type argument is not used.
     */
    @Override
    protected void dealWithSelectedPhoto(int type, String photoPath) {
        familyTribeLogic.modifyGroupIcon(mTribeId, photoPath);
    }

    /**
     * Clicks closer than 500 ms to the last accepted click are dropped. Example: accepted at 1000
     * ms, a click at 1300 is ignored (300 < 500), and one at 1600 is accepted (600 ≥ 500).
     * lastClickTime is static, so the window is shared by all instances.
     */
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        // Updated only for accepted clicks, so dropped clicks do not extend the window.
        lastClickTime = currentTime;

        switch (v.getId()) {
            // 申请加入或同意加入圈子
            case R.id.btn_apply:
                // With no notification message the user is applying, and mMessage is passed as
                // null. With a message, the accept path runs when mTribeModel is 1 or 2.
                if(mMessage==null){
                    familyTribeLogic.checkGroupMembers(mTribeId,mMessage);
                } else {
                    if (mTribeModel == 1 || mTribeModel == 2) {
                        familyTribeLogic.checkGroupMembersAccept(mTribeId, mMessage);
                    }
                }
                break;
            // 修改圈名
            case R.id.edit_tribe_name_layout: // 圈名修改
                // Renaming needs the IM tribe and manager rights from OpenImHelper.isManager;
                // non-managers get no feedback.
                if (mTribe == null) {
                    ToastHelper.toastBottom(getContext(), "无效的群信息");
                    return;
                }
                if (OpenImHelper.isManager(mTribe)) {
                    showEditTribeNameDialog();
                }
                break;
            // 修改群类型
            case R.id.edit_tribe_type_layout:
                if (mTribeInfo == null) {
                    ToastHelper.toastBottom(getContext(), "无效的群信息");
                    return;
                }
                // Only the host, whose user id equals mTribeInfo.getHost(), can change the type;
                // other users' clicks do nothing.
                if (userLogic.getMyUserInfo().getUserID() == mTribeInfo.getHost()) {
                    showEditTribeTypeDialog();
                }
                break;
            // 管理圈员
            case R.id.manage_tribe_members_layout:
                if (mTribeInfo == null) {
                    ToastHelper.toastBottom(getContext(), "无效的群信息");
                    return;
                }
                // Passes the host id along with the tribe id to the members screen.
                UIHelper.startTribeMembersActivity(getContext(), mTribeId, mTribeInfo.getHost());
                break;
            // 修改我在圈的昵称
            case R.id.my_tribe_nickname_layout:
                // showEditTribeProfileDialog checks mTribe itself.
                showEditTribeProfileDialog();
                break;
            // 解散/退出圈
            case R.id.quite_tribe:
                // Both confirm dialogs put mTribe's name in their message, so mTribe must be
                // loaded first.
                if (mTribe == null) {
                    ToastHelper.toastBottom(getContext(), getString(R.string.tribe_busy));
                    return;
                }
                // 判断是否解散
                UserInfo userInfo = userLogic.getMyUserInfo();
                // Dissolve or exit is chosen by family membership status, not by the host
                // comparison that sets the button label.
                if (familyLogic.isOWInFamily(userInfo)) {
                    showDisTribeDialog();
                } else {
                    showExitTribeDialog();
                }
                break;
            // 修改圈logo
            case R.id.rl_tribe_logo:
                if (mTribeInfo == null) {
                    ToastHelper.toastBottom(getContext(), "无效的群信息");
                    return;
                }
                // Host-only, like the type edit; others get no feedback.
                if (userLogic.getMyUserInfo().getUserID() == mTribeInfo.getHost()) {
                    showSelectPhotoDialog();
                }
                break;
            // 修改圈简介
            case R.id.tribe_introduction_edit:
                if (mTribeInfo == null) {
                    ToastHelper.toastBottom(getContext(), "无效的群信息");
                    return;
                }
                // Unlike the other host-only items, a non-host here gets a permission-denied
                // toast.
                if (userLogic.getMyUserInfo().getUserID() == mTribeInfo.getHost()) {
                    showEditTribeDescriptionDialog();
                } else {
                    ToastHelper.toastBottom(getContext(), getString(R.string.tribe_permission_denied));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 解散圈确认提示对话框
     */
    private void showDisTribeDialog() {
        // Confirm calls familyTribeLogic.dissTribe; its answer reaches onDissTribeSuccess or
        // onDissTribeFail. The caller has already checked that mTribe is not null.
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder()
                .setMessage(getString(R.string.tribe_dis_tips, mTribe.getTribeName()))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

                    @Override
                    public void onPositiveButtonClicked(int which) {
                        familyTribeLogic.dissTribe(mTribeId);
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {
                    }
                })
                .build();
        showDialog(confirmDialog);
    }

    /**
     * 退出圈提示对话框
     */
    private void showExitTribeDialog() {
        // Exit goes through the IM logic (tribeInfoLogic), not the family logic; its answer
        // reaches onExitFromTribeSuccess or onExitFromTribeError.
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder()
                .setMessage(getString(R.string.tribe_exit_tips, mTribe.getTribeName()))
                .setPositiveText(R.string.okay)
                .setNegativeText(R.string.cancel)
                .setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

                    @Override
                    public void onPositiveButtonClicked(int which) {
                        tribeInfoLogic.exitFromTribe(mTribeId);
                    }

                    @Override
                    public void onNegativeButtonClicked(int which) {

                    }
                })
                .build();
        showDialog(confirmDialog);
    }

    /**
     * 显示修改圈简介的对话框
     */
    private void showEditTribeDescriptionDialog() {

        // 创建
        EditBodyDialog editDialog = new EditBodyDialog.Builder()
                .setTitle(getString(R.string.tribe_edit_introduction))
                .setLimitNum(300)
                .setNameText(mTribeInfo.getIntr())
                .setPositiveButton(getString(R.string.okay), new EditBodyDialog.BodyInfoListener() {
                    // Sends the text as the description, with no name and 0 as type; the server
                    // answer reaches onTribeModifySuccess or onTribeModifyFail. The dialog caps
                    // input at 300.
                    @Override
                    public boolean onClick(String name) {
                        // 修改圈简介
                        familyTribeLogic.modifyGroupInfo(mTribeId, null, name, 0);
                        // true才会隐藏框
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        // 显示
        showDialog(editDialog);
    }

    /**
     * 显示修改我在圈的名称的对话框
     */
    private void showEditTribeProfileDialog() {
        // The dialog starts from the nick currently on screen, which may be the login nick
        // fallback.
        if (mTribe == null) {
            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_busy));
            return;
        }
        // 创建
        EditNameDialog editDialog = new EditNameDialog.Builder()
                .setTitle(getString(R.string.tribe_edit_profile))
                .setLimitNum(64)
                .setNameText(mMyTribeNick.getText().toString())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    // The limit counts encoded bytes, not characters: with UTF-8, 21 Chinese
                    // characters are 63 bytes and pass, 22 are 66 and are rejected. Returning
                    // false keeps the dialog open. An empty name is sent as is, and
                    // onModifyTribeNickSuccess then shows the login nick.
                    @Override
                    public boolean onClick(String name) {
                        if (name.getBytes().length >= 64) {
                            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_edit_profile_error1));
                            // true才会隐藏框
                            return false;
                        }
                        // 修改我在圈的名称
                        tribeInfoLogic.modifyTribeUserNick(mTribeId, null, name);
                        // true才会隐藏框
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        // 显示
        showDialog(editDialog);
    }

    /**
     * 显示修改群类型对话框
     */
    private void showEditTribeTypeDialog() {
        // The type list comes from queryGroupTypeList in initTribeInfo; until it arrives the user
        // sees a busy toast. Items are added in list order so a menu position maps straight back
        // to an index in mTypeList.
        if (mTypeList == null) {
            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_busy));
            return;
        }
        ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder().setRequestCode(REQUEST_CODE_EDIT_TRIBE_TYPE);
        for (Family.TribeTypeEntity typeEntity : mTypeList) {
            builder.addItem(typeEntity.getName());
        }
        builder.build().show(this);
    }

    /**
     * The position indexes mTypeList in the same order the menu was built; only the type value is
     * sent, with name and description null.
     */
    @Override
    public void onContextMenuDialogItemClick(int requestCode, int position, ContextMenuDialog.Item item) {
        super.onContextMenuDialogItemClick(requestCode, position, item);
        if (requestCode == REQUEST_CODE_EDIT_TRIBE_TYPE) {
            if(mTypeList==null)return;
            Family.TribeTypeEntity type = mTypeList.get(position);
            if(type==null)return;
            familyTribeLogic.modifyGroupInfo(mTribeId, null, null, type.getType());
        }
    }

    /**
     * 显示修改圈名称的对话框
     */
    private void showEditTribeNameDialog() {
        // Renaming edits the IM-side tribe through tribeInfoLogic; the answer reaches
        // onModifyTribeInfoSuccess or onModifyTribeInfoError.
        if (mTribe == null) {
            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_busy));
            return;
        }
        // 创建
        EditNameDialog editDialog = new EditNameDialog.Builder()
                .setTitle(getString(R.string.tribe_edit_name))
                .setLimitNum(64)
                .setNameText(mTribe.getTribeName())
                .setPositiveButton(getString(R.string.okay), new EditNameDialog.NameInfoListener() {
                    // Same byte limit as the nickname dialog: 64 or more encoded bytes are
                    // rejected and the dialog stays open.
                    @Override
                    public boolean onClick(String name) {
                        if (name.getBytes().length >= 64) {
                            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_edit_name_error1));
                            // true才会隐藏框
                            return false;
                        }
                        // 修改圈名称
                        tribeInfoLogic.modifyTribeInfo(mTribeId, name, null);
                        // true才会隐藏框
                        return true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        // 显示
        showDialog(editDialog);
    }

    /**
     * 更新免打扰设置
     */
    private void updateNotDisturb() {
        // Receive type 1 shows the switch on and 2 shows it off.
        if (mTribe == null) return;
        int msgRecType = mTribe.getMsgRecType();
        switch (msgRecType) {
            case 1:
                cbNotDisturbSwitch.setChecked(true);
                break;
            case 2:
                cbNotDisturbSwitch.setChecked(false);
                break;
            default:
                tribeInfoLogic.setMsgRecType(mTribe, 2);
                cbNotDisturbSwitch.setChecked(true);
                break;
        }
    }

    /**
     * 更新置顶会话设置
     */
    private void updateSticky() {
        // With no conversation for this tribe yet, the switch shows off.
        YWConversation conversation = OpenImHelper.getTribeConversation(mTribeId);
        if (conversation != null) {
            if (conversation.isTop()) {
                cbStickySwitch.setChecked(true);
            } else {
                cbStickySwitch.setChecked(false);
            }
        } else {
            cbStickySwitch.setChecked(false);
        }
    }

    /**
     * 更新圈简介
     */
    private void updateTribeIntroduction() {
        // The layout switch to the non-member view happens before the null checks, so it applies
        // even when data is missing. The title shows member count minus one, e.g. 12 gives 11.
        bottomBar.setVisibility(View.VISIBLE);
        tribeManager.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        tvIntroductionEdit.setVisibility(View.GONE);
        if (mTribe == null) return;

        tribeManagerTitle.setText(getString(R.string.tribe_info_member, mTribe.getMemberCount()-1));
        if (mTribeInfo == null) return;

        managerList.setItems(mTribeInfo.getUsers());
    }

    /**
     * 更新圈简介和圈logo
     */
    private void updateTribeNoticeAndImage() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank description shows
        // the empty placeholder instead.
        if (mTribeInfo == null || TextUtils.isEmpty(mTribeInfo.getIntr())) {
            introductionEmptyLayout.setVisibility(View.VISIBLE);
            mTvTribeNotice.setVisibility(View.GONE);
        } else {
            introductionEmptyLayout.setVisibility(View.GONE);
            mTvTribeNotice.setVisibility(View.VISIBLE);
            mTvTribeNotice.setText(mTribeInfo.getIntr());
        }
        // TextUtils.equals handles null on either side: on first load the tag is null and a
        // non-null icon triggers a load, while a null icon with a null tag is skipped. The blurred
        // background comes back later in onBlurImageSuccess.
        if (mTribeInfo != null && !TextUtils.equals((String) tribeLogo.getTag(), mTribeInfo.getIcon())) {
            BlurImage blurImage = getLogic(BlurImage.class);
            blurImage.blurRoomBackGround(mTribeInfo.getIcon());
            ImageCache.getInstance().displayImage(mTribeInfo.getIcon(), tribeLogo);
            // Stored after display so repeated updateView calls from tribe events do not reload
            // the same icon.
            tribeLogo.setTag(mTribeInfo.getIcon());
        }
    }

    /**
     * 更新圈名称
     */
    private void updateTribeName() {
        // Guarded only on mTribe but reads mTribeInfo directly, so callers need both set;
        // updateView ensures that through isReady.
        if (mTribe != null) {
            mTvTribeName.setText(mTribe.getTribeName());
            tribeNameBody.setText(mTribe.getTribeName());
            tribeTypeBody.setText(mTribeInfo.getTypename());
            if (mTribeInfo.getHost() == userLogic.getMyUserInfo().getUserID()) {
                mTvTribeNameClick.setVisibility(View.VISIBLE);
            } else {
                mTvTribeNameClick.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新管理视图
     */
    private void updateManagerView() {
        // Two separate rights apply: the host check sets the arrows and the quit label, and
        // OpenImHelper.isManager sets the description-edit visibility and the members label.
        if (mTribe == null) return;
        if (mTribeInfo == null) return;
        tribeTypeLayout.setVisibility(View.VISIBLE);
        tribeNameLayout.setVisibility(View.VISIBLE);
        // 解散群控制
        if (mTribeInfo.getHost() == userLogic.getMyUserInfo().getUserID()) {//台长才能显示箭头
            tribeTypeBody.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtil.getDrawable(R.drawable.aliwx_arrow), null);
            tribeNameBody.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtil.getDrawable(R.drawable.aliwx_arrow), null);
            mTribeQuite.setText(getString(R.string.tribe_dis));//台长
        } else {
            tribeTypeBody.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//台员
            tribeNameBody.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mTribeQuite.setText(getString(R.string.tribe_exit));
        }
        if (OpenImHelper.isManager(mTribe)) {
            tribeInviteLayout.setVisibility(View.GONE);
            tvIntroductionEdit.setVisibility(View.VISIBLE);
            mTribeMembers.setText(getString(R.string.tribe_manager));
        } else {
            tribeInviteLayout.setVisibility(View.GONE);
            tvIntroductionEdit.setVisibility(View.GONE);
            mTribeMembers.setText(getString(R.string.tribe_members));
        }
    }

    /**
     * 更新圈人数
     */
    private void updateTribeMemberCount() {
        // Recomputed from mTribe whenever another member joins or quits; e.g. 10 shows 9.
        if (mTribe != null) {
            mMemberCount.setText(getString(R.string.tribe_member_count, mTribe.getMemberCount()-1));
        }
    }

    /**
     * 初始化圈信息
     */
    private void initTribeInfo() {
        // 更新用户的圈信息
        tribeInfoLogic.getTribeInfoFromServer(mTribeId);
        // 首先去取信息
        familyTribeLogic.queryGroupInfo(mTribeId);

        // The type list feeds showEditTribeTypeDialog. The token returned by addTribeListener in
        // the next statement is kept for onDestroy.
        familyTribeLogic.queryGroupTypeList();


        // 监听圈信息
        mTribeCallbackToken = tribeInfoLogic.addTribeListener(mTribeId);
    }

    /**
     * 圈邀请信息
     * tribe 圈信息
     * from 邀请者
     */
    @Override
    public void onInvite(YWTribe tribe, YWTribeMember from) {
        // Only logs; invitations change nothing on this page.
        Logger.info(TAG, "onInvite userid:" + from.getUserId());
    }

    /**
     * 成员加入到圈中
     */
    @Override
    public void onUserJoin(YWTribe tribe, YWTribeMember user) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        // Events for other tribes are filtered out above, since the listener was registered per
        // tribe id.
        Logger.info(TAG, "onUserJoin userid:" + user.getUserId());
        // When the current user joins, the IM tribe is fetched again, and in mode 1 the page is
        // replaced by the tribe's own screen and this activity finishes; another user's join only
        // redraws the count.
        if (TextUtils.equals(OpenImHelper.getLoginUserId(), user.getUserId())) {
            tribeInfoLogic.getTribeInfoFromServer(mTribeId);
            if (mTribeModel == 1) {
                UIHelper.startFamilyTribeActivity(getContext(), mTribeId);
                getActivity().finish();
            }
        } else {
            updateTribeMemberCount();
        }
    }

    /**
     * 成员退出圈
     */
    @Override
    public void onUserQuit(YWTribe tribe, YWTribeMember user) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        // Only the count is redrawn; the current user's own exit is handled in
        // onExitFromTribeSuccess.
        Logger.info(TAG, "onUserQuit userid:" + user.getUserId());
        updateTribeMemberCount();
    }

    /**
     * 成员被踢出圈
     */
    @Override
    public void onUserRemoved(YWTribe tribe, YWTribeMember user) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        Logger.info(TAG, "onUserRemoved userid:" + user.getUserId());
        // Only the current user's removal matters here: toast with the tribe name and close the
        // page.
        if (OpenImHelper.isSelf(user)) {
            ToastHelper.toastBottom(getContext(), getString(R.string.tribe_kicked, tribe.getTribeName()));
            getActivity().finish();
        }
    }

    /**
     * 圈被解散
     */
    @Override
    public void onTribeDestroyed(YWTribe tribe) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        //清空该圈的聊天记录
        OpenImHelper.clearTribeMsgRecord(mTribeId);
        // Messages are cleared before the page closes. onDissTribeSuccess sends this same event
        // through NotificationCenter observers.
        Logger.info(TAG, "onTribeDestroyed tribeid:" + tribe.getTribeId());
        ToastHelper.toastBottom(getContext(), getString(R.string.tribe_dis_success, tribe.getTribeName()));
        getActivity().finish();
    }

    /**
     * 圈信息更新
     */
    @Override
    public void onTribeInfoUpdated(YWTribe tribe) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        // Full redraw, still gated by isReady.
        Logger.info(TAG, "onTribeInfoUpdated tribeid:" + tribe.getTribeId());
        updateView();
    }

    /**
     * 设置圈管理员
     * @param tribe  圈信息
     * @param user  被设置管理员的用户
     */
    @Override
    public void onTribeManagerChanged(YWTribe tribe, YWTribeMember user) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        Logger.info(TAG, "onTribeManagerChanged userid:" + user.getUserId());
        // 看是否是自己
        if (OpenImHelper.isSelf(user)) {
            // Only the current user's role affects which controls are shown, so other members'
            // changes are ignored.
            updateView();
        }
    }

    /**
     * 圈成员角色改变
     */
    @Override
    public void onTribeRoleChanged(YWTribe tribe, YWTribeMember user) {
        // 圈ID不一致，不做任何处理
        if (tribe.getTribeId() != mTribeId) return;
        Logger.info(TAG, "onTribeRoleChanged userid:" + user.getUserId());
        if (OpenImHelper.isSelf(user)) {
            updateView();
        }
    }

    /**
     * 获取圈基本信息成功
     */
    @Override
    public void onTribeInfoFromServerSuccess(long tribeId, Object... params) {
        // 圈ID不一致，不做任何处理
        if (mTribeId != tribeId) return;
        // The first parameter is taken as the YWTribe; this may be the first half to arrive, in
        // which case updateView still waits for mTribeInfo.
        mTribe = (YWTribe) params[0];
        updateView();
    }

    /**
     * 获取圈基本信息失败
     */
    @Override
    public void onTribeInfoFromServerError(long tribeId, int errorCode, String errorInfo) {
        // No retry is made, so without the IM tribe the page stays undrawn.
        ToastHelper.toastBottom(getContext(), "获取群信息失败:" + errorInfo);
    }

    /**
     * 获取圈内独立呢称成功
     */
    @Override
    public void onTribeNickSuccess(long tribeId, Object... params) {
        // 圈ID不一致，不做任何处理
        if (mTribeId != tribeId) return;
        // An empty result falls back to the login nick; otherwise the result is taken as a
        // WXTribeMember, and a blank tribe nick also falls back.
        if (OpenImHelper.isEmpytResult(params)) {
            mMyTribeNick.setText(loginUserLogic.getLoginUserNick());
        } else {
            WXTribeMember tribeMember = (WXTribeMember) OpenImHelper.getArrayListByResult(params);
            if (TextUtils.isEmpty(tribeMember.getTribeNick())) {
                mMyTribeNick.setText(loginUserLogic.getLoginUserNick());
            } else {
                mMyTribeNick.setText(tribeMember.getTribeNick());
            }
        }
    }

    /**
     * 获取圈内独立呢称失败
     */
    @Override
    public void onTribeNickError(int errorCode, String errorInfo) {
        // Errors fall back to the login nick rather than leaving the field blank.
        mMyTribeNick.setText(loginUserLogic.getLoginUserNick());
    }

    /**
     * 修改用户圈内独立昵称成功
     */
    @Override
    public void onModifyTribeNickSuccess(long tribeId, String tribeNick) {
        // 圈ID不一致，不做任何处理
        if (mTribeId != tribeId) return;
        // An empty nick is shown as the login nick, matching the lookup fallback.
        if (TextUtils.isEmpty(tribeNick)) {
            mMyTribeNick.setText(loginUserLogic.getLoginUserNick());
        } else {
            mMyTribeNick.setText(tribeNick);
        }
    }

    /**
     * 修改用户圈内独立昵称失败
     */
    @Override
    public void onModifyTribeNickError(int errorCode, String errorInfo) {
        ToastHelper.toastBottom(getContext(), "修改我的群名片失败：" + errorInfo);
    }

    /**
     * 修改圈基本信息成功，注意这里只是通知修改
     */
    @Override
    public void onModifyTribeInfoSuccess(long tribeId, Object... params) {
        // 圈ID不一致，不做任何处理
        if (mTribeId != tribeId) return;
        // Redraws from the fields already held; mTribe is not replaced here.
        updateTribeName();
        updateTribeNoticeAndImage();
    }

    /**
     * 修改圈基本信息失败
     */
    @Override
    public void onModifyTribeInfoError(int errorCode, String errorInfo) {
        ToastHelper.toastBottom(getContext(), "修改群名称失败：" + errorInfo);
    }

    /**
     * 退出圈
     */
    @Override
    public void onExitFromTribeSuccess(long tribeId) {
        // 圈ID不一致，不做任何处理
        if (mTribeId != tribeId) return;
        // Shows the success toast and closes the page once the exit is confirmed for this tribe.
        ToastHelper.toastBottom(getContext(), getString(R.string.tribe_exit_success));
        getActivity().finish();
    }

    /**
     * 退出圈失败
     */
    @Override
    public void onExitFromTribeError(int errorCode, String errorInfo) {
        ToastHelper.toastBottom(getContext(), "退出群失败：" + errorInfo);
    }

    @Override
    public void onDissTribeFail(int code, String msg) {
        // Uses the server message when present, otherwise a fixed dissolve-failed text; the
        // failure handlers below follow the same pattern.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "解散群失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onDissTribeSuccess(long groupId) {
        // Looks the tribe up by id and dispatches onTribeDestroyed to every registered
        // TribeChangeListener, so clearing messages and closing happen in those handlers, such as
        // the one above.
        NotificationCenter.INSTANCE.getObserver(TribeInfoCallback.TribeChangeListener.class).onTribeDestroyed(
                OpenImHelper.getTribe(groupId));
    }

    @Override
    public void onGroupInfoFail(int error, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "获取群信息失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onGroupInfoSuccess(Family.TribeInfoEntiry info) {
        // Results for other groups are ignored; a match stores the server info and redraws.
        if (info.getGroupid() == mTribeId) {
            mTribeInfo = info;
            updateView();
        }
    }

    @Override
    public void onTribeModifyFail(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "修改群简介失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onTribeModifySuccess(long groupId, String name, String notice, int type) {
        // A non-null notice, as sent by the description dialog, is saved in preferences under a
        // key formatted from tribe_last_bulletin and the group id; type-only changes send null and
        // skip this. The group info is then queried again, and onGroupInfoSuccess redraws it.
        if(groupId!=mTribeId)return;
        if (notice != null) {
            PreferencesUtils.putString(CRApplication.getAppContext(), ToolUtil.getString(R.string.tribe_last_bulletin, groupId), notice);
        }
        familyTribeLogic.queryGroupInfo(mTribeId);
    }

    @Override
    public void onTribeCheckMembersFail(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "申请加入失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onBlurImageSuccess(String url, Bitmap bitmap) {
        // The URL must match the current icon, so a late blur result for an older icon is ignored.
        // Both views are looked up in the activity layout.
        if (TextUtils.equals(mTribeInfo.getIcon(), url)) {
            final View windowBackground = getActivity()
                    .findViewById(R.id.window_background_bottom);
            ImageView imgBackground = (ImageView) getActivity().findViewById(
                    R.id.img_backgound);
            imgBackground.setImageBitmap(bitmap);
            // The blurred image is drawn at 60% opacity behind the now-transparent action bar and
            // window background.
            imgBackground.setAlpha(0.6f);
            imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgBackground.setVisibility(View.VISIBLE);
            windowBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTribeCheckMembersSuccess(long groupId, int type, Family.TribeManagerResult result, YWMessage msg) {
        // Type 1 means an application was sent. Any other type is the accept path: it proceeds to
        // tribeInfoLogic.accept with the message taken as a YWSystemMessage only when the status
        // is zero or more; a negative status, e.g. -1, does nothing.
        if(groupId!=mTribeId)return;
        if (type == 1) {
            ToastHelper.toastBottom(getContext(), "申请成功，等待审批");
        } else {
            if (result.getSucstatus() >= 0) {
                tribeInfoLogic.accept((YWSystemMessage) msg);
            }
        }
    }

    @Override
    public void onTribeTypeListFail(int code, String msg) {
        // Without the list the type menu keeps showing the busy toast.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "请求群类型信息失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

    @Override
    public void onTribeTypeListSuccess(List<Family.TribeTypeEntity> groupTypeList) {
        // Stored without a redraw, because only showEditTribeTypeDialog and the menu click read
        // it.
        mTypeList = groupTypeList;
    }
}
