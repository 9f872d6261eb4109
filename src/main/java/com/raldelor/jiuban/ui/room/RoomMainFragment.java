/*
 * Runs the main screen of a voice chat room. It binds the seat grid, the chat list, the notice
 * line, the banners and the bottom panels. It sends taps to RoomLogic and the other logic
 * singletons, and turns room events delivered through NotificationCenter into animations, banners
 * and list refreshes. onCreate builds the join helper and the banner queue, and onCreateView wires
 * views, listeners and the gift animation center. onStart registers this fragment as an observer,
 * loads the current seats and calls enterRoom; onStop unregisters it, so onResume reloads the
 * message list to pick up lines that arrived meanwhile. A bundled web page runs in a WebView and
 * calls back into the methods this fragment exposes to JavaScript under the name "android".
 */
package com.raldelor.jiuban.ui.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.conversation.YWConversation;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.actionbar.BackHandledInterface;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.AnimEmotion;
import com.raldelor.jiuban.api.bean.Gift;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.RoomTag;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.ConstantLogic;
import com.raldelor.jiuban.logic.EmotionLogic;
import com.raldelor.jiuban.logic.GiftLogic;
import com.raldelor.jiuban.logic.NoticeLogic;
import com.raldelor.jiuban.logic.RelationLogic;
import com.raldelor.jiuban.logic.callback.ConstantCallback;
import com.raldelor.jiuban.logic.callback.NoticeCallback;
import com.raldelor.jiuban.logic.callback.RelationCallback;
import com.raldelor.jiuban.logic.callback.RoomBannerCallback;
import com.raldelor.jiuban.logic.callback.RoomBgCallback;
import com.raldelor.jiuban.logic.callback.ScoreRankCallback;
import com.raldelor.jiuban.logic.data.RoomEnum;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.openim.callback.IMLoginCallback;
import com.raldelor.jiuban.service.message.protocol.EnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.NoticeMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ChatMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.DickMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.EmotionMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ExpUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.LevelUpMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomBlindDateMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.RoomLevelMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.ScoreDateMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.SendGiftMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.TaskProcessMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserEnterRoomMessage;
import com.raldelor.jiuban.service.message.protocol.TurnMessage.UserExitRoomMessage;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.dialog.EditNameDialog;
import com.raldelor.jiuban.ui.dialog.GiftDialog;
import com.raldelor.jiuban.ui.dialog.ProfileCardDialog;
import com.raldelor.jiuban.ui.dialog.SendGiftDialog;
import com.raldelor.jiuban.ui.holder.MicSeatHolder;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.miniRoom.bob.BindBobView;
import com.raldelor.jiuban.ui.miniRoom.wz.BindWzView;
import com.raldelor.jiuban.ui.rongim.ConversationListActivity;
import com.raldelor.jiuban.ui.room.banner.BannerAnimCeter;
import com.raldelor.jiuban.ui.room.banner.RoomBanner;
import com.raldelor.jiuban.ui.room.data.RoomInfo;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.emotion.EmotionGrid;
import com.raldelor.jiuban.ui.room.emotion.EmotionPanelView;
import com.raldelor.jiuban.ui.room.logic.RoomManageLogic;
import com.raldelor.jiuban.ui.room.logic.RoomPermission;
import com.raldelor.jiuban.ui.room.logic.RoomWatermarkLogic;
import com.raldelor.jiuban.ui.room.logic.SimpleJoinRoomImp;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.room.logic.core.RoomTextMessageLogic;
import com.raldelor.jiuban.ui.room.menu.ChatPopupMenu;
import com.raldelor.jiuban.ui.room.menu.PersonPopupMenu;
import com.raldelor.jiuban.ui.room.music.RoomBottomOrderPanelView;
import com.raldelor.jiuban.ui.utils.FloatWindow.FloatWindowManager;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.AvatarEmotionView;
import com.raldelor.jiuban.widget.DiceView;
import com.raldelor.jiuban.widget.LevelUpAnimView;
import com.raldelor.jiuban.widget.PopupBottomSendID;
import com.raldelor.jiuban.widget.RoomTagSelectView;
import com.raldelor.jiuban.widget.SeatGridView;
import com.raldelor.jiuban.widget.VipEnterAnimView;
import com.raldelor.jiuban.widget.giftAnim.BaseGiftAnimView;
import com.raldelor.jiuban.widget.giftAnim.BurstGiftAnimation;
import com.raldelor.jiuban.widget.giftAnim.Gift520AnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftAnimCenter;
import com.raldelor.jiuban.widget.giftAnim.GiftAnimItem;
import com.raldelor.jiuban.widget.giftAnim.GiftBannerAnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftBroadcastAnimListener;
import com.raldelor.jiuban.widget.giftAnim.GiftBroadcastAnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftNoticeAnimView;
import com.raldelor.jiuban.widget.giftAnim.GiftSVGAAnimView;
import com.raldelor.jiuban.widget.message.ChatMessageLongPressCallback;
import com.raldelor.jiuban.widget.message.MessageList;
import com.raldelor.jiuban.widget.message.RoomMessageClickListener;
import com.raldelor.jiuban.widget.popup.PopupBottomMenu;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.report.ReportHelp;
import com.galnoro.uibase.components.CircleImageView;
import com.galnoro.util.VUiKit;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements many callback interfaces so that NotificationCenter can deliver room, seat,
 * blind-date, score, notice, relation, IM login, banner and unread-count events to this one
 * object; an implementation with an empty body ignores that event.
 */
public class RoomMainFragment extends ActionBarFragment implements SeatGridView.OnItemClickListener,
		RoomCallback, ConstantCallback,
		RoomCallback.MyRoomLevelChanged,
		ChatMessageLongPressCallback,
		RelationCallback.Follow,
		RoomCallback.ReenterRoomCallback,
		RoomCallback.RoomKickOut,
		RoomCallback.RoomMessage,
		RoomCallback.RoomPrivateMessage,
		RoomCallback.JoinRoomCallback,
		RoomCallback.RoomBlindDate,
		RoomCallback.BlindDateStart,
		ScoreRankCallback.ScoreRankInfo,
		ScoreRankCallback.ScoreLocalRankInfo,
		RoomCallback.StopScoreBang,
		RoomCallback.CloseScoreBang,
		ScoreRankCallback.ScoreUserRankInfo,
		NoticeCallback.NoticeInfo,
		IMLoginCallback.LoginResult,
		RoomMessageClickListener, RoomBannerCallback, View.OnClickListener,
		IUnReadMessageObserver{
	private static final String TAG = "RoomMainFragment";

	/**
	 * Maximum length of a chat message, enforced by the LengthFilter installed on et_input in
	 * onCreateView.
	 */
	private static final int MAX_INPUT_NUMBER = 500;

	/**
	 * Nothing in this class assigns these view fields except the inject(this, root) call in
	 * onCreateView, so they must not be used before that call.
	 */
	LinearLayout blinddate_timelin;
	TextView ts_topic;
	CircleImageView ivMsgAvatar;
	ImageView ivMsgNone;
	TextView tvRoomTag;
	TextView tvBadgeMsgNotice;
	Button btnRoomMember;
	ImageView ivGift, iv_open_tree;
	CheckBox cbShare;
	CheckBox cbEmotion, cbPrivateMessage;
	Button btnSend;
	EditText et_input;
	RelativeLayout owSeat, privateChatLayout;
	View lin_open,lin_start,lin_open_right;
	ImageView privateChat;
	LinearLayout rlPrivateBar;
	TextSwitcher tsRoomNotice;
	TextView tvUserInfo, tv_start_time, tv_open_time;
	RelativeLayout rlSideIcons, rlBottomLayout;

	MessageList message_list;
	SeatGridView seatGridView;

	RoomBottomOrderPanelView bottomMoreMenu;
	SharePanelView sharePanelView;
	EmotionPanelView emotionPanelView;
	BlindDateResultPopoverView blindDateResultPopoverView;
	ProfilePanelView profilePanelView;

	TextView wateringGiftBanner,
			roomGiftBanner,
			roomGiftBroadcastBanner;
	/**
	 * Looked up in the activity's view tree rather than in this fragment's layout, so the host
	 * activity layout must contain this RecyclerView.
	 */
	RecyclerView unbag_view;

	/**
	 * Shares the prizeList instance below; onSendGiftMessage refills that list in place and then
	 * calls notifyDataSetChanged on this adapter.
	 */
	private UnbagAdapter adapter;

	GiftBannerAnimView gift188AnimView;
	Gift520AnimView gift520AnimView;
	VipEnterAnimView vipEnterView;
	GiftNoticeAnimView giftNotiveView;
	ImageView ivPrivateBadge, ivChatBadge;

	WebView wv_open_tree;

	private View view;
	/**
	 * Created when the fragment is constructed and used only to hide the notice line after a fixed
	 * delay, via noticeRunable.
	 */
	private Handler noticeHandler = new Handler();
	private SendGiftAnimation sendGiftAnimation;
	private GiftAnimCenter giftAnimCenter;
	private BannerAnimCeter bannerAnimCeter;
	/**
	 * Seat list last passed to onSetSeatInfo: index 0 is the owner seat and indexes 1 and up are
	 * the grid seats. It stays null until the first seat update, and findSeatView and showGiftView
	 * read it.
	 */
	private List<SeatStatus> mSeatStatuses;
	/**
	 * Seat views in the same index order as mSeatStatuses: owSeat first, then every grid item
	 * view. findSeatView relies on this alignment to map a user's seat index to its view.
	 */
	private List<View> mSeatItems = new ArrayList<>();
	private SimpleJoinRoomImp joinRoomImp;

	/**
	 * Room id and lock flag of the most recent watering banner, stored when the banner is queued
	 * and read when it is tapped; a later banner overwrites the earlier values.
	 */
	private int waterBannerRoomId;
	private int waterBannerRoomLock;

	/**
	 * Room id of the most recent broadcast banner; -1 means the banner has no room to join, and
	 * onClick then ignores the tap.
	 */
	private int broadcastBannerRoomId;

	private int broadcastBannerRoomLock;

	private RoomWatermarkLogic roomWatermarkLogic;
	private RoomLogic roomLogic;
	private RelationLogic relationLogic;
	private ConstantLogic constantLogic;
	private GiftLogic giftLogic;
	private NoticeLogic noticeLogic;
	private View shadeView;
    /**
     * Height of the default display, read once in createVirtualEnvironment, and used by
     * createViewBitmap to size the screenshot of the blind-date result.
     */
    private WindowManager mWindowManager = null;
    private int windowHeight = 0;
	/**
	 * Id of the room this screen shows, set in initRoomInfo. A gift broadcast tap or a join start
	 * for any other id leads away from this room.
	 */
	private long mCurRoomid;

	/**
	 * Prizes shown in unbag_view for the latest gift whose send type is 3; the same list object is
	 * held by UnbagAdapter.
	 */
	private List<SendGiftMessage.PrizeEntity> prizeList = new LinkedList<>();

	/**
	 * Holder for the owner seat, which is separate from the grid and always takes seat index 0.
	 */
	private MicSeatHolder mManagerSeat;

	public static RoomMainFragment newInstance() {
		return new RoomMainFragment();
	}

	/**
	 * The activity is cast to BackHandledInterface here, so it must implement that interface. Any
	 * leftover observer registration is removed first, because onStart adds it again.
	 * createVirtualEnvironment needs the activity, so it runs here rather than in the constructor.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationCenter.INSTANCE.removeObserver(this);
		mBackHandledInterface = (BackHandledInterface) getActivity();
		createVirtualEnvironment();
		joinRoomImp = new SimpleJoinRoomImp(this);
		bannerAnimCeter = new BannerAnimCeter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_room_main, container,
				false);

		view = root;
		// Fills the view fields from the inflated root; every listener set below depends on it
		// having run.
		inject(this, root);
		// Unbag prize list, shade overlay, profile panel and the large gift animation views all
		// live in the activity layout, so they are found through getActivity().
		unbag_view = (RecyclerView) getActivity().findViewById(R.id.unbag_view);
		wateringGiftBanner.setOnClickListener(this);
		roomGiftBanner.setOnClickListener(this);
		roomGiftBroadcastBanner.setOnClickListener(this);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		unbag_view.setLayoutManager(linearLayoutManager);
		adapter = new UnbagAdapter(prizeList);
		unbag_view.setAdapter(adapter);

		shadeView = getActivity().findViewById(R.id.shadeView);
		relationLogic = getLogic(RelationLogic.class);
		constantLogic = getLogic(ConstantLogic.class);
		giftLogic = getLogic(GiftLogic.class);
		roomWatermarkLogic = getLogic(RoomWatermarkLogic.class);
		noticeLogic = getLogic(NoticeLogic.class);
		// RoomLogic comes from its singleton, while the other logic objects come from getLogic, so
		// roomLogic refers to the same instance used through RoomLogic.getInstance() elsewhere in
		// this class.
		roomLogic = RoomLogic.getInstance();
		
		// Shows whatever messages RoomTextMessageLogic already holds for the current mode, public
		// or private, before any new message event arrives.
		message_list.setAdapterData(RoomTextMessageLogic.getInstance()
				.getMessageList());

		tsRoomNotice.setInAnimation(getContext(), R.anim.room_notice_fade_in);
		tsRoomNotice.setOutAnimation(getContext(), R.anim.room_notice_fade_out);

		// Gift flight animations are drawn over this fragment's root view, between the seat views
		// returned by findGiftView.
		sendGiftAnimation = new SendGiftAnimation((ViewGroup) view);
		sendGiftAnimation.setGfitAnimListener(sendGiftListener);
		BurstGiftAnimation burstGiftAnimation = (BurstGiftAnimation) getActivity().findViewById(R.id.burst_gift_animation);
		GiftSVGAAnimView svga_gift_animation = (GiftSVGAAnimView) getActivity().findViewById(R.id.svga_gift_animation);
		GiftBroadcastAnimView svga_gift_broadcast = (GiftBroadcastAnimView) getActivity().findViewById(R.id.svga_gift_broadcast);
		profilePanelView = (ProfilePanelView) getActivity().findViewById(R.id.profile_panel_view);
		giftAnimCenter = new GiftAnimCenter();
		// The gift animation center gets the burst, 520, 188, notice, SVGA and broadcast views.
		// Every GiftAnimItem queued later in this class is played through one of them.
		giftAnimCenter.init(burstGiftAnimation,gift520AnimView,gift188AnimView,giftNotiveView,svga_gift_animation,svga_gift_broadcast);
		giftAnimCenter.setGiftBroadcastAnimListener(new GiftBroadcastAnimListener() {
			@Override
			public void onClick(final int roomid) {
				// A broadcast for the room already open does nothing. For another room the user
				// confirms, this activity finishes, and MainActivity restarts carrying the target
				// room id.
				if (mCurRoomid != roomid) {
					ConfirmDialog joinDialog = new ConfirmDialog.Builder()
							.setTitle(getString(R.string.room_join_room))
							.setMessage(getString(R.string.room_chat_invent_message, roomid))
							.setPositiveText(R.string.join)
							.setNegativeText(R.string.cancel)
							.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

								@Override
								public void onPositiveButtonClicked(int which) {
									getActivity().finish();
									Intent intent = new Intent(getContext(), MainActivity.class);
									// The room id is widened to long so that this extra has the
									// same type as the one set in onChatMessageClick.
									intent.putExtra("jionRoom", (long) roomid);
									UIHelper.startMainActivity(getContext(), intent);
								}

								@Override
								public void onNegativeButtonClicked(int which) {
								}
							}).build();
					showDialog(joinDialog);
				}
			}
		});

		iv_open_tree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTree();
			}
		});
		seatGridView.setOnItemClickListener(this);
		mManagerSeat = new MicSeatHolder(view);
		// The owner seat always calls ClickSeat with position 0 and isLong false, even on a long
		// press, so the owner seat always opens the person menu and never follows the long-press
		// admin path.
		mManagerSeat.setOnAvatarClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClickSeat(view, (SeatStatus) view.getTag(), 0, false);
			}
		});

		mManagerSeat.setOnAvatarLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClickSeat(view, (SeatStatus) view.getTag(), 0, false);
				return true;
			}
		});

		// Order matters: owSeat first, then the grid views, so that mSeatItems lines up with the
		// seat indexes in mSeatStatuses.
		mSeatItems.add(owSeat);
		for (View mSeatItem : seatGridView.getItemViews()) {
			mSeatItems.add(mSeatItem);
		}
		// Share and emotion stay disabled until onSetSeatInfo has delivered seat data, because
		// both panels depend on seat state.
		cbShare.setEnabled(false);
		cbEmotion.setEnabled(false);

		emotionPanelView.setOnEmotionItemClickListener(new EmotionGrid.OnEmotionItemClickListener() {

			@Override
			public void onClickGift(View v, AnimEmotion.EmotionEntity item) {
				// Picks the send call by emotion type: 2 uses sendEmotionEx, 3 uses
				// sendEmotionPoker, 4 uses sendEmotionSlot, and every other type uses the plain
				// sendEmotion. Example: an entity of type 3 with id 12 calls sendEmotionPoker(12).
				if (item.getType() == 2) {
					RoomLogic.getInstance().sendEmotionEx(item.getId());
				} else if (item.getType() == 3) {
					RoomLogic.getInstance().sendEmotionPoker(item.getId());
				} else if (item.getType() == 4) {
					RoomLogic.getInstance().sendEmotionSlot(item.getId());
				} else {
					RoomLogic.getInstance().sendEmotion(item.getId());
				}

				cbEmotion.setChecked(false);
				ReportHelp.onEvent(getContext(), "room_send_emotion");
			}
		});

		sharePanelView.setActivity(getActivity());
		sharePanelView.setOnItemCilckListener(new SharePanelView.OnShareItemClickListner() {
			@Override
			public void onItemClick(int position) {
				// Only share item 7 opens the family invite dialog; every item, including 7, then
				// unchecks cbShare.
				if (position == 7) {
					showInviteFamilyDialog();
				}
				cbShare.setChecked(false);
			}
		});
		bottomMoreMenu.setItemClickListner(new RoomBottomOrderPanelView.onItemClickListner() {
			@Override
			public void onItemClick(View view, RoomBottomOrderPanelView.RoomBottomOrderInfo item) {

				// The item id is mapped back to a RoomBottomOrderType. Any type not listed returns
				// early, which leaves the menu open and cbShare checked. Every listed type falls
				// through to the hide and uncheck code after the switch.
				switch (RoomEnum.RoomBottomOrderType.valueOf(item.getId())){
					case START_HEART:
						roomLogic.getBlindMoule().startBlindDate();
						break;
					case PUBLISH_HEART:
						roomLogic.getBlindMoule().publishBlindDate();
						break;
					case END_HEART:
						roomLogic.getBlindMoule().endBlindDate();
						break;
					case ROOM_MUTE:
						RoomLogic.getInstance().closeAudioDevice();
						break;
					case ROOM_UNMUTE:
						RoomLogic.getInstance().openAudioDevice();
						break;
					case ROOM_DICE:
						RoomLogic.getInstance().startDice();
						ReportHelp.onEvent(getContext(), "room_send_dice");
						break;

					case ROOM_MUSCI:
						UIHelper.startPlayMusicActivity(getContext());
						break;
					case ROOM_SHARE:
						// The share case shows the share panel with the current room info. The
						// common code after the switch then hides the bottom menu and unchecks
						// cbShare, while the share panel stays visible.
						sharePanelView.setRoomInfo(RoomLogic.getInstance().getRoomInfo());
						sharePanelView.setVisibility(View.VISIBLE);
						bottomMoreMenu.setVisibility(View.GONE);
						break;
					case ROOM_SCORING:
						UIHelper.startScoreInviteFriendsActivity(getContext());
						break;
					default:
						return;
				}
				bottomMoreMenu.setVisibility(View.GONE);
				cbShare.setChecked(false);
			}
		});

		// Restores the private-message state kept in RoomTextMessageLogic, so the checkbox, the
		// private bar and the badge match the mode left behind on an earlier visit.
		initMessageList();
		// Enter sends the message. The text watcher swaps the icon row for the send button while
		// the field holds text.
		et_input.setOnKeyListener(editInputKeyListener);
		et_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
		MAX_INPUT_NUMBER) });
		et_input.addTextChangedListener(editInputTextWatcher);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers this fragment as the back-press target, then as an observer, before
		// initRoomInfo and enterRoom, so events caused by entering are not missed.
		mBackHandledInterface.setSelectedFragment(this);
		NotificationCenter.INSTANCE.addObserver(this);

		initRoomInfo();
		joinRoomImp.onStart();
		// Listens for unread private RongIM conversations; onCountChanged toggles the chat badge,
		// and onDestroy removes the observer.
		RongIM.getInstance().addUnReadMessageCountChangedObserver(this, Conversation.ConversationType.PRIVATE);
	}

	/**
	 * Enables JavaScript, exposes this fragment to the page as "android", loads the bundled page
	 * and shows the WebView on a translucent dark background. The page later hides it through
	 * close.
	 */
	public void showTree(){
		SessionManager.getInstance().getSession();
		wv_open_tree.getSettings().setJavaScriptEnabled(true);
		wv_open_tree.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv_open_tree.setBackgroundColor(Color.argb(200, 0, 0, 0));
		wv_open_tree.getSettings().setAllowUniversalAccessFromFileURLs(true);
		wv_open_tree.addJavascriptInterface(RoomMainFragment.this, "android");
		wv_open_tree.loadUrl("file:///android_asset/dist/index.html?v=5");
		wv_open_tree.setVisibility(View.VISIBLE);
	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public String getUserInfo(){
		LoginResult session = SessionManager.getInstance().getSession();
		LoginUserInfo loginUserInfo = new LoginUserInfo();

		loginUserInfo.setKey(session.get_key());
		loginUserInfo.setUrl(AppConfig.getHttpUriBuilder().toString());
		return JSON.toJSONString(loginUserInfo);
	}

	@JavascriptInterface
	public void close(){
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wv_open_tree.setVisibility(View.GONE);
			}
		});
	}
	@JavascriptInterface
	public void popCharge(){
		Context context = getContext();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIHelper.startChargeInfoActivity(context);
			}
		});
	}


	/**
	 * Records the current room id, paints any seats RoomLogic already knows, requests entry, then
	 * clears gift, VIP and gift-center animations left over from an earlier room visit.
	 */
	public void initRoomInfo() {
		mCurRoomid = RoomLogic.getInstance().getRoomId();
		List<SeatStatus> seatList = RoomLogic.getInstance().getSeatStatusList();
		if (!seatList.isEmpty()) {
			onSetSeatInfo(seatList);
		}
		RoomLogic.getInstance().enterRoom();
		sendGiftAnimation.clearAllAnimation();
		vipEnterView.cleanAllVIPAnim();
		giftAnimCenter.cleanAllAnimation();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-sends the current room info through NotificationCenter's RoomCallback observer, so
		// the title, subtitle, topic, tag and blind-date bar are refreshed when the screen returns
		// to the front.
		RoomInfo info = RoomLogic.getInstance().getRoomInfo();
		if (info != null) {
			NotificationCenter.INSTANCE.getObserver(RoomCallback.class)
					.onSetRoomInfo(info);
		}
		// Lines that came while another page covered the room (observers are removed on stop).
		message_list.setAdapterData(RoomTextMessageLogic.getInstance().getMessageList());

		updateIMMessageNotice();
	}

	/**
	 * Scrolls the chat to its last line; message_list is null before onCreateView has run, and the
	 * call is then skipped.
	 */
	public void updateMainFragemnt() {
		if (message_list != null) {
			message_list.scrollToLastPosition();
		}
	}


	private void initMessageList() {
		cbPrivateMessage.setChecked(RoomTextMessageLogic.getInstance().isInPrivateMode);
		UserInfo privateUser = RoomTextMessageLogic.getInstance()
				.getPrivateUser();
		if (privateUser != null) {
			showPrivateMessage(privateUser);
		}
		// Shows or hides the private badge from the pending-private flag kept in
		// RoomTextMessageLogic.
		onRoomPrivateMessage(RoomTextMessageLogic.getInstance().isMorePrivate);
	}

	/**
	 * Looks only at ACTION_DOWN and always returns false, so the event still reaches its normal
	 * target. A touch outside the bottom bar hides the keyboard, and a touch outside an open panel
	 * and its toggle closes that panel, directly or by unchecking the toggle.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!ToolUtil.isClickInView(rlBottomLayout, ev)) {
				BasicUiUtils.hideInputMethod(rlBottomLayout);
				et_input.clearFocus();

			}

			if (sharePanelView.getVisibility() == View.VISIBLE) {
				if (!ToolUtil.isClickInView(sharePanelView, ev)&&!ToolUtil.isClickInView(cbShare, ev)) {
					sharePanelView.setVisibility(View.GONE);
				}
			}
			if (blindDateResultPopoverView.getVisibility() == View.VISIBLE) {
				if (!ToolUtil.isClickInView(sharePanelView, ev)&&!ToolUtil.isClickInView(cbShare, ev)&&!ToolUtil.isClickInView(blindDateResultPopoverView.getGift_recycler(),ev)) {
					blindDateResultPopoverView.setVisibility(View.GONE);
				}
			}

			if (bottomMoreMenu.getVisibility() == View.VISIBLE) {
				if (!ToolUtil.isClickInView(bottomMoreMenu, ev)&&!ToolUtil.isClickInView(cbShare, ev)) {
					cbShare.setChecked(false);
				}
			}

			if (emotionPanelView.getVisibility() == View.VISIBLE) {
				if (!ToolUtil.isClickInView(emotionPanelView, ev)&&!ToolUtil.isClickInView(cbEmotion, ev)) {
					cbEmotion.setChecked(false);
				}
			}
		}
		return false;
	}

	/**
	 * Handles the fixed buttons by view id. The member button moves the room ViewPager to page 1,
	 * and the gift button opens the gift dialog with no preselected seat.
	 */
	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.bt_send:
			sendChatMessage();
			break;
		case R.id.btn_room_member:
			ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.room_viewpager);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_room_tag:
			showRoomTagPopup();
			break;
		case R.id.iv_cancel_private:
			hidePrivateMessage();
			break;
		case R.id.iv_gift:
			showGiftView(null);
			break;
		case R.id.iv_private_chat:
			Intent intent = new Intent(getContext(),ConversationListActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.rl_msg_notice:
			UIHelper.startOpenImConversationActivity(getContext());
			break;
		}
	}

	/**
	 * Only the room owner can change the tag. An ismodif of 0 shows a toast instead, and choosing
	 * the tag already set sends no request. The shade view stays visible while the popup is open
	 * and is hidden when it is dismissed.
	 */
	private void showRoomTagPopup() {
		if (!RoomLogic.getInstance().isOW()) {
			return;
		}

		final RoomInfo info = RoomLogic.getInstance().getRoomInfo();
		if (info == null) {
			return;
		}

		if (info.getIsmodif() == 0) {
			ToastHelper.toastBottom(getContext(), R.string.room_change_tag_cannt_changed);
			return;
		}
		RoomTagSelectView tagView = new RoomTagSelectView(getContext(), getView(),
				null);
		tagView.setOnRoomTagListner(new RoomTagSelectView.OnRoomTagListener() {

			@Override
			public void onRoomTagPopupDismiss() {
				shadeView.setVisibility(View.GONE);
			}

			@Override
			public void onRoomTagItemClick(RoomTag item) {
				if (item.getId() != info.getTagid()) {
					getLogic(RoomManageLogic.class).changeRoomTag(item.getId());
				}
			}
		});
		tagView.show();
		shadeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the three checkboxes. cbShare swaps between the bottom menu and the share panel,
	 * cbEmotion opens emotions only for a user who is on a mic, and cbPrivateMessage switches the
	 * message list between public and private mode.
	 */
	public void onItemChecked(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == cbShare.getId()) {
			emotionPanelView.setVisibility(View.GONE);
			iv_open_tree.setVisibility(View.VISIBLE);
			if (isChecked) {
				// Checking share while the share panel is already open closes both the panel and
				// the bottom menu; otherwise the bottom menu opens with freshly built items.
				if (sharePanelView.getVisibility() == View.VISIBLE) {
					bottomMoreMenu.setVisibility(View.GONE);
					sharePanelView.setVisibility(View.GONE);
					iv_open_tree.setVisibility(View.VISIBLE);
				}else{
					bottomMoreMenu.setVisibility(View.VISIBLE);
					updateBottomMenuData();
					bottomMoreMenu.setVisibility(View.VISIBLE);
					final FragmentActivity activity = getActivity();
					// The Timer fires once on its own background thread after 100 ms and cancels
					// itself. It then posts back to the activity's UI thread to rebuild the menu
					// items and show the menu again.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									updateBottomMenuData();
									bottomMoreMenu.setVisibility(View.VISIBLE);
								}
							});
						}
					}, 100);

					iv_open_tree.setVisibility(View.GONE);
				}

			} else {
				bottomMoreMenu.setVisibility(View.GONE);
				iv_open_tree.setVisibility(View.VISIBLE);
			}
		} else if (buttonView.getId() == cbEmotion.getId()) {
			sharePanelView.setVisibility(View.GONE);
			if (isChecked) {
				long userid = SessionManager.getInstance().getSession()
						.getUser().getUserID();
				// Emotions can only be sent from a seat, so a user who is not on a mic gets a
				// toast and the box is unchecked again.
				if (!RoomLogic.getInstance().isUserOnMic(userid)) {
					ToastHelper.toastBottom(getContext(),
							R.string.room_emotion_none_seat);
					cbEmotion.setChecked(false);
					return;
				}
				// If EmotionLogic has no emotions loaded yet, the box stays checked but no panel
				// appears.
				if (getLogic(EmotionLogic.class).getEmotions() != null) {
					emotionPanelView.setEmotions(getLogic(EmotionLogic.class)
							.getEmotions());
					emotionPanelView.setVisibility(View.VISIBLE);
					iv_open_tree.setVisibility(View.GONE);
				}
			} else {
				emotionPanelView.setVisibility(View.GONE);
				iv_open_tree.setVisibility(View.VISIBLE);
			}
		} else if (buttonView.getId() == cbPrivateMessage.getId()) {
            // Switching the mode changes which list getMessageList returns, so the adapter data is
            // replaced rather than just refreshed, and the message status is reset afterwards.
            RoomTextMessageLogic.getInstance().isInPrivateMode =isChecked;
            message_list.setAdapterData(RoomTextMessageLogic.getInstance().getMessageList());
            message_list.scrollToLastPosition();
            RoomTextMessageLogic.getInstance().initMessageStatus();
		}
	}

	/**
	 * Opens the bottom menu for sharing game ids. A non-empty id is sent as a chat message. An
	 * empty id, or a refresh tap, leads to the binding dialog when overlay permission is granted,
	 * and to the permission guide dialog otherwise.
	 */
	private void showSendIDMenu() {
		cbShare.setChecked(false);
		cbEmotion.setChecked(false);
		PopupBottomSendID popupBottomSendID = new PopupBottomSendID(getContext(), getView());
		popupBottomSendID.setOnItemClickListener(new PopupBottomSendID.OnItemClickListener() {
			@Override
			public void onItemClick(int id, String content) {
				switch (id) {
					case R.id.ll_item_bob:
						if (!TextUtils.isEmpty(content)) {
							RoomTextMessageLogic.getInstance().sendMessage(content);
						} else {
							if (FloatWindowManager.getInstance().checkPermission(getContext())) {
								showBindBobDialog();
							} else {
								showFloatPermissonDialog();
							}
						}
						break;
					case R.id.ll_item_wz:
						if (!TextUtils.isEmpty(content)) {
							RoomTextMessageLogic.getInstance().sendMessage(content);
						} else {
							if (FloatWindowManager.getInstance().checkPermission(getContext())) {
								showBindWZDialog();
							} else {
								showFloatPermissonDialog();
							}
						}
						break;
					case R.id.fl_refresh_bob:
						if (FloatWindowManager.getInstance().checkPermission(getContext())) {
							showBindBobDialog();
						} else {
							showFloatPermissonDialog();
						}
						break;
					case R.id.fl_refresh_wz:
						if (FloatWindowManager.getInstance().checkPermission(getContext())) {
							showBindWZDialog();
						} else {
							showFloatPermissonDialog();
						}
						break;
				}
			}
		});
		popupBottomSendID.setOnDismissListener(new PopupBottomSendID.OnDismissListener() {
			@Override
			public void onDismiss(PopupBottomSendID popup) {
				shadeView.setVisibility(View.GONE);
			}
		});
		shadeView.setVisibility(View.VISIBLE);
		popupBottomSendID.show();
	}

	/**
	 * Offers to open the permission guide screen, since the binding flows show a floating window
	 * and need overlay permission.
	 */
	private void showFloatPermissonDialog() {
		ConfirmDialog dialog = new ConfirmDialog.Builder()
				.setTitle(R.string.bind_game_room_dialog_title)
				.setMessage(R.string.bind_game_room_dialog_message)
				.setNegativeText(R.string.cancel)
				.setPositiveText(R.string.bind_game_room_dialog_button)
				.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
					@Override
					public void onPositiveButtonClicked(int id) {
						UIHelper.startPermissionsGuardActivity(getContext());
					}

					@Override
					public void onNegativeButtonClicked(int id) {

					}
				}).build();
		showDialog(dialog);
	}

	/**
	 * On confirm, starts the external game and shows the floating bind view on top of it.
	 */
	private void showBindBobDialog() {
		ConfirmDialog dialog = new ConfirmDialog.Builder()
				.setTitle(R.string.bind_bob_room_dialog_title)
				.setMessage(R.string.bind_bob_room_dialog_message)
				.setNegativeText(R.string.cancel)
				.setPositiveText(R.string.bind_game_id_button)
				.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
					@Override
					public void onPositiveButtonClicked(int id) {
						UIHelper.startBobGame(getContext());
						BindBobView.getInstance().show();

					}

					@Override
					public void onNegativeButtonClicked(int id) {

					}
				}).build();
		showDialog(dialog);
	}

	private void showBindWZDialog() {
		ConfirmDialog dialog = new ConfirmDialog.Builder()
				.setTitle(R.string.bind_wz_room_dialog_title)
				.setMessage(R.string.bind_wz_room_dialog_message)
				.setNegativeText(R.string.cancel)
				.setPositiveText(R.string.bind_game_id_button)
				.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {
					@Override
					public void onPositiveButtonClicked(int id) {
						UIHelper.startWzGame(getActivity());
						BindWzView.getInstance().show();
					}

					@Override
					public void onNegativeButtonClicked(int id) {

					}
				}).build();
		showDialog(dialog);
	}

	/**
	 * Does nothing for an empty field. The field is cleared and the keyboard hidden before the
	 * text goes to RoomTextMessageLogic, which sends it as a public or private message.
	 */
	private void sendChatMessage() {
		String message = et_input.getText().toString();
		if (message.length() <= 0) {
			return;
		}
		et_input.getText().clear();
		et_input.clearFocus();
		BasicUiUtils.hideInputMethod(et_input);
		RoomTextMessageLogic.getInstance().sendMessage(message);
	}

	/**
	 * Positions here are seat indexes: 0 is the owner seat, and grid seats start at 1. The person
	 * menu opens for the owner seat, for the room owner, for an occupied seat, for any seat whose
	 * state is not 2, or for an admin's long press. Any other tap is a tap on a free seat, which
	 * seats the user. Example: a guest taps an empty grid item 2 whose state is 2, so ClickSeat
	 * runs with pos 3 and calls seatDown(3).
	 */
	private void ClickSeat(View view, final SeatStatus data, int pos, boolean isLong) {
		if (data == null) {
			return;
		}

		if (pos == 0|| RoomLogic.getInstance().isOW() || data.getUserID() != 0
				|| data.getSeatStat() != 2|| (RoomPermission.getInstance().isRoomAdmin() && isLong)) {
			PersonPopupMenu menu = PersonPopupMenu.Builder(profilePanelView,data,pos);
			menu.setOnMenuItemClickListener(new ProfilePanelView.OnItemClickListener() {
				@Override
				public void onItemClick(View v,
						final ProfilePanelView.ProfileMenuItemInfo item) {
					// Builds a UserInfo from the seat, with the user id narrowed to int, for the
					// kick and private-message actions.
					UserInfo privateUser = new UserInfo();
					privateUser.setNick(data.getNick());
					privateUser.setUserID((int) data.getUserID());
					switch (PersonPopupMenu.ActionId.valueOf(item.getId())) {
					case ActionStandUp:
						RoomLogic.getInstance().standUp(pos);
						break;
					case ActionSetStandUp:
						RoomLogic.getInstance().inventStandUp(data.getUserID(), pos);
						break;
					case ActionInvitationSeat:
						UIHelper.startInviteSeatActivity(getContext(), pos);
						break;
					case ActionOpenMic:
						RoomLogic.getInstance().openMic(pos);
						break;
					case ActionCloseMic:
						RoomLogic.getInstance().closeMic(pos);
						break;
					case ActionOpenSpeaker:
						RoomLogic.getInstance().openAudioDevice();
						break;
					case ActionCloseSpeaker:
						RoomLogic.getInstance().closeAudioDevice();
						break;
					case ActionLockSeat:
						RoomLogic.getInstance().seatLock(pos);
						break;
					case ActionUnlockSeat:
						RoomLogic.getInstance().seatUnlock(pos);
						break;
					case ActionDisableMic:
						RoomLogic.getInstance().disableMic(
								data.getUserID(), pos);
						break;
					case ActionEnableMic:
						RoomLogic.getInstance().enableMic(data.getUserID(),
								pos);
						break;
					case ActionKickRoom:
						showKickOutDialog(privateUser);
						break;
					case ActionFollow:
						relationLogic.follow(data.getUserID());
						ReportHelp.onEvent(getContext(), "room_follow");
						break;
					case ActionGifts:
						showGiftView(data);
						break;
					case ActionPrivateMessage:
						showPrivateMessage(privateUser);
						break;
					case ActionMySpaceInfo:
					case ActionSeeSpaceInfo:
						UIHelper.startProfileActivity(getContext(), data.getUserID());
						break;
					default:
						break;
					}
				}
			});

			// Shows the menu only when it is not already on screen, so a repeated tap does not
			// show it twice.
			if (menu.getVisibility() == View.GONE) {
				menu.show();
			}
			return;
		}

		// 坐下
		if (!RoomLogic.getInstance().isOW()) {
			RoomLogic.getInstance().seatDown(pos);
			ReportHelp.onEvent(getContext(), "room_setdown");
		}
	}

	/**
	 * The nickname is HTML-encoded before it goes into the formatted title, so markup in a name is
	 * shown as plain text by Html.fromHtml.
	 */
	private void showPrivateMessage(UserInfo user) {
		RoomTextMessageLogic.getInstance().setPrivateUser(user);
		String message = getString(R.string.private_message_title, TextUtils.htmlEncode(user.getNick()));
		tvUserInfo.setText(Html.fromHtml(message));
		rlPrivateBar.setVisibility(View.VISIBLE);
		et_input.requestFocus();
	}

	/**
	 * Clearing the private user sends later messages to the public chat again.
	 */
	private void hidePrivateMessage() {
		RoomTextMessageLogic.getInstance().setPrivateUser(null);
		rlPrivateBar.setVisibility(View.GONE);
	}

	private void showKickOutDialog(final UserInfo data) {
		ConfirmDialog kickOutDialog = new ConfirmDialog.Builder()
				.setTitle(getString(R.string.kick_room))
				.setMessage(getString(R.string.confirm_kick_room, data.getNick()))
				.setPositiveText(R.string.okay)
				.setNegativeText(R.string.cancel)
				.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

					@Override
					public void onPositiveButtonClicked(int which) {
						// Sends the kick with a fixed reason string taken from resources.
						RoomLogic.getInstance().kickRoom(data.getUserID(),
								getString(R.string.kick_room_message));
					}

					@Override
					public void onNegativeButtonClicked(int which) {
					}
				}).build();
		showDialog(kickOutDialog);
	}

	/**
	 * Passes every known seat to the gift dialog. A null seat, used by the gift button, means no
	 * receiver is preselected.
	 */
	private void showGiftView(SeatStatus data) {
		showDialog(new GiftDialog.Builder()
				.setSeatList(mSeatStatuses)
				.setSeatStatus(data).build());
	}

	private void showInviteFamilyDialog() {
		// The entry is limited to 15 characters; names shorter than 2 show a toast and return
		// false, and accepted names are sent to RoomManageLogic.inviteFamily and return true.
		showDialog(new EditNameDialog.Builder()
				.setTitle(ToolUtil.getString(R.string.room_invite_family_hint))
				.setLimitNum(15)
				.setNegativeButton(
						ToolUtil.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(
						ToolUtil.getString(R.string.room_invite_family_okay),
						new EditNameDialog.NameInfoListener() {
							@Override
							public boolean onClick(String name) {
								if (TextUtils.isEmpty(name) || name.length() < 2) {
									ToastHelper
											.toastBottom(getContext(),
													R.string.room_invite_family_hint);
									return false;
								}

								getLogic(RoomManageLogic.class).inviteFamily(
										name);
								return true;
							}
						}).build());
	}

	/**
	 * Removes any pending hide first, so each new notice gets its full 3000 ms before
	 * noticeRunable hides the switcher.
	 */
	private void showNoticeInfo(String notice) {
		noticeHandler.removeCallbacks(noticeRunable);
		tsRoomNotice.setVisibility(View.VISIBLE);
		tsRoomNotice.setText(notice);
		noticeHandler.postDelayed(noticeRunable, 3000);
	}

	private void showConfirmGiftDialog(SeatStatus data, Gift info) {
		new SendGiftDialog.Builder()
				.setGift(info)
				.setUserId(data.getUserID()).build().show(this);
	}

	/**
	 * Only chat types 0, 3, 4 and 5 get a long-press menu, and it appears only when at least one
	 * item is visible.
	 */
	private void showChatMessageMenu(final ChatMessage message) {
		if (message.getChatType() == 3
				|| message.getChatType() == 5
				|| message.getChatType() == 4
				|| message.getChatType() == 0) {
			ChatPopupMenu menu = ChatPopupMenu.Builder(getContext(), getView(), message);
			menu.setOnMenuItemClickListener(new PopupBottomMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					UserInfo privateUser = new UserInfo();
					privateUser.setNick(message.getNick());
					privateUser.setUserID((int) message.getUserId());
					switch (menuItem.getItemId()) {
					case R.id.action_private_message:
					case R.id.action_replay_private_message:
						showPrivateMessage(privateUser);
						break;
					case R.id.action_kick_room:
						showKickOutDialog(privateUser);
						break;
					case R.id.action_see_space_info:
						UIHelper.startProfileActivity(getContext(), message.getUserId());
						break;
					case R.id.action_message_copy:
						// The copy action copies the first capture group when the resource pattern
						// matches the text, and the whole message otherwise.
						Pattern pattern = Pattern.compile(getString(R.string.room_message_id_pattern));
						Matcher matcher = pattern.matcher(message.getMessage());
						if (matcher.find()) {
							ToolUtil.saveToClipboard(matcher.group(1));
						} else {
							ToolUtil.saveToClipboard(message.getMessage());
						}

						ToastHelper.toastBottom(getContext(),R.string.copy_success);
						break;
					default:
						break;
					}

					// Returns false for every item.
					return false;
				}
			});
			menu.setOnDismissListener(new PopupBottomMenu.OnDismissListener() {
				@Override
				public void onDismiss(PopupBottomMenu popup) {
					shadeView.setVisibility(View.GONE);
				}
			});

			if (menu.getMenu().hasVisibleItems()) {
				shadeView.setVisibility(View.VISIBLE);
				menu.show();
			}
		}
	}

	/**
	 * Both key-down and key-up report ENTER. The first event sends the message and clears the
	 * field, so the second finds it empty and returns early.
	 */
	private View.OnKeyListener editInputKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_ENTER) {

				sendChatMessage();
				return true;
			}
			return false;
		}
	};
	private TextWatcher editInputTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit closes the share and emotion panels. An empty field shows the emotion,
			// share, gift and private-chat controls, and a non-empty one replaces them with the
			// send button.
			cbShare.setChecked(false);
			cbEmotion.setChecked(false);
			if (et_input.getText().toString().isEmpty()) {
				cbEmotion.setVisibility(View.VISIBLE);
				cbShare.setVisibility(View.VISIBLE);
				ivGift.setVisibility(View.VISIBLE);
				btnSend.setVisibility(View.GONE);
				privateChatLayout.setVisibility(View.VISIBLE);
			} else {
				cbEmotion.setVisibility(View.GONE);
				cbShare.setVisibility(View.GONE);
				ivGift.setVisibility(View.GONE);
				btnSend.setVisibility(View.VISIBLE);
				privateChatLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private Runnable noticeRunable = new Runnable() {

		@Override
		public void run() {
			// Guarded because the runnable can run after the views are gone.
			if(tsRoomNotice != null) {
				tsRoomNotice.setVisibility(View.GONE);
			}
		}
	};

    /**
     * Grid positions start at 0, while seat index 0 is the owner, so 1 is added. Grid item 0 is
     * seat 1.
     */
    public void onItemClick(View v, SeatStatus data, int pos) {

        ClickSeat(v, data, pos+1, false);
    }

    public void onItemLongClick(View v, SeatStatus data, int pos) {
        ClickSeat(v, data, pos+1, true);
    }

    /**
     * Last background URL passed to RoomBgCallback; it keeps the same background from being sent
     * again on every room-info update.
     */
    private String orgBackUrl = "";
	
	/**
	 * A locked room gets the locked title format. The subtitle shows the room number when it is
	 * positive and the raw room id otherwise, plus the online count. Example: roomNo 0, roomID
	 * 8821 and 15 online give the id 8821 with count 15.
	 */
	public void onSetRoomInfo(final RoomInfo info) {
        if (RoomLogic.getInstance().isRoomLocked()) {
            setTitle(String.format(getString(R.string.room_titile_locked_format), info.getTitle()));
        } else {
            setTitle(info.getTitle());
        }
		final long showId = (info.getRoomNo() > 0) ? info.getRoomNo() : info
				.getRoomID();
		String typeStr = String.format(Locale.getDefault(), "ID:%d 人数:%d",
				showId, info.getOnlineCount());
		if(TextUtils.isEmpty(info.getTopic())) {
			ts_topic.setText(getString(R.string.room_topic_none));
		}else {
			ts_topic.setText(info.getTopic());
		}
		getSupportActionBar().setDisplaySubTitleEnabled(true);
		getSupportActionBar().setSubtitle(typeStr);
		getSupportActionBar().setSubtitleColor(R.color.room_sub_title);
		// Passes the background on only when it is non-empty and differs from the last one sent.
		if(!TextUtils.isEmpty(info.getBackurl()) && !TextUtils.equals(orgBackUrl, info.getBackurl())) {
			orgBackUrl = info.getBackurl();
			NotificationCenter.INSTANCE.getObserver(RoomBgCallback.class).onRoomBgUrl(orgBackUrl);
		}
		
		tvRoomTag.setText(info.getTagName());
		updateBlindDateView();
		// Adds the fixed official announcement (once, see addAnnouncement) and the room's own
		// notice to the message list.
		addAnnouncement();
		addCustomAnnouncement(info);
	}

	/**
	 * Refreshes only the subtitle and the topic, leaving the title, tag, background and
	 * announcements untouched.
	 */
	public void onRoomOnlineCount(RoomInfo info) {
		final long showId = (info.getRoomNo() > 0) ? info.getRoomNo() : info
				.getRoomID();
		String typeStr = String.format(Locale.getDefault(), "ID:%d 人数:%d",
				showId, info.getOnlineCount());
		if(TextUtils.isEmpty(info.getTopic())) {
			ts_topic.setText(getString(R.string.room_topic_none));
		}else {
			ts_topic.setText(info.getTopic());
		}
		getSupportActionBar().setDisplaySubTitleEnabled(true);
		getSupportActionBar().setSubtitle(typeStr);
		getSupportActionBar().setSubtitleColor(R.color.room_sub_title);
	}


	/**
	 * Builds the menu items from current state: mute or unmute depending on the audio state, dice
	 * only with dice permission, music only while the user is on a mic, and share every time.
	 * Example: a listener without a seat, audio on and no dice permission gets mute and share
	 * only.
	 */
	private void updateBottomMenuData() {
		List<RoomBottomOrderPanelView.RoomBottomOrderInfo> infos = new ArrayList<>();

		if (RoomLogic.getInstance().isAudioOpened()) {
			infos.add(RoomBottomOrderPanelView.RoomBottomOrderInfo.build(RoomEnum.RoomBottomOrderType.ROOM_MUTE.value(), "静音", R.drawable.ic_room_menu_speaker_on));
		} else {
			infos.add(RoomBottomOrderPanelView.RoomBottomOrderInfo.build(RoomEnum.RoomBottomOrderType.ROOM_UNMUTE.value(), "解除静音", R.drawable.ic_room_menu_speaker_close));
		}

		if (RoomPermission.getInstance().canStartDice()) {
			infos.add(RoomBottomOrderPanelView.RoomBottomOrderInfo.build(RoomEnum.RoomBottomOrderType.ROOM_DICE.value(), "骰子", R.drawable.ic_room_menu_dice));
		}

		long userid = SessionManager.getInstance().getSession().getUser().getUserID();

		if (RoomLogic.getInstance().isUserOnMic(userid)) {
			infos.add(RoomBottomOrderPanelView.RoomBottomOrderInfo.build(RoomEnum.RoomBottomOrderType.ROOM_MUSCI.value(), "音乐", R.drawable.ic_room_menu_music));
		}

		infos.add(RoomBottomOrderPanelView.RoomBottomOrderInfo.build(RoomEnum.RoomBottomOrderType.ROOM_SHARE.value(), "分享", R.drawable.ic_room_menu_share));

		bottomMoreMenu.setItems(infos);
	}

	/**
	 * Refreshes the countdown text for the current phase and posts itself again one second later.
	 * The NOTSTARTED branch alone does not post again, which ends the loop.
	 */
	private Runnable mBlindDateRunnable = new Runnable() {
		@Override
		public void run() {
			RoomEnum.BlindDateStatus status = RoomEnum.BlindDateStatus.valueOf(roomLogic.getBlindMoule().getBlindDateStatus());
			switch (status) {
				case NOTSTARTED:
					break;
				case START_HEART:
					tv_start_time.setText(getString(R.string.blinddate_time_select_heart, ToolUtil.timeT9(roomLogic.getBlindMoule().getBlindDateCountdown())));
					VUiKit.postDelayed(1000, mBlindDateRunnable);
					break;
				case PUBLISH_HEART:
					tv_open_time.setText(getString(R.string.blinddate_time_publish_heart, ToolUtil.timeT9(roomLogic.getBlindMoule().getBlindDateCountdown())));
					VUiKit.postDelayed(1000, mBlindDateRunnable);
					break;
				default:
					VUiKit.postDelayed(1000, mBlindDateRunnable);
					break;
			}
		}
	};

	/**
	 * Removes any pending tick before posting a new one, so repeated status updates keep a single
	 * one-second loop.
	 */
	private void handleBlindDateCountdown() {
		removeBlindDateCountdown();
		VUiKit.postDelayed(1000, mBlindDateRunnable);
	}

	private void removeBlindDateCountdown() {
		VUiKit.removeCallbacks(mBlindDateRunnable);
	}

	/**
	 * Does nothing in rooms without blind date. It then styles the bar for the phase: START_HEART
	 * starts the countdown and marks the first step, PUBLISH_HEART marks both steps, and
	 * NOTSTARTED stops the countdown and hides the bar.
	 */
	private void updateBlindDateView() {
		if(!roomLogic.getRoomData().hasBlindDate()) {
			return;
		}
		RoomEnum.BlindDateStatus status = RoomEnum.BlindDateStatus.valueOf(roomLogic.getBlindMoule().getBlindDateStatus());
		switch (status) {
			case START_HEART:
				handleBlindDateCountdown();
				tv_start_time.setBackgroundResource(R.drawable.room_start_textview);
				tv_start_time.setText(getString(R.string.blinddate_time_select_heart, ToolUtil.timeT9(roomLogic.getBlindMoule().getBlindDateCountdown())));
				lin_start.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.room_love_red));
				tv_open_time.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.room_open_textview));
				lin_open_right.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_80));
				tv_open_time.setText(getString(R.string.blinddate_time_publish_heart_def));
				blinddate_timelin.setVisibility(View.VISIBLE);
				break;
			case PUBLISH_HEART:
				tv_open_time.setText(getString(R.string.blinddate_time_publish_heart, ToolUtil.timeT9(roomLogic.getBlindMoule().getBlindDateCountdown())));
				tv_start_time.setText(getString(R.string.blinddate_time_select_heart_def));
				tv_start_time.setBackgroundResource(R.drawable.room_end_textview);
				lin_start.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.room_love_red));
				tv_open_time.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.room_start_textview));
				lin_open.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.room_love_red));
				lin_open_right.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.room_love_red));
				blinddate_timelin.setVisibility(View.VISIBLE);
				break;
			case NOTSTARTED:
				removeBlindDateCountdown();
				blinddate_timelin.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onMyRoomLevelChanged(int newLvl) {
		updateBottomMenuData();
	}

	/**
	 * Adds the official announcement once, as recorded by isOffcialAdded. The owner and other
	 * users get different constants. If the constant is still empty, nothing is added, and
	 * onConstantResult calls this again once constants arrive.
	 */
	private void addAnnouncement() {
		if (RoomTextMessageLogic.getInstance().isOffcialAdded()) {
			return;
		}
		if (RoomLogic.getInstance().isOW()) {
			if (!TextUtils.isEmpty(constantLogic
					.getConstant(ConstantLogic.ROOM_ANNOUNCEMENT_OW))) {
				RoomTextMessageLogic.getInstance().addOfficiaMessage(
						constantLogic
								.getConstant(ConstantLogic.ROOM_ANNOUNCEMENT_OW));
			}
		} else {
			if (!TextUtils.isEmpty(constantLogic
					.getConstant(ConstantLogic.ROOM_ANNOUNCEMENT))) {
				RoomTextMessageLogic.getInstance().addOfficiaMessage(
						constantLogic
								.getConstant(ConstantLogic.ROOM_ANNOUNCEMENT));
			}
		}

	}
	private void addCustomAnnouncement(RoomInfo info) {
		RoomTextMessageLogic.getInstance().addCustomAnnouncementMessage(info.getNotice());
	}

	/**
	 * Seat 0 goes to the owner holder, and seat n goes to grid item n-1. Example: a 9-entry list
	 * fills the owner seat plus grid items 0 to 7. The share and emotion toggles are enabled only
	 * after this first update.
	 */
	public void onSetSeatInfo(List<SeatStatus> data) {
		Logs.d(TAG, "enter onSetSeatInfo.");
		mSeatStatuses = data;
		for (int index = 0; index < data.size(); index++) {
			SeatStatus seatInfo = data.get(index);

			if (index == 0) {
				// 处理房主
				mManagerSeat.setData(0, seatInfo);
			} else {
				seatGridView.setData(index - 1, seatInfo);
			}
		}

		seatGridView.notifyDataSetChanged();
		
		cbEmotion.setEnabled(true);
		cbShare.setEnabled(true);
	}

	public void onRoomMessageChanged(int position) {
		Logger.info(TAG, "RoomMainFragment::onRoomMessageChanged newCount: %d", position);
		// Public-message updates are applied only while public mode is showing.
		// onRoomPrivateMessageChanged is the mirror for private mode. A change posted from the
		// message thread can arrive after leaving the room emptied the list; it is dropped then.
		if (!RoomTextMessageLogic.getInstance().isInPrivateMode && RoomLogic.getInstance().isUserInRoom()) {
			message_list.setAdapterData(RoomTextMessageLogic.getInstance().getMessageList());
			message_list.notifyDataChanged(position);
		}
	}

	@Override
	public void onRoomPrivateMessage(boolean isPrivate) {
		if (isPrivate) {
			ivPrivateBadge.setVisibility(View.VISIBLE);
		} else {
			ivPrivateBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSetPrivateMessageUser(UserInfo user) {
		showPrivateMessage(user);
	}

	/**
	 * Mirror of onRoomMessageChanged for private mode: changes are applied only while the private
	 * list is showing.
	 */
	@Override
	public void onRoomPrivateMessageChanged(int position) {
		if (RoomTextMessageLogic.getInstance().isInPrivateMode) {
			message_list.setAdapterData(RoomTextMessageLogic.getInstance().getMessageList());
			message_list.notifyDataChanged(position);
		}
	}

	/**
	 * Type 6 is a room invitation, and its user id field carries the room id to join. Confirming
	 * finishes this activity and starts MainActivity with that id.
	 */
	public void onChatMessageClick(final ChatMessage message) {
		if (message.getChatType() == 6) {
			ConfirmDialog joinDialog = new ConfirmDialog.Builder()
					.setTitle(getString(R.string.room_join_room))
					.setMessage(
							getString(R.string.room_chat_invent_message, message.getUserId()))
					.setPositiveText(R.string.join)
					.setNegativeText(R.string.cancel)
					.setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

						@Override
						public void onPositiveButtonClicked(int which) {
							getActivity().finish();
							Intent intent = new Intent(getContext(), MainActivity.class);
							intent.putExtra("jionRoom", message.getUserId());
							UIHelper.startMainActivity(getContext(), intent);
						}

						@Override
						public void onNegativeButtonClicked(int which) {

						}
					})
					.build();
			showDialog(joinDialog);
		}
	}

	@Override
	public void onChatMessageLongPress(ChatMessage message) {
		showChatMessageMenu(message);
	}

	/**
	 * Being kicked closes the room activity.
	 */
	@Override
	public void onKickRoomMessage() {
		getActivity().finish();
	}

	@Override
	public void onEnterRoomMessage(UserEnterRoomMessage msg) {
		// VIP users get the entry animation; everyone else gets a line in the notice switcher.
		if (ToolUtil.isVIP(msg.getVip())) {
			vipEnterView.addVIP(msg.getNick(), msg.getVip());
		} else {
			showNoticeInfo(getString(R.string.user_enter_room, msg.getNick()));
		}
	}

	@Override
	public void onExitRoomMessage(UserExitRoomMessage msg) {
		showNoticeInfo(getString(R.string.user_exit_room, msg.getNick()));
	}

	/**
	 * Scans the seat list for the user id and returns the view at the same index in mSeatItems, or
	 * null when the user holds no seat.
	 */
	private View findSeatView(long userid) {
		int index = 0;
		for (index = 0; index < mSeatStatuses.size(); index++) {
			if (mSeatStatuses.get(index).getUserID() == userid) {
				return mSeatItems.get(index);
			}
		}
		return null;
	}

	/**
	 * A user without a seat is drawn from the member button, so gift flights always have a start
	 * and an end view; a seated user is drawn from the seat's avatar.
	 */
	private View findGiftView(long userid) {
		View view = findSeatView(userid);
		if (view == null) {
			return btnRoomMember;
		}

		return view.findViewById(R.id.chatroom_mic_avatar);
	}

	@Override
	public void onSendGiftMessage(SendGiftMessage message) {
		// When the message carries no icon, the icon and name come from the local gift catalog in
		// GiftLogic.
		String iconUrl = message.getGift().getIcon();
		String giftName = message.getGift().getName();
		if (TextUtils.isEmpty(iconUrl)) {
			Gift info = giftLogic.getGiftInfo(message.getGift().getGiftID());
			if (info != null) {
				iconUrl = info.getIcon();
				giftName = info.getName();
			}
		}

		String recvName = message.getReceiver().getNick();
		// The current user's nickname is replaced by the "you" string on the message object
		// itself, so the gift animation items built from it show that string too.
		if (message.getReceiver().getUserID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
			recvName = getString(R.string.you);
			message.getReceiver().setNick(recvName);
		}
		String sendName = message.getSender().getNick();
		if (message.getSender().getUserID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
			sendName = getString(R.string.you);
			message.getSender().setNick(sendName);
		}


		String anim = message.getGift().getAnim();
		// Only single gifts produce a text notice; larger counts rely on the animations alone.
		if (message.getNumber() == 1) {
			showNoticeInfo(getString(R.string.room_send_gift_notice,
					message.getSender().getNick(), message.getReceiver().getNick(),
					message.getGift().getName(), message.getNumber()));
		}
		// Send type 3 also fills the prize list and uses the bagging callback: 2 seconds after
		// bagging starts, the prize list is shown, and it is hidden when bagging finishes.
		if (message.getGift().getSendType()==3){
			prizeList.clear();
			for (SendGiftMessage.PrizeEntity prize:message.getGift().getPrizeList()){
				prizeList.add(prize);
			}

			adapter.notifyDataSetChanged();
			GiftAnimItem giftAnimItem = new GiftAnimItem(
					message.getSender(),
					message.getReceiver(),
					iconUrl,
					giftName,
					message.getNumber(),
					anim);
			giftAnimCenter.addGiftInfo(giftAnimItem, new GiftSVGAAnimView.BaggingCallback() {
				@Override
				public void onBaggingStart() {
					// The two-second wait runs on a plain thread, and the view change is posted
					// back through unbag_view so it happens on the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								unbag_view.post(new Runnable() {
									@Override
									public void run() {
										unbag_view.setVisibility(View.VISIBLE);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}).start();

				}

				@Override
				public void onBaggingFinish() {
					unbag_view.setVisibility(View.GONE);
				}
			});
		}else {
			GiftAnimItem giftAnimItem = new GiftAnimItem(
					message.getSender(),
					message.getReceiver(),
					iconUrl,
					giftName,
					message.getNumber(),
					anim);
			giftAnimCenter.addGiftInfo(giftAnimItem);
		}

		// Counts below 520 also fly the gift icon from the sender's seat to the receiver's seat;
		// larger counts use only the gift center animations.
		if (message.getNumber() < 520) {
			String statusText = getString(R.string.room_send_gfit_anim_title, sendName, recvName);
			View ownSeat = findGiftView(message.getSender().getUserID());
			View recvSeat = findGiftView(message.getReceiver().getUserID());

			sendGiftAnimation.addAnimation(ownSeat, recvSeat, iconUrl, statusText, message.getNumber());
		}
	}

	/**
	 * Resolves the icon, name and "you" labels the same way as onSendGiftMessage, but it only
	 * queues a broadcast item. The room id is stored as user data so the broadcast tap listener in
	 * onCreateView receives it.
	 */
	@Override
	public void onSendGiftBroadcastMessage(SendGiftMessage message,int roomId) {
		String iconUrl = message.getGift().getIcon();
		String giftName = message.getGift().getName();
		if (TextUtils.isEmpty(iconUrl)) {
			Gift info = giftLogic.getGiftInfo(message.getGift().getGiftID());
			if (info != null) {
				iconUrl = info.getIcon();
				giftName = info.getName();
			}
		}

		String recvName = message.getReceiver().getNick();
		if (message.getReceiver().getUserID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
			recvName = getString(R.string.you);
			message.getReceiver().setNick(recvName);
		}
		String sendName = message.getSender().getNick();
		if (message.getSender().getUserID() == SessionManager.getInstance().getSession().getUser().getUserID()) {
			sendName = getString(R.string.you);
			message.getSender().setNick(sendName);
		}

		String anim = message.getGift().getAnim();

		GiftAnimItem giftAnimItem = new GiftAnimItem(
				message.getSender(),
				message.getReceiver(),
				iconUrl,
				giftName,
				message.getNumber(),
				anim,message.isBroadcast());
		giftAnimItem.setUserData(roomId);
		giftAnimCenter.addGiftInfo(giftAnimItem);
	}


	@Override
	public void onUserLevelUpMessage(LevelUpMessage msg) {
		int myUserId = SessionManager.getInstance().getSession().getUser().getUserID();
		// The level-up animation plays only for the current user. It fills the host's main view
		// and removes itself when it stops.
		if (msg.getUser().getUserID() == myUserId) {
			// The host is cast to RoomActivity, and the full-screen animation view is added to its
			// mMainView.
			final RoomActivity activity = (RoomActivity) getActivity();
			LevelUpAnimView animView = LevelUpAnimView.newInstance(getContext(),
				msg.getLevel(), new LevelUpAnimView.AnimationListener() {
				@Override
				public void onAnimationStop(View anim) {
					activity.mMainView.removeView(anim);
				}

				@Override
				public void onAnimationStart(View anim) {

				}
			});
			animView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activity.mMainView.addView(animView);
			animView.startAnimation();
		}
	}

	@Override
	public void onReenterRoomSuccess(long roomId) {

	}

	@Override
	public void onConstantResult() {
		addAnnouncement();
	}

	@Override
	public void onReenterRoomTimeOut(long roomId) {
		getActivity().finish();
		ToastHelper.toastBottom(getContext(), R.string.reenter_room_error);
	}

	/**
	 * The activity is finished first. The two bind-mobile errors then trigger the bind-mobile
	 * notice, and every other error shows the re-enter error toast.
	 */
	@Override
	public void onReenterRoomError(long roomId, int error) {
		getActivity().finish();
		// these two errors ask the user to bind a mobile number
		if (error == EnterRoomMessage.ROOM_BINDMOBILE_ERROR2
				|| error == EnterRoomMessage.ROOM_BINDMOBILE_ERROR) {
			NotificationCenter.INSTANCE.getObserver(NoticeCallback.NoticeBindMobile.class).onNoticeBindMobile();
		} else {
			ToastHelper.toastBottom(getContext(), R.string.reenter_room_error);
		}
	}

	/**
	 * Unknown emotion ids and senders without a seat are ignored. The emotion plays on the
	 * sender's seat view, tagged with the user id.
	 */
	@Override
	public void onEmotionMessage(EmotionMessage msg) {

		AnimEmotion.EmotionEntity item = getLogic(EmotionLogic.class)
				.getEmotionById(msg.getEmotionId());
		if (item == null) {
			return;
		}

		View ownerSeat = findSeatView(msg.getUserId());
		if (ownerSeat == null) {
			return;
		}

		AvatarEmotionView emotion = (AvatarEmotionView) ownerSeat
				.findViewById(R.id.anim_emoji);
		emotion.setTag(msg.getUserId());
		emotion.startEmojiAnim(item, msg);
	}

	@Override
	public void onDiceMessage(DickMessage msg) {
		Logger.info(TAG, "RoomMainFragment::onDiceMessage");
		// Stops the dice animation on every seat first, so only the dice in this message are
		// shown.
		for (View itemView : mSeatItems) {
			DiceView diceView = (DiceView) itemView.findViewById(R.id.dice_view);
			diceView.stopDiceAnim();
		}
		for (DickMessage.DickInfo info : msg.getList()) {
			// Entries with a user id of 0 or less are skipped, as are users not found on a seat.
			if (info.getUserId() > 0) {
				View ownerSeat = findSeatView(info.getUserId());
				if (ownerSeat == null) {
					continue;
				}

				DiceView diceView = (DiceView) ownerSeat.findViewById(R.id.dice_view);
				diceView.setTag(info.getUserId());
				// 开始骰子动画

				diceView.startDiceAnim(info.getDickNumber());

			}
		}
	}

	@Override
	public void onSendAllGift(String content, long totalValue, long roomId) {
		// Total values below 520 show no banner. Values from 520 to 2332 use the normal banner. Values of
		// 2333 and above use the broadcast banner with room id -1, which the banner click handler
		// treats as having no room to join.
		if(totalValue >= 520) {
			if(totalValue < 2333) {
				normalGiftBanner(content);
			} else {
				luxuryGiftBanner(content,-1,-1);
			}
		}
	}
	
	/**
	 * Formats milliseconds as two-digit minutes and seconds, with the seconds rounded. Example:
	 * 125600 gives 2 minutes and a remainder of 5600, which rounds to 6 seconds, so the result is
	 * "02:06".
	 */
	public static String timeParse(long duration) {
         long minute = duration / 60000;
         long seconds = Math.round((duration % 60000)/1000.0f);   
         String time = ""; 
         if(minute < 10) {
        	 time += ( "0" + minute + ":");
         } else {
        	 time += ( minute + ":");
         }         
         if(seconds < 10) {
        	 time += ("0" + seconds);
         } else {
        	 time += (seconds);
         }         
         return time;
   }

	@Override
	public void onStop() {
		// The observer is removed here, so room events that arrive while the screen is stopped are
		// not seen; onResume reloads the message list to make up for them.
		super.onStop();
        joinRoomImp.onStop();
		Logs.d(TAG, "RoomMainFragment::onStop");
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	/**
	 * Stops the blind-date tick, releases the profile panel, stops the join helper and removes the
	 * RongIM unread observer added in onStart.
	 */
	@Override
	public void onDestroy() {
		Logger.info("ToolUtil", "RoomMainFragment::onDestroy");
		removeBlindDateCountdown();
		profilePanelView.onDestroy();
		super.onDestroy();
		joinRoomImp.onDestroy();
		RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
	}

	/**
	 * Starting to join a different room closes this room screen.
	 */
	@Override
	public void onJoinRoomStart(long roomId) {
        if(mCurRoomid != roomId) {
            getActivity().finish();
        }
	}

	/**
	 * Back first closes an open profile panel and consumes the press; otherwise the press is left
	 * to the host.
	 */
	@Override
	protected boolean onBackPressed() {
        if (profilePanelView.getVisibility() == View.VISIBLE) {
            profilePanelView.setVisibility(View.GONE);
            return true;
        }
		return false;
	}

	@Override
	public void onJoinRoomSuccess(long roomId) {
		
	}

	@Override
	public void onJoinRoomError(long roomId, int error) {
	}

	@Override
	public void onJoinRoomTimeOut(long roomId) {
		
	}

	@Override
	public void onLoginSuccess() {
		updateIMMessageNotice();
	}

	@Override
	public void onLoginFailed() {

	}

	@Override
	public void onGetNoticeInfo(NoticeMessage.UnreadCountEntity entity) {
		updateIMMessageNotice();
	}

	/**
	 * Shows the unread count, capped as "99+" above 99. When the last conversation has an avatar,
	 * it is shown; the URL is cached in the view tag, so the same avatar is not loaded again. The
	 * slide animation plays only when the side icons were hidden; a count of 0 hides them.
	 */
	private void updateIMMessageNotice() {
		NoticeMessage.UnreadCountEntity info = noticeLogic.getUnreadInfo();
		if (info.getMessage() > 0) {
			int cnt = info.getMessage();
			String countHint = (cnt > 99) ? "99+":String.valueOf(cnt);
			tvBadgeMsgNotice.setText(countHint);
			tvBadgeMsgNotice.setVisibility(View.VISIBLE);
			YWConversation conv = OpenImHelper.getLastConversation();
			if (conv != null) {
				String avatar = OpenImHelper.getConversationAvatar(conv);
				if (TextUtils.isEmpty(avatar)) {
					ivMsgNone.setVisibility(View.VISIBLE);
					ivMsgAvatar.setVisibility(View.GONE);
				} else {
					ivMsgAvatar.setVisibility(View.VISIBLE);
					ivMsgNone.setVisibility(View.GONE);
					if (!TextUtils.equals((String)ivMsgAvatar.getTag(), avatar)) {
						ImageCache.getInstance().displayImage(avatar, ivMsgAvatar);
						ivMsgAvatar.setTag(avatar);
					}
				}
			}
			if (rlSideIcons.getVisibility() != View.VISIBLE) {
				rlSideIcons.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_room_msg);
				rlSideIcons.startAnimation(anim);
			}
		} else {
			rlSideIcons.setVisibility(View.GONE);
		}
	}

	/**
	 * A blind-date phase change can change the timer bar, the menu items, the profile panel and
	 * the seat badges, so all four are refreshed.
	 */
	@Override
	public void onRoomBlindDateStatusChange() {
		updateBlindDateView();
		updateBottomMenuData();
		profilePanelView.updateView();
        seatGridView.notifyDataSetChanged(true);
	}

	@Override
	public void onRoomBlindDateHeartChange() {
		profilePanelView.updateView();
        seatGridView.notifyDataSetChanged(true);
	}

    @Override
    public void onRoomBlindCapChange() {
        seatGridView.notifyDataSetChanged(true);
    }

    @Override
    public void onBlindDateStartSuccess() {

    }

    @Override
    public void onRoomBlindDateError(String msg) {
        // An empty message falls back to a generic failure toast.
        if (TextUtils.isEmpty(msg)) {
            ToastHelper.toastBottom(getContext(), "操作失败");
        } else {
            ToastHelper.toastBottom(getContext(), msg);
        }
    }

	/**
	 * Queues one SVGA animation per match result. When an animation finishes, its result fills the
	 * popover: onFinished returns false once the popover is shown and true when there is no
	 * popover.
	 */
	@Override
	public void onRoomBlindResult(List<RoomBlindDateMessage.MatchResult> results) {
		if (results == null || results.isEmpty()) {
			return;
		}

		UserInfo user = new UserInfo();

		for (final RoomBlindDateMessage.MatchResult result:results){
			GiftAnimItem animItem = new GiftAnimItem(result.getSvga(), new GiftAnimItem.GiftAnimCallBack() {
				@Override
				public boolean onFinished(final BaseGiftAnimView animView) {
					if (blindDateResultPopoverView == null) {
						return true;
					}else {
						blindDateResultPopoverView.setMatchResult(result);
						blindDateResultPopoverView.setShowFinished(new BlindDateResultPopoverView.ShowFinished() {
							@Override
							public void onFinished() {
								if (animView!=null){
									animView.stopAnimation();
								}
								if (blindDateResultPopoverView == null) {
									return;
								}else {
									// When the popover closes and the current user is one of the
									// matched pair, the popover is captured, stamped in the lower
									// left with the room number and the current time, and saved to
									// the gallery.
									int uId = SessionManager.getInstance().getSession().getUser().getUserID();
									if (result.getBoy().getUid()==uId||result.getGirl().getUid()==uId){
										Bitmap bmp = createViewBitmap(blindDateResultPopoverView);
										Bitmap watermarkedBmp = RoomWatermarkLogic.drawTextToLeftBottom
												(getContext(), bmp,
														"西瓜星球房间ID:"+roomLogic.getRoomInfo().getRoomNo()+"\n"+ToolUtil.timeT0(System.currentTimeMillis()),
														20, 60);
										saveImageToGallery(getContext(),watermarkedBmp);
									}
								}
							}
						});
						blindDateResultPopoverView.setVisibility(View.VISIBLE);
						return false;
					}
				}
			});

			giftAnimCenter.addGiftInfo(animItem);
		}
	}

	/**
	 * The bitmap is as wide as the view and taller by a quarter of the space between the view and
	 * the screen height. Example: a 1920-pixel screen and a 1200-pixel view leave a 720-pixel gap,
	 * so the bitmap is 1380 pixels tall and the part below the drawn view stays transparent.
	 */
	public Bitmap createViewBitmap(View v) {
		int realHeight = windowHeight - v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight() + realHeight / 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the default display height once, through the application's window manager, for later
     * use by createViewBitmap.
     */
    private void createVirtualEnvironment() {
        mWindowManager = (WindowManager) getActivity().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        windowHeight = display.getHeight();
        Log.i(TAG, "prepared the virtual environment");
    }
    /**
     * Writes the bitmap as a quality-100 JPEG named by the current milliseconds in a fixed folder
     * under external storage. A write failure returns before the gallery step. Otherwise the file
     * is inserted into MediaStore, a media scan is requested, a success toast is shown and the
     * bitmap is recycled.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File boohee = new File(Environment.getExternalStorageDirectory(),
                "Boohee");
        if (!boohee.exists()) {
            boohee.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File appDir = new File(boohee, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(appDir);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    appDir.getAbsolutePath(), fileName, null);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(appDir)));
			ToastHelper.toastBottom(getContext(),"图片保存成功");
			if (bmp!=null){
				bmp.recycle();
			}

		} catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onBlindDateStartFail(int event, String msg) {
		if (TextUtils.isEmpty(msg)) {
			ToastHelper.toastBottom(getContext(), "操作失败");
		} else {
			ToastHelper.toastBottom(getContext(), msg);
		}
	}

	@Override
	public void onScoreRankList(ScoreDateMessage message, int event) {

	}

	@Override
	public void onScoreRankLocalList(List<ScoreDateMessage.ScoreResult> mScoreList) {
		Log.e(TAG, "onScoreRankLocalList: "+mScoreList.size() );
	}

	@Override
	public void onScoreRankListFail(int event) {
	}

	@Override
	public void onStopScoreBangSuccess() {

	}

	@Override
	public void onStopScoreBangFail() {
		ToastHelper.toastBottom(getContext(), "停止失败");
	}

	@Override
	public void onCloseScoreBangSuccess() {
		ToastHelper.toastBottom(getContext(), "关闭成功");
	}

	@Override
	public void onCloseScoreBangFail() {
		ToastHelper.toastBottom(getContext(), "关闭失败");
	}

	@Override
	public void onScoreUserRankList(ScoreDateMessage message) {

	}

	@Override
	public void onScoreUserRankListFail() {
	}

	@Override
	public void onRecvChatMessage(ChatMessage message) {
	}

	@Override
	public void onSetRoomMemberLevel(RoomLevelMessage message) {
	}

	@Override
	public void onTaskProcessMessage(TaskProcessMessage message) {
	}

	@Override
	public void onUserExpUpMessage(ExpUpMessage message) {
	}

	/**
	 * Shows a prize icon and its count for each entry. It keeps the caller's list rather than a
	 * copy, so the caller must notify it after every change.
	 */
	public static class UnbagAdapter extends RecyclerView.Adapter<UnbagAdapter.ViewHolder> {
		private List<SendGiftMessage.PrizeEntity> prizeList;

		public class ViewHolder extends RecyclerView.ViewHolder{
			private ImageView prizeIconIV;
			private TextView prizeNumTV;
			public ViewHolder(View view){
				super(view);
				prizeIconIV = view.findViewById(R.id.prize_icon);
				prizeNumTV = view.findViewById(R.id.prize_num);
			}
		}

		public UnbagAdapter(List<SendGiftMessage.PrizeEntity> prizeList){
			this.prizeList = prizeList;
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bagprize,viewGroup,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
			SendGiftMessage.PrizeEntity prize = prizeList.get(i);
			ImageCache.getInstance().displayImage(prize.getPrizeIcon(),holder.prizeIconIV);
			// Shows the count with an "X" prefix, for example "X3".
			holder.prizeNumTV.setText("X"+prize.getPrizeNum());
		}

		@Override
		public int getItemCount() {
			return prizeList.size();
		}
	}


	@Override
	public void messageClickListener(long userId) {
		ProfileCardDialog.show(getActivity(),userId);
	}

	/**
	 * Saves the target room and lock flag for a later tap, then queues an 8000 ms banner
	 * animation; bannerAnimCeter plays queued banners in turn.
	 */
	@Override
	public void wateringGiftBanner(String text ,int roomId, int isLock) {
		waterBannerRoomId = roomId;
		waterBannerRoomLock = isLock;
		Animation animation = AnimationUtils
				.loadAnimation(getContext(), R.anim.room_banner_anim);
		animation.setDuration(8000);
		RoomBanner roomBanner = new RoomBanner(wateringGiftBanner,text,animation);
		bannerAnimCeter.addAnim(roomBanner);
	}

	/**
	 * Normal gift banners have no click target, so no room data is stored.
	 */
	@Override
	public void normalGiftBanner(String text) {
		Animation animation = AnimationUtils
				.loadAnimation(getContext(), R.anim.room_banner_anim);
		animation.setDuration(8000);
		RoomBanner roomBanner = new RoomBanner(roomGiftBanner,text,animation);
		bannerAnimCeter.addAnim(roomBanner);
	}

	@Override
	public void luxuryGiftBanner(String text,int roomId,int isLock) {

		// These values are overwritten by every luxury banner, including the -1 sent by
		// onSendAllGift.
		broadcastBannerRoomId = roomId;

		broadcastBannerRoomLock = isLock;

		Animation animation = AnimationUtils
				.loadAnimation(getContext(), R.anim.room_banner_anim);
		animation.setDuration(8000);
		RoomBanner roomBanner = new RoomBanner(roomGiftBroadcastBanner,text,animation);
		bannerAnimCeter.addAnim(roomBanner);
	}

	/**
	 * Joins the room named by the tapped banner. A broadcast banner with room id -1 is ignored. A
	 * lock flag of 1 opens the password dialog, and any other value joins directly through
	 * joinRoomImp.
	 */
	@Override
	public void onClick(View v) {

		Room room = new Room();

		switch (v.getId()){
			case R.id.room_gift_broadcast_banner:
                if(broadcastBannerRoomId == -1) {
                    return;
                }
				room.setRoomID(broadcastBannerRoomId);
				room.setLocked(broadcastBannerRoomLock);
				if (broadcastBannerRoomLock ==1){
					UIHelper.startEnterRoomPasswordDialog(getActivity(), room);
				}else {
					joinRoomImp.joinRoom(room);
				}

				break;
			case R.id.watering_gift_banner:

				room.setRoomID(waterBannerRoomId);
				room.setLocked(waterBannerRoomLock);

				if (waterBannerRoomLock ==1){
					UIHelper.startEnterRoomPasswordDialog(getActivity(), room);
				}else {
					joinRoomImp.joinRoom(room);
				}
				break;
		}
	}

	/**
	 * Called by RongIM with the unread private conversation count; any positive count shows the
	 * chat badge.
	 */
	@Override
	public void onCountChanged(int count) {
		if(count > 0) {
			ivChatBadge.setVisibility(View.VISIBLE);
		} else {
			ivChatBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFollowFail() {
	}

	@Override
	public void onFollow(long userId) {
	}

	/**
	 * The gift flight listener has empty callbacks, so the end of a flight triggers nothing here.
	 */
	private SendGiftAnimation.GiftAnimationListener sendGiftListener = new SendGiftAnimation.GiftAnimationListener() {
		@Override
		public void onGiftAnimationStart(SendGiftAnimation.GiftAnimation animation) {

		}

		@Override
		public void onGiftAnimationEnded() {

		}

		@Override
		public void onGiftAnimationStop() {

		}
	};
}
