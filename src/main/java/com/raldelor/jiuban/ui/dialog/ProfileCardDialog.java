/*
 * Shows another user's profile card as a dialog anchored to the bottom of the screen, and lets the
 * viewer follow, chat, send diamonds or gifts, report the user or join a room. show() puts the
 * profiled user's id into the fragment arguments; onCreate reads it back along with the logged-in
 * user's id, and onCreateView fetches the logic objects that later steps depend on. Each onStart
 * asks ProfileCardLogic for the card, and onProfileDataSuccess caches the returned relation,
 * permission and room data before fillData draws it. Click handling then works only from that
 * cached state, so buttons that need profile data do nothing or fall back to defaults until the
 * query has succeeded.
 */
package com.raldelor.jiuban.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ProfileCardLogic;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.UserLogic;
import com.raldelor.jiuban.logic.callback.ProfileCardCallback;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.ui.gift.GiftGrid;
import com.raldelor.jiuban.ui.gift.PopupBottomGift;
import com.raldelor.jiuban.ui.room.SendDiamondFragment;
import com.raldelor.jiuban.ui.room.data.DiamondSender;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ProfileCardDialog extends BaseDialog implements View.OnClickListener, ProfileCardCallback,
		RelationCallback.Follow {

	/**
	 * Arguments key written by show() and read back in onCreate.
	 */
	private static final String USER_ID_KEY = "user_id_key";
	/**
	 * userId is the profiled user and stays 0 when no arguments were set; myUserId is the
	 * logged-in user, also used as the id of that user's own room.
	 */
	private long userId, myUserId;
	/**
	 * Copied from SpaceInfo in onProfileDataSuccess before fillData reads them: sendPermission 1
	 * enables diamond sending, and friendShip picks the follow state.
	 */
	private int sendPermission, friendShip;
	private RelationLogic relationLogic;
	private ProfileCardLogic cardLogic;
	private UserLogic userLogic;
	private TextView userNameTv, userIdTv, userSignatureTv, followTv, chatTv;
	private TextView sendDiamondTv, reportTv, blockTv;
	private ImageView userAvatarIv, userGenderIv;
	private ImageView toRoomIv, myRoomIv, sendGiftIv, verifiedIv;
	private LinearLayout dialogFunctions;
	private View split_line;
	private String userName;
	/**
	 * Set by fillData and onFollow; while true, a follow click only shows a toast and makes no
	 * request.
	 */
	private boolean isFollow;
	private UserInfo userInfo;
	/**
	 * The room the profiled user is in; it is null until the profile query succeeds, and the
	 * to-room click ignores taps while it is null.
	 */
	private SpaceInfo.RoomEntity roomEntity;
	private SimpleJoinRoomImp joinRoomImp;
	private RoomLogic roomLogic;
	/**
	 * Snapshot of the room the viewer is currently in, refreshed on every onStart.
	 */
	private RoomInfo roomInfo;
    private DiamondSender diamondSender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.INSTANCE.addObserver(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getLong(USER_ID_KEY);
		}
		// Assumes a logged-in session; the dialog compares this id with the profiled user to hide
		// actions on the viewer's own card.
		myUserId = SessionManager.getInstance().getSession().getUser().getUserID();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_profile, container, false);
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.BottomDialog_Animation);
		initViews(view);
		// These objects are created here and used in onStart, which the fragment lifecycle always
		// runs after onCreateView.
		relationLogic = AppLogic.INSTANCE.getLogic(RelationLogic.class);
		cardLogic = AppLogic.INSTANCE.getLogic(ProfileCardLogic.class);
		userLogic = AppLogic.INSTANCE.getLogic(UserLogic.class);
		roomLogic = RoomLogic.getInstance();
		joinRoomImp = new SimpleJoinRoomImp(getActivity(), getContext());
		return view;
	}

	private void initViews(View view) {
		reportTv = (TextView) view.findViewById(R.id.dialog_btn_report);
		blockTv = (TextView) view.findViewById(R.id.dialog_btn_block);
		userNameTv = (TextView) view.findViewById(R.id.dialog_user_name);
		userIdTv = (TextView) view.findViewById(R.id.dialog_userid);
		userSignatureTv = (TextView) view.findViewById(R.id.dialog_signature);
		sendDiamondTv = (TextView) view.findViewById(R.id.dialog_send_diamond);
		followTv = (TextView) view.findViewById(R.id.dialog_follow);
		chatTv = (TextView) view.findViewById(R.id.dialog_chat);
		toRoomIv = (ImageView) view.findViewById(R.id.dialog_btn_to_room);
		myRoomIv = (ImageView) view.findViewById(R.id.dialog_btn_my_room);
		userAvatarIv = (ImageView) view.findViewById(R.id.dialog_user_avatar);
		userGenderIv = (ImageView) view.findViewById(R.id.dialog_gender_image);
		sendGiftIv = (ImageView) view.findViewById(R.id.dialog_send_gift);
		verifiedIv = (ImageView) view.findViewById(R.id.dialog_verified_image);
		dialogFunctions = (LinearLayout) view.findViewById(R.id.dialog_functions);
		split_line = view.findViewById(R.id.dialog_split_line);
		reportTv.setOnClickListener(this);
		blockTv.setOnClickListener(this);
		sendDiamondTv.setOnClickListener(this);
		followTv.setOnClickListener(this);
		chatTv.setOnClickListener(this);
		toRoomIv.setOnClickListener(this);
		myRoomIv.setOnClickListener(this);
		sendGiftIv.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		joinRoomImp.onStart();
		// Queried on every start, so returning to the dialog refetches the card; the result
		// arrives through onProfileDataSuccess or onProfileDataFailed.
		cardLogic.queryProfileData(userId);
		roomInfo = roomLogic.getRoomInfo();
	}

	@Override
	public void onClick(View v) {
		// A fresh Room is built per click but only the two room cases fill and use it.
		Room room = new Room();
		switch (v.getId()) {
			case R.id.dialog_send_diamond:
				UIHelper.startSendDiamondFragment(getContext(), new DiamondSender(myUserId, userId, userName, 0));
				break;
			case R.id.dialog_follow:
				if (isFollow) {
					ToastHelper.toastBottom(getContext(), "您已关注对方");
				} else {
					relationLogic.follow(userId);
				}
				break;
			case R.id.dialog_chat:
				RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
						String.valueOf(userId), userName, null);
				break;
			case R.id.dialog_btn_to_room:
				if (roomEntity == null) {
					break;
				}
				// If the viewer is already in the target room, a toast is shown instead of joining
				// again.
				if (roomInfo != null && roomInfo.getRoomID() == roomEntity.getRoomID()) {
					ToastHelper.toastBottom(getContext(), "您已在当前房间");
				} else {
					room.setRoomID(roomEntity.getRoomID());
					room.setLocked(roomEntity.getLocked());
					// A locked value of 1 routes to the password dialog; any other value joins
					// directly.
					if (roomEntity.getLocked() == 1) {
						// 需要密码
						UIHelper.startEnterRoomPasswordDialog(getActivity(), room);
					} else {
						joinRoomImp.joinRoom(room);
					}
				}
				break;
			case R.id.dialog_btn_my_room:
				// The viewer's own room shares the viewer's user id, so user 1234 sitting in room
				// 1234 gets the "already in this room" toast.
				if (roomInfo != null && myUserId == roomInfo.getRoomID()) {
					ToastHelper.toastBottom(getContext(), "您已在当前房间");
				} else {
					room.setRoomID(myUserId);
					joinRoomImp.joinRoom(room);
				}
				break;
			case R.id.dialog_btn_report:
				showReportDialog();
				break;
			case R.id.dialog_send_gift:
				// The room's gift sheet, with this user picked when on a seat.
				SeatStatus seat = new SeatStatus();
				// Only the user id is set on this seat; the gift sheet receives the room's full
				// seat list to match it against.
				seat.setUserID(userId);
				new GiftDialog.Builder().setSeatList(roomLogic.getSeatStatusList()).setSeatStatus(seat).build().show(getActivity());
				break;
		}
	}

	public static void show(FragmentActivity activity, long userId) {
		ProfileCardDialog dialog = new ProfileCardDialog();
		Bundle bundle = new Bundle();
		bundle.putLong(USER_ID_KEY, userId);
		dialog.setArguments(bundle);
		dialog.show(activity.getSupportFragmentManager(), "profile card dialog");
	}

	private void fillData(UserInfo userInfo) {
		userName = userInfo.getNick();
		String userSign = userInfo.getSignature();
		String avatar = userInfo.getAvatar();
		int sex = userInfo.getGender();
		long userId = userInfo.getUserID();
		// Compares the id from the fetched profile, not the field, and on the viewer's own card
		// hides report, block, go-to-room and the functions row.
		if (userId == myUserId) {
			reportTv.setVisibility(View.GONE);
			blockTv.setVisibility(View.GONE);
			toRoomIv.setVisibility(View.GONE);
			dialogFunctions.setVisibility(View.GONE);
		}
		if (sendPermission == 1) {
			sendDiamondTv.setVisibility(View.VISIBLE);
		} else {
			sendDiamondTv.setVisibility(View.GONE);
			split_line.setVisibility(View.GONE);
		}
		// Cases 1 and 3 count as followed, 0 and 2 as not followed, and any other value leaves
		// isFollow as it was.
		switch (friendShip) {
			case 1:
				followTv.setText("已关注");
				isFollow = true;
				break;
			case 2:
				isFollow = false;
				break;
			case 3:
				followTv.setText("已关注");
				isFollow = true;
				break;
			case 0:
				isFollow = false;
				break;
		}
		userIdTv.setText(" ID " + userId);
		// Name and signature are written only when non-empty, so blank values keep the layout's
		// default text.
		if (userName != null && !userName.equals("")) {
			userNameTv.setText(userName);
		}
		if (userSign != null) {
			if (!userSign.equals("")) {
				userSignatureTv.setText(userSign);

			}
		}
		// The sized-image suffix is appended directly to the avatar URL returned by the profile.
		ImageCache.getInstance().displayImage(avatar+"_500x500.jpeg", userAvatarIv);
		// Gender 1 sets the gender icon disabled; any other value leaves the icon in its inflated
		// state.
		if (sex == 1) {
			userGenderIv.setEnabled(false);
		}
	}

	private void showReportDialog() {
		// The builder listener takes priority in ReportDialog, so it receives the choice even
		// though this dialog is not the target fragment.
		new ReportDialog.Builder().setDialogListener(new ReportDialog.ReportDialogListener() {
			@Override
			public void onPositiveButtonClicked(int reportType) {
				// The numeric reason from ReportDialog (1 to 4) is sent as a string.
				userLogic.reportUser(userId, String.valueOf(reportType));
				ReportHelp.onEvent(getContext(), "profile_report");
			}

			@Override
			public void onNegativeButtonClicked() {
			}
		}).build().show(this);
	}

	private void showGiftView() {
		final PopupBottomGift popupBottomGift = new PopupBottomGift(getActivity(), getView());
		// Reads userInfo, so this needs a successful profile query first.
		popupBottomGift.setSendToUser(userInfo.getNick());
		popupBottomGift.setOnGiftItemClickListener(new GiftGrid.OnGiftItemClickListener() {
			@Override
			public void onClickGift(View view, Gift gift) {
				// Picking a gift closes the popup and opens a confirmation dialog for this user,
				// which carries out the send.
				showConfirmGiftDialog(userId, gift);
				popupBottomGift.dismiss();
			}
		});
		popupBottomGift.setOnRechargeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startChargeInfoActivity(getActivity());
			}
		});
		popupBottomGift.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		popupBottomGift.show();
	}

	private void showConfirmGiftDialog(long userId, Gift gift) {
		new SendGiftDialog.Builder().setGift(gift).setUserId(userId)
				.build().show(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		this.joinRoomImp.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the join helper created in onCreateView, matching the onStart/onStop calls made
		// on it.
		this.joinRoomImp.onDestroy();
	}

	@Override
	public void onProfileDataFailed(VolleyError error) {
		ToastHelper.toastBottom(getContext(), "获取用户名片失败");
	}

	@Override
	public void onProfileDataSuccess(SpaceInfo spaceInfo) {
		// The fields must be stored before fillData runs, because fillData reads sendPermission
		// and friendShip rather than the SpaceInfo.
		sendPermission = spaceInfo.getIsSend();
		friendShip = spaceInfo.getFriendship();
		userInfo = spaceInfo.getUser();
		roomEntity = spaceInfo.getRoom();
		fillData(spaceInfo.getUser());
	}

	@Override
	public void onFollow(long uid) {
		// Follow results can be for any user, so only a follow of this card's user updates the
		// button.
		if (uid == userId) {
			followTv.setText("已关注");
			isFollow = true;
		}
	}

	@Override
	public void onFollowFail() {

	}

	private Fragment getSendDiamondFragment() {
		// Builds the diamond-sending screen with the same sender data as the send-diamond click,
		// stored under the key "DIAMOND_SENDER".
		SendDiamondFragment fg = new SendDiamondFragment();
		//传值
		Bundle b = new Bundle();
		b.putSerializable(
				"DIAMOND_SENDER",
				new DiamondSender(myUserId, userId, userName, 0));
		fg.setArguments(b);
		return fg;
	}

}
