/*
 * Shows one family's profile page and lets the current user act on it: apply or sign, quit, add or
 * remove rooms, send a diamond red packet, check in, share, and open the family's group chats.
 * onResume requests family info, the user's own info and account info, and registers this fragment
 * as an observer. onPause removes it, so result callbacks are handled only while the page is
 * resumed. A family-info result is kept only when its fid matches mFID. Both it and the user-info
 * result lead to onFamilyDataChanged, which redraws the page, while updateFamilyStatus picks which
 * sections show from membership, family status and the user's status and level. Action results
 * come back through the callback methods, and most successes query the family again.
 */
package com.raldelor.jiuban.ui.family.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.alibaba.mobileim.conversation.YWMessage;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.bean.Account;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.AccountCallback;
import com.raldelor.jiuban.logic.callback.FamilyCallback;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.RoomListCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.data.FamilyEnum;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.TribeInfoCallback;
import com.raldelor.jiuban.openim.logic.FamilyTribeLogic;
import com.raldelor.jiuban.openim.logic.OpenImTribeInfoLogic;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.SendRedPackDialog;
import com.raldelor.jiuban.ui.family.bean.FamilyRoomAdd;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.ExpandableTextView;
import com.raldelor.jiuban.widget.family.FamilyManagerList;
import com.raldelor.jiuban.widget.family.FamilyRoomList;
import com.raldelor.jiuban.widget.family.FamilySignList;
import com.raldelor.jiuban.widget.family.FamilyTaskList;
import com.raldelor.jiuban.widget.family.FamilyTribeList;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.raldelor.jiuban.widget.share.ShareBottomWindow;
import com.raldelor.jiuban.widget.share.SharePanelView;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.components.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Implements every result and event interface its logic classes report through, so one
 * registration with NotificationCenter in onResume covers all of them. The same instance is also
 * the click listener for both popup menus.
 */
public class FamilyMainFragment extends ActionBarFragment implements
		FamilyCallback.FamilyInfoResult, AccountCallback.AccountInfo,
		UserCallback.UserInfoResult, PopupBottomMenu.OnMenuItemClickListener,
		FamilyCallback.FamilyQuitResult, FamilyCallback.ApplyFamilyResult,
		FamilyCallback.FatRedFamilyResult,
		TribeInfoCallback.GetAllTribesFromServer,
		FamilyCallback.CheckInFamilyResult,
		FamilyCallback.FamilyRoomAddResult, RoomListCallback.RoomListItem,
		FamilyCallback.FamilyRoomRemoveResult,
		FamilyCallback.InviteReportFamilyResult,
		FamilyCallback.SignFamilyResult,
		TribeInfoCallback.TribeInfoFromServer, TribeInfoCallback.TribeSelfInfo,
		FamilyCallback.FamilyTribeCheckMembersResult,MainActivity.NoticeMenuChanger {

	private static final String TAG = "FamilyMainFragment";


	/**
	 * Debounce window in milliseconds. A click counts only if at least this much time has passed
	 * since the last accepted one. Example: accepted at 1000, a click at 1500 gives 500 < 700 and
	 * is ignored, a click at 1700 is accepted.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 700;
	/**
	 * Static, so it is shared by every instance and by the popup menu, options menu, view clicks
	 * and task item clicks. An accepted click in one of them blocks all the others for the window.
	 * It starts at 0, so the first click always passes.
	 */
	private static long lastClickTime;


	@BindView(R.id.cv_family_logo)
	CircleImageView cvFamilyLogo;
	@BindView(R.id.tv_family_name)
	TextView tvFamilyName;
	@BindView(R.id.tv_family_id)
	TextView tvFamilyId;
	@BindView(R.id.iv_rank_icon)
	ImageView ivRankIcon;
	@BindView(R.id.tv_rank_text)
	TextView tvRankText;
	@BindView(R.id.iv_bonus_cash)
	ImageView ivBonusCash;
	@BindView(R.id.iv_bonus_diamond)
	ImageView ivBonusDiamond;
	@BindView(R.id.iv_bonus_gold)
	ImageView ivBonusGold;
	@BindView(R.id.ll_family_bonus)
	LinearLayout llFamilyBonus;
	@BindView(R.id.rl_family_bonus_line)
	RelativeLayout rlFamilyBonusLine;
	@BindView(R.id.tv_bonus_badge)
	TextView tvBonusBadge;
	@BindView(R.id.ll_rank_panel)
	LinearLayout llRankPanel;
	// 家族宣言
	@BindView(R.id.ll_family_notice)
	LinearLayout llFamilyNotice;
	@BindView(R.id.tv_family_notice_content)
	ExpandableTextView tvFamilyNoticeContent;
	@BindView(R.id.ll_notice_empty)
	LinearLayout llNoticeEmpty;
	@BindView(R.id.tv_notice_empty)
	TextView tvNoticeEmpty;
	@BindView(R.id.tv_family_member)
	TextView tvFamilyMember;
	// 管理员
	@BindView(R.id.ll_family_manager)
	LinearLayout llFamilyManager;
	@BindView(R.id.tv_family_manager_title)
	TextView tvFamilyManagerTitle;
	@BindView(R.id.ll_family_quest)
	LinearLayout llFamilyQuest;
	@BindView(R.id.ll_family_room)
	LinearLayout llFamilyRoom;
	@BindView(R.id.tv_family_room_title)
	TextView tvFamilyRoomTitle;
	@BindView(R.id.tv_family_room_add)
	TextView tvFamilyRoomAdd;
	// 家族群
	@BindView(R.id.ll_family_group)
	LinearLayout llFamilyGroup;
	@BindView(R.id.btn_apply)
	Button btnApply;
	@BindView(R.id.ll_bottom_bar)
	LinearLayout llBottomBar;

	// 家族签约/申请
	@BindView(R.id.ll_family_sign)
	LinearLayout llFamilySign;
	@BindView(R.id.ll_signl_empty)
	LinearLayout llSignEmpty;
	// 家族认证图标
	@BindView(R.id.iv_auth)
	ImageView ivAuth;

	@BindView(R.id.tv_family_ow)
	TextView tvFamilyOw;

	@BindView(R.id.tv_family_notice_add)
	TextView tvFamilyAddNotice;
	@BindView(R.id.tv_family_bonus_title)
	TextView tvFamilyBonusTitle;
	@BindView(R.id.tv_family_bonus_send)
	TextView tvFamilyBonusSend;
	@BindView(R.id.ll_tool_line)
	LinearLayout llToolLine;
	@BindView(R.id.ll_family_type)
	LinearLayout llFamilyType;

	@BindView(R.id.tv_family_notice_title)
	TextView tvFamilyNoticeTitle;

	@BindView(R.id.iv_right_arrow)
	TextView tvRightArrow;
	@BindView(R.id.tv_family_quest_title)
	TextView tvFamilyQuestTitle;
	@BindView(R.id.tv_family_sign_title)
	TextView tvFamilySignTitle;

	TextView tvFamilyRank;
	TextView tvSignEmpty;

	@BindView(R.id.fl_family_member)
	FrameLayout flFamilyMember;
	@BindView(R.id.fl_family_rank)
	FrameLayout flFamilyRank;
	@BindView(R.id.ll_family_ow_notice)
	LinearLayout llFamilyOwNotice;
	@BindView(R.id.tv_family_ow_anotice_title)
	TextView tvFamilyOwAnoticeTitle;
	@BindView(R.id.tv_family_ow_anotice_content)
	TextView tvFamilyOwAnoticeContent;
	@BindView(R.id.tv_family_tribe_create)
	TextView tvTribeCreate;

	@BindView(R.id.tribe_list)
	FamilyTribeList tribeList;
	@BindView(R.id.tv_tribe_more)
	TextView tvTribeMore;

	@BindView(R.id.manager_list)
	FamilyManagerList managerList;
	@BindView(R.id.tasklist)
	FamilyTaskList taskList;
	@BindView(R.id.roomlist)
	FamilyRoomList roomList;
	@BindView(R.id.signlist)
	FamilySignList signList;


	private FamilyLogic familyLogic;
	private AccountLogic accountLogic;
	private NoticeLogic noticeLogic;
	private UserLogic userLogic;

	/**
	 * Chosen in onFamilyDataChanged: BULLETIN for a joined member of an alive family, NOTICE
	 * otherwise. It stays null until the first render, so the notice-add click does nothing before
	 * family data arrives.
	 */
	private FamilyEnum.NoticeType noticeType;

	/**
	 * Diamond balance from the last account query, handed to the red packet dialog. It is 0 until
	 * OnAccountInfo runs.
	 */
	private int mDiamondCount = 0;
	/**
	 * Member count copied from the last rendered family and passed to the red packet dialog.
	 */
	private int mMemberCount = 0;
	/**
	 * Id of the family shown. It is set by newInstance or by the "FID" intent extra, and
	 * family-info callbacks for any other fid are ignored.
	 */
	private int mFID;

	// 等待跳转的群ID，只在主线程里使用
	private long tribeTransferId;

	/**
	 * Set only by the "more" click. Once true, every later redraw shows the full tribe list
	 * instead of the first five.
	 */
	private boolean isTribeMore;

	/**
	 * Null until the first successful query for mFID. Most render and menu methods return early
	 * while it is null.
	 */
	private Family.FamilyInfo familyInfo;

	private PopupBottomMenu moreMenu;
	private PopupBottomMenu delMenu;

	private SimpleJoinRoomImp joinRoomImp;
	// 操作的房间
	private Room operateRoom;


	private OpenImTribeInfoLogic tribeInfoLogic;
	private FamilyTribeLogic familyTribeLogic;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_family_main,
				container, false);
		// Binds the annotated view fields. It must run before anything else touches them.
		inject(this, view);

		// Needed for the fragment to receive onCreateOptionsMenu and onOptionsItemSelected.
		setHasOptionsMenu(true);

		familyLogic = getLogic(FamilyLogic.class);
		accountLogic = getLogic(AccountLogic.class);
		userLogic = getLogic(UserLogic.class);
		noticeLogic = getLogic(NoticeLogic.class);
		tribeInfoLogic = getLogic(OpenImTribeInfoLogic.class);
		familyTribeLogic = getLogic(FamilyTribeLogic.class);

		joinRoomImp = new SimpleJoinRoomImp(this);

		// The intent extra overrides mFID only when it is nonzero. Example: newInstance(42) with
		// no extra keeps 42, while an extra of 7 replaces it with 7.
		if (getActivity().getIntent().getIntExtra("FID", 0) != 0) {
			mFID = getActivity().getIntent().getIntExtra("FID", 0);
		}
		initMenu(view);

		return view;
	}

	/**
	 * Builds the two bottom popup menus on the fragment's root view. In each, the destructive item
	 * is coloured red. Dismissing either one undoes the alphaWindow(true) made when it was shown.
	 */
	private void initMenu(View view) {
		moreMenu = new PopupBottomMenu(getContext(), view);

		moreMenu.setOnMenuItemClickListener(this);
		moreMenu.setOnMenuItemInitializeListener(new BaseMenuItemInitListener() {
			@Override
			public void onInitialize(View convertView, MenuItem item) {
				super.onInitialize(convertView, item);

				if (item.getItemId() == R.id.action_quit_family) {
					TextView tvTitle = (TextView) convertView
							.findViewById(R.id.title);

					tvTitle.setTextColor(getResources().getColor(R.color.red2));
				}
			}
		});
		moreMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupBottomMenu menu) {
				alphaWindow(false);
			}
		});

		delMenu = new PopupBottomMenu(getContext(), view);

		delMenu.setOnMenuItemClickListener(this);
		delMenu.setOnMenuItemInitializeListener(new BaseMenuItemInitListener() {
			@Override
			public void onInitialize(View convertView, MenuItem item) {
				super.onInitialize(convertView, item);

				if (item.getItemId() == R.id.action_del_family_room) {
					TextView tvTitle = (TextView) convertView
							.findViewById(R.id.title);

					tvTitle.setTextColor(getResources().getColor(R.color.red2));
				}
			}
		});
		delMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupBottomMenu menu) {
				alphaWindow(false);
			}
		});
	}

	/**
	 * Both requests end in onFamilyDataChanged, through onFamilyInfoSuccess and onUserInfo. The
	 * page is therefore redrawn whichever answer comes last, once family data exists.
	 */
	private void updateInfo() {
		Logger.info(TAG, "FamilyMainFragment::updateInfo");

		familyLogic.queryFamilyInfo(mFID);

		userLogic.queryUserInfo(userLogic.uid());
	}

	private void showMoreMenu() {
		// Cleared before inflating so that opening the menu again does not stack duplicate items.
		moreMenu.getMenu().clear();

		MenuInflater inflater = moreMenu.getMenuInflater();

		inflater.inflate(R.menu.family_quit, moreMenu.getMenu());

		// 显示
		moreMenu.show();
		alphaWindow(true);
	}


	/**
	 * Remembers the room so the delete item, chosen later, knows which one to remove.
	 */
	private void showDelMenu(Room room) {
		operateRoom = room;

		delMenu.getMenu().clear();

		MenuInflater inflater = delMenu.getMenuInflater();

		inflater.inflate(R.menu.family_del_room, delMenu.getMenu());

		// 显示
		delMenu.show();
		alphaWindow(true);
	}


	/**
	 * Handles items from both popup menus. The action runs only outside the debounce window, but
	 * both menus are dismissed on every click, even an ignored one. Returning true marks the click
	 * as consumed.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;

			switch (item.getItemId()) {
				case R.id.action_del_family_room:
					if (operateRoom != null) {
						// The room id is narrowed to int for the delete request. The outcome
						// arrives in onFamilyRoomRemoveSuccess or onFamilyRoomRemoveFailed.
						familyLogic.delFamilyRoom((int) operateRoom.getRoomID());
						// Cleared so a second delete click cannot send the same removal again.
						operateRoom = null;
					}
					break;
				case R.id.action_quit_family:
					showQuitDialog();
					break;
			}
		}

		moreMenu.dismiss();
		delMenu.dismiss();

		return true;
	}

	@Override
	public void onFamilyInfoFailed(int fid) {
		Logger.info(TAG, "FamilyMainFragment::onFamilyInfoFailed");
		// Results for other families are silent, so only a failure for the shown family raises a
		// toast.
		if (mFID == fid) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_info_query_failed);
		}
	}

	@Override
	public void onFamilyInfoSuccess(Family.FamilyInfo info, int fid) {
		Logger.info(TAG, "FamilyMainFragment::onFamilyInfoSuccess");

		// 清空通知
		UserInfo myInfo = userLogic.getMyUserInfo();

		// Runs before the fid check, so any family result that contains the user resets the family
		// unread count. The updated entity is pushed to NoticeInfo observers so badges elsewhere
		// refresh.
		if (familyLogic.isUserInFamily(myInfo, info.getFamily())) {
			NoticeMessage.UnreadCountEntity entity = noticeLogic.getUnreadInfo();
			entity.setFamily(0);

			NotificationCenter.INSTANCE.getObserver(
					NoticeCallback.NoticeInfo.class).onGetNoticeInfo(entity);
		}

		// Tribe data is checked before rendering so that missing local tribe records are requested
		// as soon as the list is known.
		if (mFID == fid) {
			this.familyInfo = info;

			checkTribeUpdate();

			onFamilyDataChanged();
		}
	}

	/**
	 * For each group in the family's list that the local OpenIM tribe service lacks, asks the
	 * server for it. The answer arrives in onTribeInfoFromServerSuccess or
	 * onTribeInfoFromServerError.
	 */
	private void checkTribeUpdate() {
		if (familyInfo != null && familyInfo.getGrouplist() != null
				&& !familyInfo.getGrouplist().isEmpty()) {
			for (Family.TribeEntity tribe : familyInfo.getGrouplist()) {

				if (OpenImHelper.getIYWTribeService().getTribe(
						tribe.getGroupid()) == null) {
					// 本地没有群信息，从服务器获取
					tribeInfoLogic.getTribeInfoFromServer(tribe.getGroupid());
				}
			}
		}
	}

	/**
	 * Only a member below owner level gets the confirm dialog. Owners and non-members get no
	 * dialog and no message. The dialog does nothing until family data is loaded.
	 */
	private void showQuitDialog() {
		if (familyInfo == null) {
			return;
		}

		UserInfo currentInfo = userLogic.getMyUserInfo();

		if (familyLogic.isUserInFamily(currentInfo,
				this.familyInfo.getFamily())) {
			if (familyLogic.getUserLevel(currentInfo) != FamilyEnum.UserLevel.FAMILY_OWNER) {
				String title = getString(R.string.family_quit);
				String message = getString(R.string.family_quit_tips);

				ConfirmDialog dialog = new ConfirmDialog.Builder()
						.setTitle(title)
						.setMessage(message)
						.setPositiveText(R.string.okay)
						.setNegativeText(R.string.cancel)
						.setDialogListener(
								new ConfirmDialog.Builder.ConfirmDialogListener() {
									@Override
									public void onPositiveButtonClicked(int which) {
										// The outcome arrives in onQuitFamilySuccess or
										// onQuitFamilyFail.
										familyLogic.quitFamily();
									}

									@Override
									public void onNegativeButtonClicked(int which) {

									}
								}).build();

				showDialog(dialog);
			}
		}
	}

	@Override
	public void onQuitFamilyFail(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onQuitFamilyFail");

		// The server's message is shown when present, and the local fallback string only when it
		// is empty. The other failure callbacks follow the same pattern.
		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_setting_quit_family_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onQuitFamilySuccess() {
		Logger.info(TAG, "FamilyMainFragment::onQuitFamilySuccess");

		ToastHelper.toastBottom(getContext(),
				R.string.family_setting_quit_family_success);

		// Stops receiving callbacks before the page closes, so no later result reaches a finishing
		// fragment.
		NotificationCenter.INSTANCE.removeObserver(this);

		//修改用户数据
		UserInfo myInfo = userLogic.getMyUserInfo();
		// Clears the family on the cached user record right away, then asks the server for a fresh
		// copy.
		myInfo.setFamily(null);
		userLogic.queryUserInfo(userLogic.uid());

		// 关闭页面
		getActivity().finish();

		// 跳转到家族推荐页
		UIHelper.startFamilyRecommendActivity(getContext());
	}

	/**
	 * Redraws every section from familyInfo and the cached user info. It returns early while
	 * familyInfo is null, for example when the user-info result arrives first.
	 */
	private void onFamilyDataChanged() {
		Logger.info(TAG, "FamilyMainFragment::onFamilyDataChanged");

		if (this.familyInfo == null) {
			return;
		}

		Family.FamilyEntity family = this.familyInfo.getFamily();

		// Makes the host rebuild the options menu, so onCreateOptionsMenu sees the new family and
		// membership state.
		getActivity().invalidateOptionsMenu();

		updateFamilyStatus();

		UserInfo myInfo = userLogic.getMyUserInfo();

		FamilyEnum.FamilyStatus familyStatus = FamilyEnum.FamilyStatus
				.valueOf(family.getFamilystatus());
		// A user with no family record counts as NONE, so the member-only branches below are
		// skipped.
		FamilyEnum.UserStatus userStatus = FamilyEnum.UserStatus.NONE;
		if(myInfo.getFamily()!=null){
			userStatus = FamilyEnum.UserStatus.valueOf(myInfo.getFamily()
					.getUserstatus());
		}

		mMemberCount = this.familyInfo.getFamily().getCount();

		// The view tag holds the icon URL last loaded, so the image is fetched only when the icon
		// changes. On the first render the tag is null, so the image always loads.
		if (!TextUtils.equals((String) cvFamilyLogo.getTag(), family.getIcon())) {

			// Icons whose URL contains this host are loaded as-is. Any other icon gets a size
			// suffix: "abc" becomes "abc_180x180.jpeg".
			boolean isIconFix = family.getIcon().indexOf("thirdwx.qlogo.cn") >= 0;

			ImageCache.getInstance().displayImage(isIconFix ? family.getIcon() : family.getIcon() + "_180x180.jpeg" , cvFamilyLogo,
					R.drawable.default_face);
			cvFamilyLogo.setTag(family.getIcon());
		}
		tvFamilyName.setText(family.getName());
		tvFamilyId.setText(getString(R.string.family_info_id,
				familyLogic.getFamilyDisplayId(family)));

		tvFamilyOw.setText(getString(R.string.family_info_ow, this.familyInfo
				.getOw().getNick()));
		ivRankIcon
				.setImageDrawable(ToolUtil.getFamilyRankIcon(family.getRank()));
		// Uses a fixed locale so the level always formats the same way. Rank 3 shows as "Lv3".
		tvRankText
				.setText(String.format(Locale.CHINA, "Lv%d", family.getRank()));

		tvFamilyMember.setText(getString(R.string.family_info_member,
				family.getCount()));
		// A joined member of an alive family sees the bulletin, and everyone else sees the
		// declaration. The same test sets noticeType, which the notice-add button later uses.
		if (familyLogic.isUserInFamily(myInfo, family)
				&& familyStatus == FamilyEnum.FamilyStatus.ALIVE
				&& userStatus == FamilyEnum.UserStatus.JOINED) {
			tvFamilyNoticeTitle.setText(R.string.family_notice_title);
			noticeType = FamilyEnum.NoticeType.BULLETIN;

			// With no text, both content views are hidden and the placeholder explains which kind
			// of text is missing.
			if (TextUtils.isEmpty(family.getBulletin())) {
				tvFamilyOwAnoticeContent.setVisibility(View.GONE);
				tvFamilyNoticeContent.setVisibility(View.GONE);
				llNoticeEmpty.setVisibility(View.VISIBLE);

				tvNoticeEmpty.setText(R.string.family_info_none_bulletin);
			} else {
				tvFamilyNoticeContent.setText(family.getBulletin());
				tvFamilyOwAnoticeContent.setVisibility(View.VISIBLE);
				tvFamilyNoticeContent.setVisibility(View.VISIBLE);
				llNoticeEmpty.setVisibility(View.GONE);
			}
		} else {
			tvFamilyNoticeTitle.setText(R.string.family_declaration);
			noticeType = FamilyEnum.NoticeType.NOTICE;

			if (TextUtils.isEmpty(family.getNotice())) {
				tvFamilyOwAnoticeContent.setVisibility(View.GONE);
				tvFamilyNoticeContent.setVisibility(View.GONE);
				llNoticeEmpty.setVisibility(View.VISIBLE);

				tvNoticeEmpty.setText(R.string.family_info_none_notice);
			} else {
				tvFamilyNoticeContent.setText(family.getNotice());
				tvFamilyNoticeContent.setVisibility(View.VISIBLE);
				tvFamilyOwAnoticeContent.setVisibility(View.VISIBLE);
				llNoticeEmpty.setVisibility(View.GONE);
			}
		}

		tvFamilyManagerTitle.setText(getString(R.string.family_info_member,
				family.getCount()));

		managerList.setItems(familyInfo.getManagerlist());

		taskList.setItems(familyInfo.getTasklist());

		roomList.setItems(familyInfo.getRoomlist());

		signList.setItems(familyInfo.getSignlist());

		updateTribeList(familyInfo.getGrouplist());

		tvFamilySignTitle.setText(getString(R.string.family_sign_title,
				family.getCount()));

		// A null or empty sign list shows the empty placeholder instead of the list.
		if (familyInfo.getSignlist() == null
				|| familyInfo.getSignlist().isEmpty()) {
			llSignEmpty.setVisibility(View.VISIBLE);
			signList.setVisibility(View.GONE);
		} else {
			llSignEmpty.setVisibility(View.GONE);
			signList.setVisibility(View.VISIBLE);
		}

		// The badge shows the welfare count only when it is positive. Example: 3 shows "3", 0
		// hides the badge.
		if (familyInfo.getWelfarecount() > 0) {
			tvBonusBadge.setVisibility(View.VISIBLE);
			tvBonusBadge.setText(String.valueOf(familyInfo.getWelfarecount()));
		} else {
			tvBonusBadge.setVisibility(View.GONE);
		}

		// Only an auth value of exactly 1 shows the verified icon.
		if (family.getAuth() == 1) {
			ivAuth.setVisibility(View.VISIBLE);
		} else {
			ivAuth.setVisibility(View.GONE);
		}



		getActivity().invalidateOptionsMenu();

		// Listeners are set again on every redraw, replacing the previous ones. Clicking a tribe
		// records it as pending and asks for the user's own info in it. Navigation happens later,
		// in onTribeSelfInfoSuccess or onTribeSelfInfoError.
		tribeList.setOnItemClickListener(new FamilyTribeList.OnTribeItemClickListener() {
			@Override
			public void onItemClick(final Family.TribeEntity item) {
				tribeTransferId = item.getGroupid();

				tribeInfoLogic.getMySelfInfoInTribe(item.getGroupid());
			}

			@Override
			public void onItemApplyClick(Family.TribeEntity tribe) {
				// Asks to join the group. The result comes back in onTribeCheckMembersSuccess or
				// onTribeCheckMembersFail.
				familyTribeLogic.checkGroupMembers(tribe.getGroupid(), null);
			}
		});

		taskList.setOnItemClickListener(new FamilyTaskList.OnTaskItemClickListener() {
			@Override
			public void onItemClick(Family.TaskEntity task) {
				// Debounced through the shared lastClickTime. The captured family opens the task's
				// detail page.
				long currentTime = System.currentTimeMillis();
				if(currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					UIHelper.startFamilyTaskInfoActivity(getContext(), family.getId(), task.getTaskid());
				}
			}

			@Override
			public void onTaskClick(Family.TaskEntity task) {
				// The task id is mapped to a type. Only SIGN and INVENT have an action, and any
				// other type does nothing.
				FamilyEnum.TaskType taskType = FamilyEnum.TaskType.valueOf(task.getTaskid());

				if(taskType == FamilyEnum.TaskType.SIGN) {
					//签到
					familyLogic.checkIn();
				} else if(taskType == FamilyEnum.TaskType.INVENT) {
					ShareBottomWindow shareWindow = new ShareBottomWindow(getActivity(), getView(), getString(R.string.family_info_share_title));

					// The background is dimmed while the share window is open and restored by the
					// dismiss listener below.
					alphaWindow(true);
					shareWindow.setOnItemClickListner(new SharePanelView.OnShareItemClickListner() {
						@Override
						public void onItemClick(int index) {
							onShareItemClick(index);
						}
					});

					shareWindow.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							alphaWindow(false);
						}
					});

					shareWindow.show();
				}
			}
		});

		tvFamilyOwAnoticeContent.setText(familyInfo.getOwtips());



		// The chips are rebuilt from scratch each time. Without clearing, every redraw would add
		// another set.
		llFamilyType.removeAllViews();

		// The main type comes first, then subtypes whose names are not already listed. Example:
		// type "A" with subtypes [A, B] gives chips A, B.
		List<String> familyTypes = new ArrayList<String>();
		familyTypes.add(family.getType().getName());
		for (Family.TypeEnity type : family.getSubtype()) {
			if (!familyTypes.contains(type.getName())) {
				familyTypes.add(type.getName());
			}
		}

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		for (int i = 0; i < familyTypes.size(); i++) {
			TextView textView = (TextView) layoutInflater.inflate(R.layout.view_family_type_text, null);

			textView.setText(familyTypes.get(i));
			// Only chips after the first get a 10dp left margin, so the first sits flush.
			if (i > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(BasicUiUtils.dip2px(getContext(), 10), 0, 0, 0);
				textView.setLayoutParams(layoutParams);
			}


			llFamilyType.addView(textView);

		}

	}

	/**
	 * Shows at most five tribes until the "more" click sets isTribeMore. Example: with 7 tribes
	 * the first 5 show and "more" is visible, and after the click all 7 show and "more" hides. A
	 * null list leaves the current items as they are.
	 */
	private void updateTribeList(List<Family.TribeEntity2> tribes) {
		if (tribes != null) {
			if (tribes.size() > 5 && !isTribeMore) {
				tvTribeMore.setVisibility(View.VISIBLE);
				tribes = tribes.subList(0, 5);
			} else {
				tvTribeMore.setVisibility(View.GONE);
			}

			tribeList.setItems(tribes);
		}
	}

	private void handleTribeTransfer(long tribeId, boolean isFamilyTribe) {
		// Reset first so a later callback for the same tribe cannot navigate a second time.
		tribeTransferId = 0;

		if (isFamilyTribe) {
			UIHelper.startFamilyTribeActivity(getContext(), tribeId);
		} else {
			UIHelper.startTribeInfoActivity(getContext(), tribeId, 1, null);
		}
	}


	/**
	 * Maps the share panel index to a target: 0 is QQ, 1 is WeChat, 2 is Qzone, 3 is circle. The
	 * share event is reported only when the index matched one of these, since the map stays empty
	 * otherwise.
	 */
	private void onShareItemClick(int index) {
		ShareLogic shareLogic = AppLogic.INSTANCE.getLogic(ShareLogic.class);

		HashMap<String, String> map = new HashMap<>();

		switch (index) {
			case 0: {
				shareLogic.shareToQQ(getActivity(), familyInfo.getFamily());

				map.put("type", "qq");
				break;
			}
			case 2: {
				shareLogic.shareToQzone(getActivity(), familyInfo.getFamily());

				map.put("type", "qzone");
				break;
			}
			case 1: {
				shareLogic.shareToWeChat(familyInfo.getFamily());

				map.put("type", "wechat");
				break;
			}
			case 3: {
				shareLogic.shareToCircle(familyInfo.getFamily());

				map.put("type", "circle");
				break;
			}
		}

		if (!map.isEmpty()) {
			ReportHelp.onEvent(getContext(), "share", map);
		}
	}

	/**
	 * Hides every optional section, then reveals only what the current state allows. Owners get
	 * the add buttons. Members below owner level see a disabled status button for pending states,
	 * and non-members see an enabled apply or sign button. Alive families show working sections to
	 * joined members and the manager list to everyone else, while other statuses show the sign
	 * section.
	 */
	private void updateFamilyStatus() {
		Logger.info(TAG, "FamilyMainFragment::updateFamilyStatus");

		if (familyInfo == null) {
			return;
		}

		UserInfo currentUser = userLogic.getMyUserInfo();

		FamilyEnum.FamilyStatus familyStatus = FamilyEnum.FamilyStatus
				.valueOf(familyInfo.getFamily().getFamilystatus());
		FamilyEnum.UserStatus userStatus = FamilyEnum.UserStatus.NONE;
		if(currentUser.getFamily()!=null){
			userStatus = FamilyEnum.UserStatus.valueOf(currentUser.getFamily()
					.getUserstatus());
		}
		FamilyEnum.UserLevel userLevel = FamilyEnum.UserLevel.NONE;
		if(currentUser.getFamily()!=null){
			userLevel = FamilyEnum.UserLevel.valueOf(currentUser.getFamily()
					.getFamilylevel());
		}

		// Everything starts hidden so that sections from an earlier state do not stay visible
		// after the state changes.
		llToolLine.setVisibility(View.GONE);
		llFamilyManager.setVisibility(View.GONE);
		llFamilyQuest.setVisibility(View.GONE);
		llFamilyRoom.setVisibility(View.GONE);
		llFamilyGroup.setVisibility(View.GONE);
		llFamilyBonus.setVisibility(View.GONE);
		llFamilySign.setVisibility(View.GONE);
		llFamilyOwNotice.setVisibility(View.GONE);
		tvFamilyAddNotice.setVisibility(View.GONE);
		tvFamilyRoomAdd.setVisibility(View.GONE);
		llBottomBar.setVisibility(View.GONE);
		tvTribeCreate.setVisibility(View.GONE);

		// Only the owner can add notices, rooms and groups.
		if (familyLogic.isUserInFamily(currentUser, familyInfo.getFamily())
				&& userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {

			tvFamilyAddNotice.setVisibility(View.VISIBLE);
			tvFamilyRoomAdd.setVisibility(View.VISIBLE);
			tvTribeCreate.setVisibility(View.VISIBLE);
		}

		if (familyLogic.isUserInFamily(currentUser, familyInfo.getFamily())) {
			// The owner never sees the bottom bar. Other members see it, disabled, only while
			// their application is pending in an alive family, or while the family is in SIGN or
			// APPLY status. Otherwise it stays hidden.
			if (userLevel != FamilyEnum.UserLevel.FAMILY_OWNER) {

				btnApply.setEnabled(false);

				if (familyStatus == FamilyEnum.FamilyStatus.ALIVE
						&& userStatus == FamilyEnum.UserStatus.APPLY) {
					btnApply.setText(R.string.family_bottom_button_applyed);
					llBottomBar.setVisibility(View.VISIBLE);
				} else if (familyStatus == FamilyEnum.FamilyStatus.SIGN
						|| familyStatus == FamilyEnum.FamilyStatus.APPLY) {
					btnApply.setText(R.string.family_bottom_button_signed);
					llBottomBar.setVisibility(View.VISIBLE);
				}
			}
		} else {

			// A non-member always sees an enabled button: "apply" for an alive family, "sign" for
			// any other status.
			btnApply.setEnabled(true);
			llBottomBar.setVisibility(View.VISIBLE);

			if (familyStatus == FamilyEnum.FamilyStatus.ALIVE) {
				btnApply.setText(R.string.family_bottom_button_apply);
			} else {
				btnApply.setText(R.string.family_bottom_button_sign);
			}
		}

		// In an alive family, joined members get tools, tasks, rooms and bonus sections, and
		// everyone else sees the manager list. Families in other statuses show the sign section,
		// plus the owner notice for the owner.
		if (familyStatus == FamilyEnum.FamilyStatus.ALIVE) {
			if (familyLogic.isUserInFamily(currentUser, familyInfo.getFamily())
					&& userStatus == FamilyEnum.UserStatus.JOINED) {


				llToolLine.setVisibility(View.VISIBLE);
				llFamilyQuest.setVisibility(View.VISIBLE);
				llFamilyRoom.setVisibility(View.VISIBLE);
				llFamilyBonus.setVisibility(View.VISIBLE);

			} else {
				llFamilyManager.setVisibility(View.VISIBLE);

			}
		} else {
			llFamilySign.setVisibility(View.VISIBLE);
			if (familyLogic.isUserInFamily(currentUser, familyInfo.getFamily())
					&& userLevel == FamilyEnum.UserLevel.FAMILY_OWNER) {

				llFamilyOwNotice.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * One handler for all bound clickable views, debounced through the shared lastClickTime.
	 */
	@OnClick({R.id.iv_task_detail,R.id.iv_bonus_detail,R.id.tv_tribe_more,R.id.tv_family_room_add,R.id.tv_family_bonus_send, R.id.tv_family_tribe_create, R.id.rl_family_bonus_line, R.id.fl_family_rank, R.id.fl_family_member, R.id.btn_apply, R.id.tv_family_notice_add, R.id.ll_rank_panel})
	void OnClick(View v) {
		long currentTime = System.currentTimeMillis();
		if(currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;

			switch (v.getId()) {

				case R.id.btn_apply:
					onApllyButtonClick();
					break;
				case R.id.fl_family_member:
					UIHelper.startFamilyMemberActivity(getContext(), mFID);
					break;
				case R.id.fl_family_rank:
					UIHelper.startFamilyUserRankActivity(getContext(), mFID);
					break;
				case R.id.tv_family_notice_add:
					// Does nothing until onFamilyDataChanged has chosen a notice type.
					if (noticeType != null) {
						UIHelper.startSendFamilyNoticeActivity(getContext(), noticeType);
					}
					break;
				case R.id.ll_rank_panel:
					UIHelper.startFamilyRankInfoActivity(getContext(), mFID);
					break;
				case R.id.rl_family_bonus_line:
					if (familyInfo != null && familyInfo.getFamily() != null) {
						UIHelper.startFamilyBonusActivity(getContext(), mFID, familyInfo.getFamily().getCount());
					}
					break;
				case R.id.tv_family_bonus_send:
					sendRedPack();
					break;
				case R.id.tv_family_room_add:
					if (familyInfo != null && familyInfo.getFamily() != null) {
						// Passes the ids already in the room list so the add page can tell which
						// rooms are already included.
						UIHelper.startFamilyRoomAddActivity(getContext(), familyInfo.getFamily().getId(), roomList.getRoomids());
					}
					break;
				case R.id.tv_family_tribe_create:
					UIHelper.startFamilyTribeCreateActivity(getContext());
					break;
				case R.id.iv_bonus_detail:
					// Opens a fixed rules page in the in-app browser, with the given title.
					UIHelper.startWebBrowser(getContext(), "http://app.example/family_bonus_rule.html", "家族福利规则说明");
					break;
				case R.id.iv_task_detail:
					UIHelper.startWebBrowser(getContext(), "http://app.example/family_task_rule.html", "家族任务规则说明");
					break;
				case R.id.tv_tribe_more:
					if (familyInfo != null) {
						// Shows the full list from the cached data without a new query. Before
						// data loads, a busy toast appears instead.
						isTribeMore = true;

						updateTribeList(familyInfo.getGrouplist());
					} else {
						ToastHelper.toastBottom(getContext(), getString(R.string.tribe_busy));
					}
					break;

			}
		}
	}

	/**
	 * Builds a confirm dialog whose title, message and button text depend on whether the family is
	 * alive and whether it is verified (auth == 1). Confirming applies to an alive family and
	 * signs any other. Nothing happens until family data is loaded.
	 */
	public void onApllyButtonClick(){
		if (userLogic == null) {
			return;
		}

		if (this.familyInfo != null) {
			String title = "";
			String message = "";
			String positiveText = "";

			// Final, so the dialog listener can read the status as it was when the dialog opened.
			final FamilyEnum.FamilyStatus familyStatus = familyLogic
					.getFamilyStatus(familyInfo.getFamily());

			if (familyStatus == FamilyEnum.FamilyStatus.ALIVE) {
				title = getString(R.string.family_main_apply_title);

				message = getString(familyInfo.getFamily().getAuth() == 1 ? R.string.family_main_apply_auth_tips
						: R.string.family_main_apply_normal_tips);
			} else {
				title = getString(R.string.family_main_sign_titlle);

				message = getString(familyInfo.getFamily().getAuth() == 1 ? R.string.family_main_sign_auth_tips
						: R.string.family_main_sign_normal_tips);
			}

			positiveText = getString(familyStatus == FamilyEnum.FamilyStatus.ALIVE ? R.string.family_main_apply
					: R.string.family_main_sign);

			ConfirmDialog dialog = new ConfirmDialog.Builder()

					.setTitle(title)
					.setMessage(message)
					.setPositiveText(positiveText)
					.setNegativeText(R.string.cancel)
					.setDialogListener(
							new ConfirmDialog.Builder.ConfirmDialogListener() {
								@Override
								public void onPositiveButtonClicked(int which) {
									if (familyStatus == FamilyEnum.FamilyStatus.ALIVE) {
										familyLogic.applyFamily(mFID);
									} else {
										familyLogic.signFamily(mFID);
									}
								}
								@Override
								public void onNegativeButtonClicked(int which) {

								}
							}).build();

			showDialog(dialog);
		}
	}

	/**
	 * Adds a menu only for a joined member of an alive family: owners get the global menu and
	 * others the "more" icon menu. Until family data arrives, no items are added.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Logs.d(TAG, "FamilyFragment::onCreateOptionsMenu");

		if (familyInfo == null) {
			return;
		}

		UserInfo currentInfo = userLogic.getMyUserInfo();

		FamilyEnum.FamilyStatus familyStatus = familyLogic
				.getFamilyStatus(familyInfo.getFamily());
		FamilyEnum.UserStatus userStatus = familyLogic
				.getUserStatus(currentInfo);

		if (familyLogic.isUserInFamily(currentInfo, familyInfo.getFamily())
				&& userStatus == FamilyEnum.UserStatus.JOINED
				&& familyStatus == FamilyEnum.FamilyStatus.ALIVE) {

			if (familyLogic.getUserLevel(currentInfo) == FamilyEnum.UserLevel.FAMILY_OWNER) {
				inflater.inflate(R.menu.global, menu);
			} else {
				inflater.inflate(R.menu.profile_more_icon, menu);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		joinRoomImp.onStop();

		// Together with the registration in onResume, this limits all callbacks to the time the
		// page is resumed.
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	/**
	 * Restarts room joining, sends the info queries, then registers as observer. The page is
	 * refreshed every time it comes back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();

		joinRoomImp.onStart();

		updateInfo();

		accountLogic.queryAccountInfo();

		NotificationCenter.INSTANCE.addObserver(this);
	}

	/**
	 * Releases the room-join helper and the tribe list before the fragment itself is destroyed.
	 */
	@Override
	public void onDestroy() {
		joinRoomImp.onDestroy();

		tribeList.onDestroy();

		super.onDestroy();
	}

	/**
	 * Debounced through the shared lastClickTime. Settings opens the family settings page and
	 * "more" opens the quit menu. The call always falls through to super for the return value.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logs.d(TAG, "FamilyFragment::onOptionsItemSelected");

		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;

			if (item.getItemId() == R.id.action_settings) {
				UIHelper.startFamilySettingNewActivity(getContext(), mFID);
			} else if (item.getItemId() == R.id.action_more) {
				showMoreMenu();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void OnAccountInfo(Account data) {
		Logger.info(TAG, "FamilyMainFragment::OnAccountInfo");

		// Kept only for the red packet dialog, which reads it when opened.
		mDiamondCount = data.getDiamond();
	}

	@Override
	public void OnAccountInfoFail() {
		Logger.info(TAG, "FamilyMainFragment::OnAccountInfoFail");
	}

	@Override
	public void onUserInfo(long uid, UserInfo info) {
		Logger.info(TAG, "FamilyMainFragment::onUserInfo");

		// Only the user's own info triggers a redraw, since membership and level come from it.
		if (uid == userLogic.uid()) {
			onFamilyDataChanged();
		}
	}

	@Override
	public void onUserInfoFail(long uid) {
		Logger.info(TAG, "FamilyMainFragment::onUserInfoFail");
	}

	/**
	 * The dialog gets the current diamond balance and member count. Confirming sends a diamond red
	 * packet with the chosen amount and packet count, and the outcome arrives in
	 * onFatRedFamilySuccess or onFatRedFamilyFail.
	 */
	public void sendRedPack() {
		SendRedPackDialog dialog = new SendRedPackDialog.Builder()
				.setDiamondCount(mDiamondCount)
				.setMemberCount(mMemberCount)
				.setOnClickListener(
						new SendRedPackDialog.OnClickListener() {
							@Override
							public void onOkayClick(int diamondCount, int packCount) {
								familyLogic.fatRed(FamilyEnum.BonusType.DIAMONND,
										diamondCount, packCount);
							}

							@Override
							public void onCancelClick() {

							}
						}).build();

		showDialog(dialog);
	}

	@Override
	public void onSignFamilySuccess() {
		Logger.info(TAG, "FamilyMainFragment::onSignFamilySuccess");

		// A successful sign shares the apply-success handling, including its toast choice and
		// refresh.
		onApplyFamilySuccess();
	}

	@Override
	public void onSignFamilyFail(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onApplyFamilyFail");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_info_sign_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onApplyFamilySuccess() {
		// Needs familyInfo to be loaded. The status tested is the one from the last query, read
		// before the refresh at the end of this method.
		Logger.error(TAG, "onApplyFamilySuccess status:"
				+ familyInfo.getFamily().getFamilystatus());
		// A family in SIGN or APPLY status shows the sign-success text; any other status shows
		// apply success.
		if (familyInfo.getFamily().getFamilystatus() == FamilyEnum.FamilyStatus.SIGN
				.value()
				|| familyInfo.getFamily().getFamilystatus() == FamilyEnum.FamilyStatus.APPLY
				.value()) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_info_sign_success);

		} else {
			ToastHelper.toastBottom(getContext(),
					R.string.family_info_apply_success);
		}

		// 刷新信息
		updateInfo();
	}

	@Override
	public void onApplyFamilyFail(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onApplyFamilyFail");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_info_apply_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onFatRedFamilySuccess() {
		Logger.info(TAG, "FamilyMainFragment::onFatRedFamilySuccess");

		ToastHelper.toastBottom(getContext(),
				R.string.family_bonus_send_success);

		// 钻石扣除，请求获取数据
		familyLogic.queryFamilyInfo(mFID);

		// Refreshes mDiamondCount through OnAccountInfo, so the next red packet dialog shows the
		// new balance.
		accountLogic.queryAccountInfo();
	}

	@Override
	public void onFatRedFamilyFail(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onFatRedFamilyFail");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_bonus_send_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onFamilyRoomAddSuccess() {
		Logger.info(TAG, "FamilyMainFragment::onFamilyRoomAddSuccess");

		// No toast on success. The refreshed family info redraws the room list.
		familyLogic.queryFamilyInfo(mFID);
	}

	@Override
	public void onFamilyRoomAddFailed(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onFamilyRoomAddFailed");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_main_add_room_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onRoomListItemClick(Room item, View v) {
		Logger.info(TAG, "FamilyMainFragment::onRoomListItemClick");

		// Acts only when the clicked view belongs to this fragment's context. The join is then
		// reported and handed to the room-join helper.
		if (v.getContext() == getContext()) {
			// 进入房间
			ReportHelp.onEvent(getContext(), "family_enter_familyroom");

			joinRoomImp.joinRoom(item);
		}
	}

	@Override
	public void onRoomListItemLongClick(Room item, View v) {
		// Only the family owner can remove rooms. The room whose id equals the family id cannot be
		// removed and raises a toast instead. Example: for family 1234, room 1234 is refused and
		// any other room opens the delete menu.
		Logger.info(TAG, "FamilyMainFragment::onRoomListItemLongClick");

		UserInfo currentInfo = userLogic.getMyUserInfo();

		if (familyLogic.isUserInFamily(currentInfo, familyInfo.getFamily())) {
			if (familyLogic.getUserLevel(currentInfo) == FamilyEnum.UserLevel.FAMILY_OWNER){

				if (item.getRoomID() == familyInfo.getFamily().getId()) {
					ToastHelper.toastBottom(getContext(),
							R.string.family_main_del_room_ow);
				} else {
					showDelMenu(item);
				}
			}
		}
	}

	@Override
	public void onFamilyRoomRemoveSuccess() {
		Logger.info(TAG, "FamilyMainFragment::onFamilyRoomRemoveSuccess");

		ToastHelper.toastBottom(getContext(),
				R.string.family_room_remove_success);

		familyLogic.queryFamilyInfo(mFID);
	}

	@Override
	public void onFamilyRoomRemoveFailed(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onFamilyRoomRemoveFailed");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_room_remove_fail);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onCheckInFamilySuccess(String message) {
		Logger.info(TAG, "FamilyMainFragment::onCheckInFamilySuccess");

		ToastHelper.toastBottom(getContext(), message);

		// Marks the sign-in task done locally instead of querying the family again.
		taskList.setDone(FamilyEnum.TaskType.SIGN.value());
	}

	@Override
	public void onCheckInFamilyFail(int code, String message) {
		Logger.info(TAG, "FamilyMainFragment::onCheckInFamilyFail");

		if (TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(),
					R.string.family_main_task_checkin_failed);
		} else {
			ToastHelper.toastBottom(getContext(), message);
		}
	}

	@Override
	public void onInviteReportFamilyFail() {
		Logger.info(TAG, "FamilyMainFragment::onInviteReportFamilyFail");
	}

	@Override
	public void onInviteReportFamilySuccess() {
		Logger.info(TAG, "FamilyMainFragment::onInviteReportFamilySuccess");
	}

	@Override
	public void onGetAllTribesFromServerSuccess(Object... array) {

	}

	@Override
	public void onGetAllTribesFromServerError(int code, String info) {
		Logger.info(TAG, "onGetAllTribesFromServerError code:" + code
				+ ", info:" + info);
	}

	@Override
	public void onTribeInfoFromServerSuccess(long tribeId, Object... array) {
		Logger.info(TAG, "onTribeInfoFromServerSuccess" + tribeId);

		// Only checks for an empty result. Nothing else is done with the returned data here.
		if (OpenImHelper.isEmpytResult(array)) {
			return;
		}
	}

	@Override
	public void onTribeInfoFromServerError(long tribeId, int code, String info) {
		// Only a failure for the tribe the user is waiting on is shown, with the server's info
		// text. Clearing the pending id prevents a later duplicate.
		if (tribeTransferId == tribeId) {
			// 只提示一次
			ToastHelper.toastBottom(getContext(), "查询群信息失败：" + info);
			tribeTransferId = 0;
		}
	}

	/**
	 * Getting the user's own info in the tribe opens the family tribe page.
	 */
	@Override
	public void onTribeSelfInfoSuccess(long tribeId, Object... array) {
		if (tribeTransferId == tribeId) {
			handleTribeTransfer(tribeId, true);
		}
	}

	@Override
	public void onTribeSelfInfoError(long tribeId, int code, String info) {
		// Error code 9 opens the general tribe info page. Any other error still opens the family
		// tribe page.
		if (tribeTransferId == tribeId) {
			if (code == 9) {
				handleTribeTransfer(tribeId, false);
			} else {
				handleTribeTransfer(tribeId, true);
			}
		}
	}

	@Override
	public void onTribeCheckMembersFail(int code, String message) {
		// Shows the server message, or a generic failure text when it is empty.
		if (!TextUtils.isEmpty(message)) {
			ToastHelper.toastBottom(getContext(), message);
		} else {
			ToastHelper.toastBottom(getContext(), "操作失败");
		}
	}

	@Override
	public void onTribeCheckMembersSuccess(long taskId, int type, Family.TribeManagerResult result, YWMessage message) {
		// Only result type 1 gives feedback, a "waiting for approval" toast. Other types are
		// silent.
		if (type == 1) {
			ToastHelper.toastBottom(getContext(), "申请成功，等待审批");
		}
	}

	/**
	 * Creates a new instance for fId.
	 */
	public static FamilyMainFragment newInstance(int fId) {
		// mFID is set directly on the instance, not through an arguments Bundle. onCreateView
		// replaces it if the host intent carries a nonzero "FID" extra.
		FamilyMainFragment fragment = new FamilyMainFragment();

		fragment.mFID = fId;

		return fragment;
	}


	@Override
	public void onClickItem(FamilyRoomAdd room, boolean value) {

	}

	/**
	 * Always sets the toolbar title, even before data arrives. For a joined member of an alive
	 * family, it leaves exactly one item visible: settings for the owner, "more" for everyone
	 * else. For other users, item visibility is left as it was.
	 */
	@Override
	public void onToolBarMenuChange(Toolbar mToolBar) {
		UserInfo  myInfo = userLogic.getMyUserInfo();
		mToolBar.setTitle("家族信息");
		if (familyInfo == null) {
			return;
		}

		FamilyEnum.FamilyStatus familyStatus = familyLogic
				.getFamilyStatus(familyInfo.getFamily());
		FamilyEnum.UserStatus userStatus = familyLogic
				.getUserStatus(myInfo);


		if (familyLogic.isUserInFamily(myInfo, familyInfo.getFamily())
				&& userStatus == FamilyEnum.UserStatus.JOINED
				&& familyStatus == FamilyEnum.FamilyStatus.ALIVE) {

			if (familyLogic.getUserLevel(myInfo) == FamilyEnum.UserLevel.FAMILY_OWNER) {
				for (int i = 0; i < mToolBar.getMenu().size(); i++) {
					// Items are compared by identity with the result of findItem, so only the
					// settings item stays visible.
					if (mToolBar.getMenu().getItem(i) == mToolBar.getMenu().findItem(R.id.action_settings)){
						mToolBar.getMenu().getItem(i).setVisible(true);
					}else {
						mToolBar.getMenu().getItem(i).setVisible(false);
					}
				}
			} else {
				for (int i = 0; i < mToolBar.getMenu().size(); i++) {
					// The same identity check keeps only the "more" item visible for members below
					// owner level.
					if (mToolBar.getMenu().getItem(i) == mToolBar.getMenu().findItem(R.id.action_more)){
						mToolBar.getMenu().getItem(i).setVisible(true);
					}else {
						mToolBar.getMenu().getItem(i).setVisible(false);
					}
				}
			}
		}
	}
}
