/*
 * Shows one user's profile space for the uid passed in the host activity's intent, with a
 * different layout for the viewer's own profile and for someone else's. onCreateView binds the
 * views, builds the "more" popup, starts location and computes isSelf. onResume draws any cached
 * SpaceInfo before asking UserLogic for a fresh copy, which comes back through onUserSpaceInfo
 * into fillData. fillData stores the result in spaceInfo, which fillDistance, the click handlers
 * and the options menu depend on. Photo edits, follows, gifts and phone binding are handed to
 * logic classes whose callbacks on this object update the photo wall or trigger a new query. One
 * static timestamp throttles both menu taps and button taps to one accepted tap per second.
 */
package com.raldelor.jiuban.ui.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.Photo;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.GiftCallback;
import com.raldelor.jiuban.logic.callback.LBSCallback;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.logic.callback.UserCallback;
import com.raldelor.jiuban.logic.data.Constant;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.logic.OpenImContactLogic;
import com.raldelor.jiuban.ui.dialog.ContextMenuDialog;
import com.raldelor.jiuban.ui.dialog.ReportDialog;
import com.raldelor.jiuban.ui.dialog.SendGiftDialog;
import com.raldelor.jiuban.ui.gift.GiftGrid;
import com.raldelor.jiuban.ui.gift.PopupBottomGift;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.LocationUtil;
import com.raldelor.jiuban.ui.utils.Point;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.PhotoWall;
import com.raldelor.jiuban.widget.ProfileGift;
import com.raldelor.jiuban.widget.ProfileModelList;
import com.raldelor.jiuban.widget.popup.BaseMenuItemInitListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.raltelor.phonebinding.PhoneBindingManager;
import com.raltelor.phonebinding.callback.PhoneBindingListener;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.utils.PhotoUtils;

import butterknife.BindView;
import butterknife.OnClick;
import pl.droidsonroids.gif.GifTextView;

/**
 * Adds itself as a NotificationCenter observer in onResume and removes itself in onPause. The
 * callback methods below are where results from UserLogic, RelationLogic, location, gift sending,
 * phone binding and the bottom popup menu are handled.
 */
public class ProfileFragment extends ActionBarFragment
		implements UserCallback.UserSpaceInfo,
		PhotoWall.OnPhotoItemClickListener,
		GiftCallback.SendGift,
		LBSCallback.LocationInfo,
		UserCallback.PhotoInfo,
		RelationCallback.Follow,
		RelationCallback.CancelFollow,
		PhoneBindingListener.InviteResultListener,
		PopupBottomMenu.OnMenuItemClickListener {

	private static final String TAG = "ProfileFragment";
	/**
	 * Intent extra key for the profile owner's id, read in onCreateView; a missing extra gives 0.
	 */
	public final static String UID = "uid";
	/**
	 * Supplies the viewer's own coordinates to fillDistance; location is started once in
	 * onCreateView.
	 */
	private LBSInfoLogic lbsInfoLogic;
	/**
	 * Label and value pair: the own profile shows the nickname, another user's profile shows the
	 * user number.
	 */
	@BindView(R.id.tv_nick_title)
	TextView tvNickTitle;
	@BindView(R.id.tv_nick)
	TextView tvNick;
	@BindView(R.id.tv_signature)
	TextView tvSignature;
	@BindView(R.id.tv_level)
	GifTextView tvLevel;
	@BindView(R.id.tv_age)
	TextView tvAge;
	@BindView(R.id.tv_consellation)
	TextView tvConstellation;
	@BindView(R.id.tv_level_name)
	TextView tvLevelName;
	@BindView(R.id.tv_viplevel_arrow)
	TextView tvViplArrow;
	@BindView(R.id.tv_fans)
	TextView tvFans;
	@BindView(R.id.tv_level_arrow)
	TextView tvLevelArrow;
	/**
	 * Holds the "distance | time since online" text written by fillDistance; hidden on the own
	 * profile.
	 */
	@BindView(R.id.tv_last_online_time)
	TextView tvLastOnlineTime;
	@BindView(R.id.tv_relation)
	TextView tvRelation;
	@BindView(R.id.ll_container)
	LinearLayout llContainer;

	@BindView(R.id.ll_level)
	LinearLayout ll_level;
	@BindView(R.id.ll_vip)
	LinearLayout llVip;
	@BindView(R.id.ll_fansnum)
	LinearLayout ll_fansnum;
	@BindView(R.id.photo_wall)
	PhotoWall photoWall;
	@BindView(R.id.tv_city)
	TextView tv_city;
	@BindView(R.id.tv_hometown)
	TextView tv_hometown;
	@BindView(R.id.tv_hobbies)
	TextView tv_hobbies;
	@BindView(R.id.rv_model_list)
	ProfileModelList rvModelList;
	@BindView(R.id.ll_model_panel)
	LinearLayout llModelPanel;
	@BindView(R.id.rv_receive_gift)
	ProfileGift rv_receive_gift;
	@BindView(R.id.tv_room)
	TextView tv_room;
	@BindView(R.id.ll_room)
	LinearLayout ll_room;
	@BindView(R.id.ll_nick)
	LinearLayout ll_nick;
	@BindView(R.id.ll_relation)
	LinearLayout ll_relation;
	@BindView(R.id.iv_vip_icon)
	ImageView ivVipIcon;
	@BindView(R.id.iv_empty)
	ImageView iv_empty;
	/**
	 * Shown only when the profile user's ban flag is 1.
	 */
	@BindView(R.id.tv_forbidden_tips)
	TextView tv_forbidden_tips;

	@BindView(R.id.tv_phone_num)
	TextView tv_phone_num;

	/**
	 * Visible only on the own profile; tapping it opens the phone binding dialog.
	 */
	@BindView(R.id.ll_phone_num)
	RelativeLayout llPhoneNum;

	@BindView(R.id.ll_report_msg)
	LinearLayout ll_report_msg;
	@BindView(R.id.ll_follow)
	LinearLayout ll_follow;
	@BindView(R.id.ll_send_gift)
	LinearLayout ll_send_gift;
	/**
	 * Hidden by initViewVisible and shown by fillData only for another user's profile.
	 */
	@BindView(R.id.ll_bottom_bar)
	LinearLayout ll_bottom_bar;


	/**
	 * Tags the long-press context menu so onContextMenuDialogItemClick can recognise its result.
	 */
	private static final int REQUEST_CODE_EDIT_PHOTO = 2;
	/**
	 * Tags the picker opened from the context menu, so dealWithSelectedPhoto replaces the photo
	 * instead of adding a new one.
	 */
	private static final int REQUEST_CODE_REPLACE_PHOTO = 11;

	private UserLogic userLogic;
	private RelationLogic relationLogic;
	/**
	 * True when the intent uid equals the logged-in uid; it decides which rows are shown, which
	 * options menu is inflated and whether photos can be edited.
	 */
	private boolean isSelf;
	private long mUid;
	private OpenImContactLogic contactLogic;
	private PopupBottomMenu popupMenu;
	/**
	 * Index of the last long-pressed photo. The delete branch, replacePhoto and onUpdatePhoto read
	 * it later, so it must still hold that index when they run. Index 0 is the avatar.
	 */
	private int mReplacePosition;
	/**
	 * 记录最后一次点击时间，防止快速多次点击
	 */
	private static long lastClickTime;
	/**
	 * In milliseconds. Because lastClickTime is static, the window is shared by every instance and
	 * by both the options menu and the bottom buttons: a menu tap followed by a button tap 600 ms
	 * later drops the button tap.
	 */
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Last value passed to fillData and possibly null; while it is null, fillDistance returns
	 * early and OnButtomBtnClick only shows a toast.
	 */
	private SpaceInfo spaceInfo;
	/**
	 * Created in onCreateView and driven by onResume, onPause and onDestroy through onStart,
	 * onStop and onDestroy.
	 */
	private SimpleJoinRoomImp joinRoomImp;

	/**
	 * Sets up views and logic objects, but draws no profile data; drawing waits for onResume or
	 * onUserSpaceInfo.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logs.d(TAG, "onCreateView");

		View view = inflater.inflate(R.layout.fragment_profile, container,
				false);
		// Binds the @BindView fields; every bound view used below, such as photoWall and the rows
		// in initViewVisible, needs this to have run first.
		inject(this, view);

		updateTitleBackground(false);
		joinRoomImp = new SimpleJoinRoomImp(this);


		// The popup is filled from the profile_more menu. onOptionsItemSelected dims the window
		// before showing it, and the dismiss listener below removes the dim.
		popupMenu = new PopupBottomMenu(getActivity(), view);
		popupMenu.getMenuInflater().inflate(R.menu.profile_more,
				popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.setOnMenuItemInitializeListener(
				new BaseMenuItemInitListener());
		popupMenu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupBottomMenu menu) {
				alphaWindow(false);
			}
		});

		lbsInfoLogic = getLogic(LBSInfoLogic.class);
		// Location results arrive in onLocationChanged, which redraws the distance text.
		lbsInfoLogic.startLocation();
		contactLogic = getLogic(OpenImContactLogic.class);
		photoWall.setOnPhotoItemClickListener(this);

		mUid = getActivity().getIntent().getLongExtra(UID, 0);
		userLogic = getLogic(UserLogic.class);
		relationLogic = getLogic(RelationLogic.class);
		// isSelf must be set before photoWall.setIsSelf and initViewVisible, which both read it.
		isSelf = mUid == userLogic.uid();
		OpenImHelper.clearContactInfoCache(String.valueOf(mUid));

		contactLogic.fetchUserProfile(String.valueOf(mUid));
		// Without this, onCreateOptionsMenu is not called and neither the edit menu nor the more
		// icon appears.
		setHasOptionsMenu(true);

		photoWall.setIsSelf(isSelf);
		initViewVisible();


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeObserver in onPause.
		NotificationCenter.INSTANCE.addObserver(this);
		joinRoomImp.onStart();
		// Cached info is drawn at once and then refreshed. With no cached entry, getUserSpaceInfo
		// starts the query itself, and onUserSpaceInfo draws the result.
		if (userLogic.getUserSpaceInfo(mUid) != null) {
			fillData(userLogic.getUserSpaceInfo(mUid));
			userLogic.queryUserSpaceInfo(mUid);
		}
	}

	/**
	 * Sets row visibility from isSelf alone; fillData later overrides llVip and the bottom bar
	 * once data arrives.
	 */
	private void initViewVisible() {
		ll_bottom_bar.setVisibility(View.GONE);
		if (isSelf) {
			setTitle(R.string.my_space_info);
			//自己不显示粉丝数
			ll_fansnum.setVisibility(View.GONE);

			//自己不显示房间
			ll_room.setVisibility(View.GONE);

			//自己不显示关系
			ll_relation.setVisibility(View.GONE);
			//自己不显示最后登录时间
			tvLastOnlineTime.setVisibility(View.GONE);
			tvLevelArrow.setVisibility(View.VISIBLE);
			llVip.setVisibility(View.VISIBLE);
			tvViplArrow.setVisibility(View.VISIBLE);
			// Only the own level row accepts taps; OnButtomBtnClick also checks isSelf before
			// opening the level screen.
			ll_level.setClickable(true);
			llPhoneNum.setVisibility(View.VISIBLE);
		} else {
			ll_fansnum.setVisibility(View.VISIBLE);

			ll_room.setVisibility(View.VISIBLE);

			ll_relation.setVisibility(View.VISIBLE);
			tvLastOnlineTime.setVisibility(View.VISIBLE);
			tvLevelArrow.setVisibility(View.GONE);
			llVip.setVisibility(View.GONE);
			tvViplArrow.setVisibility(View.GONE);
			ll_level.setClickable(false);
			llPhoneNum.setVisibility(View.GONE);
		}

		ll_nick.setVisibility(View.VISIBLE);

	}

	/**
	 * Looks up views in the host activity, so that layout must contain img_backgound; this view is
	 * hidden whatever value isVIP has.
	 */
	private void updateTitleBackground(boolean isVIP) {

		getActivity().findViewById(R.id.window_background);

		getActivity().findViewById(R.id.img_backgound).setVisibility(View.GONE);
	}

	/**
	 * Called with cached or freshly queried info. A null argument only clears spaceInfo and leaves
	 * the views as they were.
	 */
	private void fillData(SpaceInfo info) {

		// Stored before the null check, so after a null call fillDistance and the click handlers
		// see no data.
		spaceInfo = info;
		if (info != null) {
			UserInfo userInfo = info.getUser();
			//显示手机的逻辑 只在自己的个人信息显示，在profile里面
			if (isSelf) {
				String phone = userInfo.getPhone();
				if (phone != null) {
					// Keeps the first three characters and everything from index 7 onward. For
					// example, 12345678901 shows as 123****8901.
					String firstThree = phone.substring(0, 3);
					String lastFour = phone.substring(7);
					tv_phone_num.setText(firstThree + "****" + lastFour);
				} else {
					tv_phone_num.setHint("未绑定手机号");
				}
			}
			// Only another user's profile gets the nickname as title and the bottom action bar.
			if (!isSelf) {
				setTitle(userInfo.getNick());
				ll_bottom_bar.setVisibility(View.VISIBLE);
			}
			// A null photo list is only logged and is still passed to setItems.
			if (info.getPhotos() == null) {
				Logger.error(TAG, "info.getPhotos() == null");
			}
			photoWall.setItems(info.getPhotos());
			if (isSelf) {
				tvNickTitle.setText(getString(R.string.profile_nick_name));
				tvNick.setText(userInfo.getNick());
			} else {
				tvNickTitle.setText(getString(R.string.profile_user_id));
				tvNick.setText(String.valueOf(spaceInfo.getUser().getUserNo()));
			}

			tvAge.setText(String.valueOf(userInfo.getAge()));
			// Gender 0 gets the male icon and background; every other value gets the female
			// styling.
			if (userInfo.getGender() == 0) {
				tvAge.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_male, 0, 0, 0);
				tvAge.setBackgroundResource(R.drawable.gender_bg_male);
			}
			else {
				tvAge.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_female, 0, 0, 0);
				tvAge.setBackgroundResource(R.drawable.gender_bg_female);
			}

			String birthday = userInfo.getBirthday();
			if (TextUtils.isEmpty(birthday)) {
				tvConstellation.setText("");
			} else {
				// The birthday is read as year-month-day split on "-". For example, "1995-08-23"
				// gives month 8 and day 23 for ToolUtil.getStar. Fewer than three parts clears the
				// text.
				String[] dateParts = birthday.split("-");
				if (dateParts.length < 3) {
					tvConstellation.setText("");
				}
				else {
					int month = Integer.valueOf(dateParts[1]);
					int day = Integer.valueOf(dateParts[2]);
					tvConstellation.setText(
							ToolUtil.getStar(month, day));
				}
			}
			tvSignature.setText(userInfo.getSignature());

			if (spaceInfo.getRoom() != null) {
				// A locked flag of 1 formats the title with the locked pattern and lets ToolUtil
				// style it for tv_room; any other value shows the plain title.
				if (spaceInfo.getRoom().getLocked() == 1) {

					String formatRoomName =
							getString(R.string.room_titile_locked_format,
									spaceInfo.getRoom().getTitle());
					tv_room.setText(ToolUtil
							.parseRoomLockTitle(tv_room, formatRoomName, false));
				} else {
					tv_room.setText(spaceInfo.getRoom().getTitle());
				}
			} else {
				tv_room.setText("");
			}

			// The level number drives the name, both text colors, the "level" label and the badge
			// background.
			int level = userInfo.getLevel();
			tvLevelName.setText(ToolUtil.getLevelName(level));
			tvLevelName.setTextColor(ToolUtil.getLevelNameColor(level));
			tvLevel.setText(getString(R.string.level_pattern, level));
			tvLevel.setTextColor(ToolUtil.getLevelColor(level));
			tvLevel.setBackgroundResource(ToolUtil.getLevelBackgroud(level));
			Drawable vipIcon;

			// The own profile uses getRealvip and falls back to the icon_vip_none drawable, so the
			// row stays visible. Another user's profile uses getVip, and the row hides whenever
			// getVipLevelIcon returns null.
			if (isSelf) {
				if (ToolUtil.isVIP(userInfo.getRealvip())) {
					vipIcon = ToolUtil
							.getVipLevelIcon(userInfo.getRealvip());
				}
				else {
					vipIcon = getContext().getResources()
							.getDrawable(R.drawable.icon_vip_none);
				}
				updateTitleBackground(ToolUtil.isVIP(userInfo.getRealvip()));
			}
			else {
				vipIcon = ToolUtil.getVipLevelIcon(userInfo.getVip());
				updateTitleBackground(ToolUtil.isVIP(userInfo.getVip()));
			}

			if (vipIcon != null) {
				ivVipIcon.setImageDrawable(vipIcon);
				llVip.setVisibility(View.VISIBLE);
			} else {
				llVip.setVisibility(View.GONE);
			}


			// The friendship value is used directly as an index into Constant.RELATION_LIST, so it
			// must lie within that array.
			tvRelation.setText(
					Constant.RELATION_LIST[spaceInfo.getFriendship()]);

			//如果是禁言的用户，就不显示举报按钮和关注按钮
			if (spaceInfo.getUser().getBan() == 1) {
				tv_forbidden_tips.setVisibility(View.VISIBLE);
				ll_follow.setVisibility(View.GONE);
				ll_report_msg.setVisibility(View.GONE);
				ll_send_gift.setVisibility(View.GONE);
			}
			else {
				ll_send_gift.setVisibility(View.VISIBLE);
				// Friendship values 1 and 3 hide follow and report from the bottom bar. These are
				// the same values for which onCreateOptionsMenu inflates the more icon, whose
				// popup offers unfollow and report.
				if (spaceInfo.getFriendship() == 3) {
					ll_follow.setVisibility(View.GONE);
					ll_report_msg.setVisibility(View.GONE);
				}
				else if (spaceInfo.getFriendship() == 1) {
					ll_follow.setVisibility(View.GONE);
					ll_report_msg.setVisibility(View.GONE);
				} else {
					ll_follow.setVisibility(View.VISIBLE);
					ll_report_msg.setVisibility(View.VISIBLE);
				}
			}
			// Forces onCreateOptionsMenu to run again. That method reads the cached info from
			// userLogic, not spaceInfo, to decide whether to show the more icon.
			this.getActivity().invalidateOptionsMenu();
			tvFans.setText(
					String.valueOf(spaceInfo.getFollowerCount()));

			tv_city.setText(spaceInfo.getUser().getCity());
			tv_hometown.setText(spaceInfo.getUser().getHometown());
			tv_hobbies.setText(spaceInfo.getUser().getHobbies());

			// Must come after spaceInfo is assigned, since fillDistance reads it.
			fillDistance();

			if (spaceInfo.getModels() != null
					&& !spaceInfo.getModels().isEmpty()) {
				llModelPanel.setVisibility(View.VISIBLE);
				rvModelList.setItems(spaceInfo.getModels());
			} else {
				llModelPanel.setVisibility(View.GONE);
			}

			// An empty gift list shows the empty image without calling setItems, so
			// rv_receive_gift keeps whatever items it already had.
			if (spaceInfo.getGifts().size() == 0) {
				iv_empty.setVisibility(View.VISIBLE);
			} else {
				rv_receive_gift.setItems(spaceInfo.getGifts());
				iv_empty.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from fillData and onLocationChanged. The distance stays -1 unless both the viewer and
	 * the profile have non-zero coordinates, and ToolUtil.prettyDistance formats whatever value
	 * results.
	 */
	private void fillDistance() {
		if (spaceInfo == null) {
			return;
		}
		int x1 = lbsInfoLogic.getLat();
		int y1 = lbsInfoLogic.getLng();
		int distance = -1;
		// A 0 latitude or longitude counts as "no position", both here and for the profile's
		// location below.
		if (x1 != 0 && y1 != 0) {
			int x2 = (int) spaceInfo.getLocation().getLat();
			int y2 = (int) spaceInfo.getLocation().getLng();
			Logs.d(TAG,
					String.format("Point1(%d,%d), Point2(%d, %d)", x1, y1, x2, y2));
			if (x2 != 0 && y2 != 0) {
				Point myLocation = new Point(x1, y1);
				Point profileLocation = new Point(x2, y2);
				distance = LocationUtil
						.calculateDistance(myLocation, profileLocation);
			}
		}
		String prettyDistance = ToolUtil.prettyDistance(distance);
		// Both times are cut to whole seconds before subtracting. For example, now = 5,000,900 ms
		// and last online = 4,880,100 ms give 5000 − 4880 = 120 seconds.
		long timeDiffSeconds =
				System.currentTimeMillis() / 1000 - (spaceInfo.getLastOnlineTime()
						/ 1000);
		String prettyTime = ToolUtil.prettyTime(timeDiffSeconds);
		tvLastOnlineTime
				.setText(String.format("%s | %s", prettyDistance, prettyTime));
	}

	/**
	 * The own profile always gets the edit menu. Another user's profile gets the more icon only
	 * after info is cached and its friendship is 1 or 3; otherwise it gets no menu items.
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		Logs.d(TAG, "onCreateOptionsMenu");
		if (isSelf) {
			inflater.inflate(R.menu.profile_edit, menu);
		}
		else {
			if ((userLogic.getUserSpaceInfo(mUid) != null) &&
					(userLogic.getUserSpaceInfo(mUid).getFriendship() == 1
							|| userLogic.getUserSpaceInfo(mUid)
							.getFriendship() == 3)) {
				inflater.inflate(R.menu.profile_more_icon, menu);
			}
		}
	}

	/**
	 * Taps within 1000 ms of the last accepted tap, from the menu or the bottom buttons, are
	 * ignored. The method returns true either way, so even ignored taps count as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logs.d(TAG, "onOptionsItemSelected");
		long currentClickTime = System.currentTimeMillis();

		// 在规定时间内不允许再次点击
		if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentClickTime;
			switch (item.getItemId()) {
				case android.R.id.home:
					// Leaving the own profile first checks whether it is complete enough to commit
					// share info.
					if (this.isSelf) {
						checkProfileComplete();
					}
					getActivity().finish();
					break;
				case R.id.action_edit_profile:
					UIHelper.startEditProfileActivity(getActivity());
					break;
				case R.id.action_more:
					// Dims the window before showing the popup; the dismiss listener set in
					// onCreateView removes the dim.
					alphaWindow(true);
					popupMenu.show();
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Only resCode 0 redraws the distance; any other code leaves the text unchanged.
	 */
	@Override
	public void onLocationChanged(int resCode) {
		Logs.d(TAG, "onLocationChanged resCode: %d", resCode);
		if (resCode == 0) {
			fillDistance();
		}
	}

	/**
	 * Opens the viewer over every photo on the wall, starting at the tapped position.
	 */
	@Override
	public void onPhotoItemClick(View view, int position) {
		Logs.d(TAG, "onPhotoItemClick position: %d", position);
		PhotoUtils.openPhotoViewer(getActivity(), photoWall.getAllPhoto(),
				position);
	}

	/**
	 * Only the own profile reacts. Position 0 is the avatar and offers only "replace". Other
	 * positions offer "replace" at index 0 and "delete" at index 1, and both menus carry
	 * REQUEST_CODE_EDIT_PHOTO.
	 */
	@Override
	public void onPhotoItemLongClick(View view, int position) {
		Logs.d(TAG, "onPhotoItemLongClick postion: %d", position);
		if (isSelf)
		{
			mReplacePosition = position;
			if (position == 0) {
				new ContextMenuDialog.Builder().addItem(
						getString(R.string.profile_replace_avatar))
						.setRequestCode(REQUEST_CODE_EDIT_PHOTO)
						.build().show(this);
			}
			else {
				new ContextMenuDialog.Builder()
						.addItem(getString(R.string.profile_replace_photo))
						.addItem(getString(R.string.profile_delete))
						.setRequestCode(REQUEST_CODE_EDIT_PHOTO)
						.build().show(this);
			}
		}

	}

	/**
	 * Index 0 opens the picker tagged REQUEST_CODE_REPLACE_PHOTO. Any other index deletes the
	 * photo at mReplacePosition if that index is still on the wall, and shows the delete-failed
	 * toast otherwise.
	 */
	@Override
	public void onContextMenuDialogItemClick(int requestCode, int index,
			ContextMenuDialog.Item item) {
		super.onContextMenuDialogItemClick(requestCode, index, item);
		if (requestCode == REQUEST_CODE_EDIT_PHOTO) {
			switch (index) {
				case 0:
					showSelectPhotoDialog(REQUEST_CODE_REPLACE_PHOTO);
					break;
				default:
					if (mReplacePosition < photoWall.photoSize()) {
						Photo photo = photoWall.getPhoto(mReplacePosition);
						userLogic.deletePhoto(photo.getPhotoID());
					}
					else
					{
						ToastHelper
								.toastBottom(getActivity(),
										R.string.profile_delete_photo_fail);
					}
					break;
			}
		}
	}

	/**
	 * Opens the picker without the replace code, so dealWithSelectedPhoto adds the chosen file as
	 * a new photo.
	 */
	@Override
	public void onAddPhoto() {
		Logs.d(TAG, "onAddPhoto");
		showSelectPhotoDialog();
	}

	/**
	 * Results for any uid other than the shown one are ignored.
	 */
	@Override
	public void onUserSpaceInfo(long uid, SpaceInfo info) {
		Logs.d(TAG, "onAddedPhoto uid: %d", uid);
		if (this.mUid == uid) {
			fillData(info);
		}
	}

	/**
	 * Sends the new path for the photo at mReplacePosition; if that index is no longer on the
	 * wall, it shows the update-failed toast instead.
	 */
	public void replacePhoto(String path) {
		if (mReplacePosition < photoWall.photoSize()) {
			Photo photo = photoWall.getPhoto(mReplacePosition);
			userLogic
					.updatePhoto(photo.getPhotoID(), path);
		}
		else {
			ToastHelper.toastBottom(getActivity(),
					R.string.profile_update_photo_fail);
		}
	}

	/**
	 * Any request code other than REQUEST_CODE_REPLACE_PHOTO adds the selected file as a new
	 * photo.
	 */
	@Override
	protected void dealWithSelectedPhoto(int requestCode, String path) {
		super.dealWithSelectedPhoto(requestCode, path);
		if (requestCode == REQUEST_CODE_REPLACE_PHOTO) {
			replacePhoto(path);
		}
		else
		{
			userLogic.addPhoto(path);
		}

	}


	/**
	 * Needs a non-empty nick, signature, city, hometown, hobbies and birthday in the cached own
	 * info, plus at least four photos on the wall. Only then does it pass 6 to
	 * ShareLogic.commitShareInfo.
	 */
	private void checkProfileComplete(){
		//判断是否能触发分享
		if (isSelf && userLogic.getMySpaceInfo() != null) {
			UserInfo userInfo = userLogic.getMySpaceInfo().getUser();
			if (!TextUtils.isEmpty(userInfo.getNick()) &&
					!TextUtils.isEmpty(userInfo.getSignature()) &&
					!TextUtils.isEmpty(
							userInfo.getCity()) &&
					!TextUtils.isEmpty(userInfo.getHometown()) &&
					!TextUtils.isEmpty(userInfo.getHobbies()) &&
					!TextUtils.isEmpty(userInfo.getBirthday()) &&
					photoWall.photoSize() >= 4) {
				getLogic(ShareLogic.class).commitShareInfo(6);
			}
		}
	}

	/**
	 * Builds a Photo from the returned id and the local path, so the wall updates without a new
	 * query.
	 */
	@Override
	public void onAddedPhoto(int photoID, String path) {
		Logs.d(TAG, "onAddedPhoto photoID: %d path: %s", photoID, path);
		Photo item = new Photo();
		item.setImg(path);
		item.setPhotoID(photoID);
		photoWall.addPhoto(item);
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_add_photo_success);
	}

	@Override
	public void onAddedPhotoFail() {
		Logs.d(TAG, "onAddedPhotoFail");
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_add_photo_fail);
	}

	/**
	 * Replaces the wall item from the returned id and the local path. When the long-pressed index
	 * was 0, the avatar changed, so the session user's avatar is set to that path as well.
	 */
	@Override
	public void onUpdatePhoto(int photoID, String path) {
		Logs.d(TAG, "onUpdatePhoto photoID: %d path: %s", photoID, path);
		Photo item = new Photo();
		item.setImg(path);
		item.setPhotoID(photoID);
		photoWall.replacePhoto(item);
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_update_photo_success);
		if(mReplacePosition == 0){
			SessionManager.getInstance().getSession().getUser().setAvatar(path);
		}
	}

	@Override
	public void onUpdatePhotoFail() {
		Logs.d(TAG, "onUpdatePhotoFail");
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_update_photo_fail);
	}

	/**
	 * Removes the photo by its id rather than by position.
	 */
	@Override
	public void onDeletePhoto(int photoID) {
		Logs.d(TAG, "onDeletePhoto photoID: %d", photoID);
		photoWall.removePhoto(photoID);
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_delete_photo_success);
	}

	@Override
	public void onDeletePhotoFail() {
		Logs.d(TAG, "onDeletePhotoFail");
		ToastHelper.toastBottom(getActivity(),
				R.string.profile_delete_photo_fail);
	}

	/**
	 * 底部按钮及资料条目点击
	 */
	@OnClick({R.id.ll_follow, R.id.ll_send_gift, R.id.ll_room, R.id
			.ll_vip, R.id.ll_level, R.id.ll_report_msg, R.id.ll_phone_num})
	public void OnButtomBtnClick(View view) {
		// Every bottom button and profile row needs loaded space info; before it arrives, a toast
		// is shown and nothing else happens.
		if (spaceInfo == null || spaceInfo.getUser() == null) {

			ToastHelper.toastBottom(getContext(), R.string.profile_need_info);
			return;
		}
		// Shares lastClickTime with onOptionsItemSelected, so the one-second throttle covers both.
		long currentClickTime = System.currentTimeMillis();
		// 在规定时间内不允许再次点击
		if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentClickTime;
			switch (view.getId()) {
				case R.id.ll_follow:
					// The result returns through onFollow or onFollowFail.
					relationLogic.follow(mUid);
					ReportHelp.onEvent(getContext(), "profile_follow");

					break;
				case R.id.ll_send_gift:
					showGiftView();
					ReportHelp.onEvent(getContext(), "profile_send_gift");
					break;
				case R.id.ll_vip:
					if (isSelf) {
						UIHelper.startVipInfoActivity(getContext());
					}
					break;
				case R.id.ll_level:
					if (isSelf) {
						UIHelper.startLevelActivity(getContext());
					}
					break;
				case R.id.ll_room:
					// Only a room with a positive id is joined. Its title, id and locked flag are
					// copied into a new Room for joinRoomImp.
					if (spaceInfo.getRoom() != null
							&& spaceInfo.getRoom().getRoomID() > 0) {
						Logs.d(TAG, "join room id %d",
								spaceInfo.getRoom().getRoomID());
						Room room = new Room();
						room.setTitle(spaceInfo.getRoom().getTitle());
						room.setRoomID(spaceInfo.getRoom().getRoomID());
						room.setLocked(spaceInfo.getRoom().getLocked());
						joinRoomImp.joinRoom(room);
						ReportHelp.onEvent(getContext(), "profile_join_room");
					}
					break;
				case R.id.ll_report_msg:
					showReportDialog();
					break;
				case R.id.ll_phone_num:
					// The dialog gets the session key; a successful binding is reported to
					// onInviteResult, which queries the space info again.
					PhoneBindingManager.getInstance()
							.showBindingDialog(getContext(), true,
									SessionManager.getInstance().getSession().get_key());

				default:
					break;
			}
		}
	}


	/**
	 * Sends the selected reason number to reportUser as a string and logs a report event; the
	 * negative button does nothing.
	 */
	private void showReportDialog() {
		new ReportDialog.Builder().setDialogListener(
				new ReportDialog.ReportDialogListener() {
					@Override
					public void onPositiveButtonClicked(int reason) {
						userLogic.reportUser(mUid, String.valueOf(reason));
						ReportHelp.onEvent(getContext(), "profile_report");
					}

					@Override
					public void onNegativeButtonClicked() {

					}
				}).build().show(ProfileFragment.this);
	}

	/**
	 * Needs cached UserInfo for mUid; without it the popup is not opened. Picking a gift closes
	 * the popup and opens SendGiftDialog, whose success path reaches OnSendGiftSuccess.
	 */
	private void showGiftView() {
		if (userLogic.getUserInfo(mUid) == null) {
			return;
		}
		final PopupBottomGift popupBottomGift =
				new PopupBottomGift(getActivity(),
						getView());
		popupBottomGift
				.setSendToUser(userLogic.getUserInfo(mUid).getNick());
		popupBottomGift
				.setOnGiftItemClickListener(new GiftGrid.OnGiftItemClickListener() {
					@Override
					public void onClickGift(View view, Gift model) {
						showConfirmGiftDialog(mUid, model);
						popupBottomGift.dismiss();
					}
				});
		popupBottomGift.setOnRechargeClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												UIHelper.startChargeInfoActivity(
														ProfileFragment.this.getActivity());
											}
										}
		);
		// Removes the dim that alphaWindow(true) adds just before show.
		popupBottomGift.getPopup().setOnDismissListener(
				new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						alphaWindow(false);
					}
				});
		alphaWindow(true);
		popupBottomGift.show();


	}

	private void showConfirmGiftDialog(long userId, Gift gift) {
		new SendGiftDialog.Builder().setGift(gift).setUserId(userId).build()
				.show(ProfileFragment.this);
	}

	/**
	 * Acts only for the shown uid. It queries the space info again so the relation, fans and
	 * buttons redraw. If room info is present, it also updates the seat info.
	 */
	@Override
	public void onFollow(long userId) {
		Logs.d(TAG, "onFollow");
		if (userId == mUid) {
			userLogic.queryUserSpaceInfo(mUid);
			ToastHelper.toastBottom(getActivity(),
					R.string.profile_follow_success);
			if (RoomLogic.getInstance().getRoomInfo() != null) {
				RoomLogic.getInstance().updateSeatInfo();
			}
		}
	}

	/**
	 * The phone binding opened from the phone row succeeded: the space now has the phone.
	 */
	@Override
	public void onInviteResult(int inviteRoomId) {
		// The query's result arrives in onUserSpaceInfo, which redraws the masked phone number.
		userLogic.queryUserSpaceInfo(mUid);
	}

	@Override
	public void onFollowFail() {
		Logs.d(TAG, "onFollowFail");
		ToastHelper.toastBottom(getActivity(), R.string.profile_follow_fail);
	}


	/**
	 * 取消关注
	 */
	@Override
	public void onCacelFollow(long uid) {
		// Mirrors onFollow: it acts only for the shown uid, queries again to redraw, and updates
		// the seat info when room info is present.
		Logs.d(TAG, "onCacelFollow uid:%d", uid);
		if (uid == mUid) {
			userLogic.queryUserSpaceInfo(mUid);
			ToastHelper
					.toastBottom(getActivity(), R.string.profile_unfollow_success);
			if (RoomLogic.getInstance().getRoomInfo() != null) {
				RoomLogic.getInstance().updateSeatInfo();
			}

		}
	}

	@Override
	public void onCancelFollowFail() {
		Logs.d(TAG, "onCancelFollowFail");
		ToastHelper.toastBottom(getActivity(), R.string.profile_unfollow_fail);
	}

	/**
	 * 更多按钮点击时提示的操作列表
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only action_cancel dismisses the popup from here. Unfollow results come back through
		// onCacelFollow or onCancelFollowFail.
		switch (item.getItemId()) {
			case R.id.action_cancel:
				popupMenu.dismiss();
				break;
			case R.id.action_unfollow:
				relationLogic.cancelFollow(mUid);
				break;
			case R.id.action_report:
				showReportDialog();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Undoes onResume's steps; while paused, this object is not registered with
	 * NotificationCenter.
	 */
	@Override
	public void onPause() {
		Logs.d(TAG, "onPause");
		super.onPause();
		joinRoomImp.onStop();
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	/**
	 * Queries again so the received gifts and counts redraw through onUserSpaceInfo.
	 */
	@Override
	public void OnSendGiftSuccess() {
		Logs.d(TAG, "OnSendGiftSuccess");
		userLogic.queryUserSpaceInfo(mUid);
	}

	/**
	 * Ends joinRoomImp before the superclass teardown.
	 */
	@Override
	public void onDestroy() {
		joinRoomImp.onDestroy();
		super.onDestroy();
	}

	/**
	 * A failed gift send is only logged; the view is left unchanged.
	 */
	@Override
	public void OnSendGiftFail(int reason) {
		Logs.d(TAG, "OnSendGiftFail");
	}
}
