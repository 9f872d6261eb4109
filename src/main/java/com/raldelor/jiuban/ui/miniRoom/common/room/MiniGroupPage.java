/*
 * A tab container: a segment control above a ViewPager holding the team-up list and the follow
 * list. Both pages are registered as sub controllers and given, with their titles, to
 * BaseMiniPagerAdapter. A segment change switches pages, and setViewPager links the control back
 * to the pager. Showing this page shows both sub pages, and each of them asks for its first page
 * again.
 */
package com.raldelor.jiuban.ui.miniRoom.common.room;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniPagerAdapter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniView;
import com.raldelor.jiuban.widget.SegmentControlView;

import java.util.ArrayList;

public class MiniGroupPage extends BaseMiniView {

	private static final String TAG = "BobGroupPage";
	private SegmentControlView groupTab;
	private ViewPager viewpager;
	private MiniGroupMainPage miniGroupMainPage;
	private MiniFollowPage miniFollowPage;
	private ArrayList<String> titleContainer = new ArrayList<>();

	public MiniGroupPage(Context context) {
		super(context);
	}

	public MiniGroupPage(Context context, ViewGroup nesterParent) {
		super(context, nesterParent);
	}

	@Override
	protected View onCreate() {
		View view = inflate(R.layout.layout_mini_group, R.id.group_root);
		groupTab = (SegmentControlView) view.findViewById(R.id.scv_Title);
		viewpager = (ViewPager) view.findViewById(R.id.vp_viewpager);
		initPager();
		return view;
	}

	private void initPager() {
		// Both pages take the ViewPager as their nesting parent, because the pager adapter puts
		// their views inside it.
		miniGroupMainPage = new MiniGroupMainPage(getContext(), viewpager);
		miniFollowPage = new MiniFollowPage(getContext(), viewpager);
		addSubController(miniGroupMainPage);
		addSubController(miniFollowPage);
		// Titles must match the addSubController order: index 0 is the team-up page and index 1 is
		// the follow page.
		titleContainer.add("组队");
		titleContainer.add("关注");
		viewpager.setAdapter(new BaseMiniPagerAdapter(getSubControllers(), titleContainer));

		// The segment labels come from a resource array, separate from titleContainer, so the two
		// must be kept in the same order.
		groupTab.setTexts(getContext().getResources().getStringArray(R.array.segment_control_array_miniroom));
		groupTab.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
			@Override
			public void onSegmentChanged(int segmentIndex) {
				// false switches pages without the smooth-scroll animation.
				viewpager.setCurrentItem(segmentIndex, false);
			}
		});

		groupTab.setViewPager(viewpager);
		// The pager and the segment control both start at index 0, so the team-up page and its
		// label agree at first.
		viewpager.setCurrentItem(0);
		groupTab.setSelectedIndex(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHide() {
		super.onHide();
	}

	@Override
	protected void onShow() {
		super.onShow();
		for (BaseMiniView view : getSubControllers()) {
			// Both sub pages are shown, not only the visible one, so each runs its first-page
			// query on every show.
			view.show();
		}
	}


}
