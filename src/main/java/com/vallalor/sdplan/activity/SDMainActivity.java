/*
 * Hosts the three-page main screen: a ViewPager of product, dream and my-plan fragments under
 * three tab labels whose selection and color follow the current page. Tab clicks go through
 * changeTab and swipes through the page-change listener, and both end in updateTabs. On each
 * resume it asks for the unread-message count when logged in; onDone passes that response on to
 * call, which sets hasNoReadMesg and shows or hides the my-plan page's dot. It also forwards
 * activity results with plain request codes to every added fragment, and it waits to mark a page
 * primary until that page's view exists.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.MsgNredReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.MsgNredResp;
import com.vallalor.sdplan.fragment.ALaDingFragment;
import com.vallalor.sdplan.fragment.MyDreamIndexFragment;
import com.vallalor.sdplan.fragment.MyPlanFragment;
import com.vallalor.sdplan.utils.Global;

/**
 * 主页面：理财、梦想、我的 三个标签页。
 * 0 ALaDingFragment（产品），1 MyDreamIndexFragment（梦想），2 MyPlanFragment（我的计划）。
 */
public class SDMainActivity extends BaseActivity {

	public static final int TAB_PRODUCT = 0;
	public static final int TAB_DREAM = 1;

	/**
	 * Post-increment of the shared counter gives this id a value distinct from other ids drawn
	 * from FIRST_VAL the same way; call compares against it.
	 */
	private static final int CALL_MSG_NRED_COUNT = CommonConstants.FIRST_VAL++;// 未读消息数

	/**
	 * ARGB colors with full alpha for the selected tab label and for the others.
	 */
	private static final int TAB_COLOR_SELECTED = 0xFFF59D00;
	private static final int TAB_COLOR_NORMAL = 0xFF999999;

	private ViewPager mViewPager;
	private TextView[] mTabs;

	/**
	 * 是否有未读消息，由 Key_msgNredcount 的应答设置，MyPlanFragment 读取以显示小红点。
	 */
	private boolean hasNoReadMesg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_main);
		findViews();
		addAction();
	}

	@Override
	public void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		// Array order must match adapter positions 0, 1 and 2, because onClick and updateTabs use
		// the array index as the page index.
		mTabs = new TextView[] {
				(TextView) findViewById(R.id.textViewTabProduct),
				(TextView) findViewById(R.id.textViewTabDream),
				(TextView) findViewById(R.id.textViewTabMyPlan) };
	}

	@Override
	public void addAction() {
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		// 三个页面都保留，切换时不重建
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabs(position);
			}
		});
		// Paints the tabs for the first page, since onPageSelected does not fire for the page
		// shown initially.
		updateTabs(mViewPager.getCurrentItem());
	}

	/**
	 * 切换标签页
	 */
	public void changeTab(int index) {
		// false switches without the scroll animation; updateTabs is also called here because
		// ViewPager fires no selection event when the index is already current.
		mViewPager.setCurrentItem(index, false);
		updateTabs(index);
	}

	private void updateTabs(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			// setSelected drives any state selector on the label, and the text color is set on top
			// of that.
			mTabs[i].setSelected(i == index);
			mTabs[i].setTextColor(i == index ? TAB_COLOR_SELECTED : TAB_COLOR_NORMAL);
		}
	}

	public boolean isHasNoReadMesg() {
		return hasNoReadMesg;
	}

	public void setHasNoReadMesg(boolean hasNoReadMesg) {
		this.hasNoReadMesg = hasNoReadMesg;
	}

	@Override
	public void onClick(View v) {
		// Compares view identity against the tab labels; a click on any other view does nothing.
		for (int i = 0; i < mTabs.length; i++) {
			if (v == mTabs[i]) {
				changeTab(i);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录状态下查询未读消息数
		if (Global.isLogin) {
			reqMsgNredCount();
		}
		// 资金有变动（购买、愿望付款、提现）时，我的计划页重新查询总资产
		if (Global.isChangeMoney) {
			// The flag is cleared before the refresh, so the next resume does not request again;
			// if the my-plan page has no view yet, no request is made.
			Global.isChangeMoney = false;
			MyPlanFragment myPlan = shownMyPlan();
			if (myPlan != null) {
				myPlan.req();
			}
		}
	}

	private void reqMsgNredCount() {
		MsgNredReqData reqData = new MsgNredReqData();
		// MsgNredReqData keeps usrNo in its own field, which the base constructor does not fill.
		reqData.setUsrNo(Global.USER_NO);
		BaseReq req = new BaseReq(Global.Key_msgNredcount, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_MSG_NRED_COUNT) {
			String count = ((MsgNredResp) args[0]).getNotReadCount();
			// Only a numeric count above zero marks unread messages: 3 gives true, 0 gives false,
			// and anything isNumeric rejects also gives false.
			setHasNoReadMesg(ValidateUtils.isNumeric(count) && Integer.parseInt(count) > 0);
			updateMsgDot();
		}
	}

	/**
	 * 我的计划页已显示时，按未读消息状态刷新其小红点。
	 */
	private void updateMsgDot() {
		MyPlanFragment myPlan = shownMyPlan();
		if (myPlan != null) {
			// The dot is looked up inside the fragment's own layout; the null check covers a
			// layout without that view.
			View viewNoMsg = myPlan.getView().findViewById(R.id.viewNoMsg);
			if (viewNoMsg != null) {
				viewNoMsg.setVisibility(hasNoReadMesg ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 我的计划页（其视图已创建时），否则 null。
	 */
	private MyPlanFragment shownMyPlan() {
		// instanceof is false for null entries, and the view check skips a my-plan fragment whose
		// view is not created or already destroyed.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MyPlanFragment && fragment.getView() != null) {
				return (MyPlanFragment) fragment;
			}
		}
		return null;
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// The unread-count key is claimed with true even when the response is not ok; every other
		// key returns false.
		if (Global.Key_msgNredcount.equals(responseBean.getKey())) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_MSG_NRED_COUNT, responseBean);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragments start their screens through getActivity(), so their results arrive here.
		// Codes with the upper bits set were started by a fragment itself and FragmentActivity
		// has already delivered them.
		if ((requestCode & 0xffff0000) == 0) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				if (fragment != null && fragment.isAdded()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * The selected page is made visible (setUserVisibleHint(true), which runs the fragment's
	 * onSelected) only once its view exists: a page selected before its view is created is marked
	 * when the pending fragment transaction has run.
	 */
	private class MainPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Fragment whose setPrimaryItem was deferred because its view did not exist yet; null when
		 * nothing is pending. mPendingPosition is its page index.
		 */
		private Object mPendingPrimary;
		private int mPendingPosition;

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == TAB_PRODUCT) {
				return new ALaDingFragment();
			} else if (position == TAB_DREAM) {
				return new MyDreamIndexFragment();
			} else {
				return new MyPlanFragment();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// A later call with a fragment that already has a view drops any pending one, so only
			// the most recent selection is applied.
			if (((Fragment) object).getView() != null) {
				mPendingPrimary = null;
				super.setPrimaryItem(container, position, object);
			} else {
				mPendingPrimary = object;
				mPendingPosition = position;
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// super.finishUpdate commits the pending fragment transaction, after which a newly
			// added fragment can have its view; if it still has none, it stays pending for the
			// next update.
			super.finishUpdate(container);
			if (mPendingPrimary != null && ((Fragment) mPendingPrimary).getView() != null) {
				Object object = mPendingPrimary;
				mPendingPrimary = null;
				super.setPrimaryItem(container, mPendingPosition, object);
			}
		}
	}
}
