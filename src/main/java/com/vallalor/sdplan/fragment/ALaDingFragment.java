/*
 * Shows a paged product list with pull-to-refresh: pulling down reloads page 1, pulling up asks
 * for the next page, and tapping a row opens the purchase screen. req() sends a product-list
 * request with this fragment as listener. onDone sorts the response into success, no data or
 * failure and posts the matching id through the base handler, so call() makes every list and
 * overlay change on the handler's thread. mPageInfo is the shared paging state: reqFirst() creates
 * it, the pull handlers and the failure path change its page number, and a successful response
 * replaces it with the server's copy, including the total page count that req() checks.
 */
package com.vallalor.sdplan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BuyProductActivity;
import com.vallalor.sdplan.adapter.ProductAdapter;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.ProdlistReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.ProdlistResp;
import com.vallalor.sdplan.bean.vo.PageInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshBase;
import com.vallalor.sdplan.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

public class ALaDingFragment extends BaseFragment {

	private PullToRefreshListView mPullListView;
	private ProductAdapter mAdapter;

	private TextMessageProcess mProcessQuery;

	private PageInfo mPageInfo;

	/**
	 * Each id takes the next value of the shared counter when the class is initialized, so these
	 * five differ from each other and from any other constant drawn from the same counter, such as
	 * BaseFragment's message codes.
	 */
	private static final int CALL_QUERY_FAILED = CommonConstants.FIRST_VAL++;
	private static final int CALL_QUERY_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_QUERY_NODATA = CommonConstants.FIRST_VAL++;
	private static final int CALL_ALREADY_LAST = CommonConstants.FIRST_VAL++;
	private static final int CALL_RELOAD_LCMARKET = CommonConstants.FIRST_VAL++;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater
				.inflate(R.layout.sd_fragment_alading, container, false);
		findViews(root);
		addAction();
		return root;
	}

	public void findViews(View root) {
		mPullListView = (PullToRefreshListView) root
				.findViewById(R.id.listView);
		View back = root.findViewById(R.id.back);
		if (back != null) {
			back.setVisibility(View.GONE);
		}

		TextView tvTitle = (TextView) root.findViewById(R.id.textViewTitle);
		if (tvTitle != null) {
			tvTitle.setText("神灯理财");
		}
	}

	public void addAction() {
		// Loading more is started by the footer pull gesture only; scrolling to the end of the
		// list does not start a load.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		mAdapter = new ProductAdapter(getActivity(), this);
		mPullListView.getRefreshableView().setAdapter(mAdapter);
		mPullListView.setCacheColorHint(Color.TRANSPARENT);
		mPullListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mPullListView.setDivider(null);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPageInfo.setPageNum(String.valueOf(1));
						req();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新
						int pageNum = 0;
						if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
							pageNum = Integer.parseInt(mPageInfo.getPageNum());
						}
						mPageInfo.setPageNum(String.valueOf(pageNum + 1));
						req();
					}
				});
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_RELOAD_LCMARKET) {
			reqFirst();
		} else if (id == ProductAdapter.CLICK_PRODUCT) {
			ProdInfo info = (ProdInfo) args[0];
			gotoProdDetail(info);
		} else if (id == CALL_QUERY_SUCCESS) {
			ArrayList<ProdInfo> list = (ArrayList<ProdInfo>) args[0];
			if (list != null) {
				// A later page goes under the rows already shown; page 1 replaces them.
				if (mPageInfo != null && !"1".equals(mPageInfo.getPageNum())) {
					// With 10 rows shown and page 2 bringing 10 more, the adapter ends up holding
					// 20 rows in server order.
					list.addAll(0, mAdapter.getProducts());
				}
				mAdapter.setProducts(list);
				mAdapter.notifyDataSetChanged();
			}
		} else if (id == CALL_ALREADY_LAST) {
			// args[0] is the string resource id that req() posts when the asked page is past the
			// last one.
			showToastText(getString((Integer) args[0]));
		} else if (id == CALL_QUERY_NODATA) {
			// An empty later page is reported as the end of the list; an empty first page gets the
			// error overlay, whose tap posts CALL_RELOAD_LCMARKET and so runs reqFirst().
			if (mPageInfo != null && !"1".equals(mPageInfo.getPageNum())) {
				showToastText(getString(R.string.sd_err_lcmarket_query_already_last));
			} else {
				showErrorProgressDialog(
						false,
						0,
						CALL_RELOAD_LCMARKET,
						getString(R.string.sd_err_lcmarket_query_nodata));
			}

		} else if (id == CALL_QUERY_FAILED) {
			String error = null;
			// A failure posted with a null message falls back to the generic failure text.
			if (args[0] != null) {
				error = String.valueOf(args[0]);
			} else {
				error = getString(R.string.sd_err_lcmarket_query_failed);
			}
			if (mPageInfo != null && !"1".equals(mPageInfo.getPageNum())) {
				// The failed page is asked for again on the next pull-up.
				mPageInfo.setPageNum(String.valueOf(Integer.parseInt(mPageInfo.getPageNum()) - 1));
				showToastText(error);
			} else {
				showErrorProgressDialog(false, 0, CALL_RELOAD_LCMARKET, error);
			}
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// A network error leaves the shown rows in place and offers a full-screen retry that
		// reloads from page 1.
		isNetError = "RESP_NET_ERROR".equals(responseBean.getRspCd());
		if (isNetError) {
			refreshComplete();
			showNetErrorProgressDialog(true, 0, CALL_RELOAD_LCMARKET);
		} else {
			// Responses for other keys change nothing here and still return false.
			if (Global.Key_prodlist.equals(responseBean.getKey())) {
				if (responseBean.isOk()) {
					ProdlistResp mProdlistResp = (ProdlistResp) responseBean;
					// The server's page info replaces the one sent, so its page number decides the
					// prepend check in call() and its total page count bounds later req() calls.
					mPageInfo = mProdlistResp.getPageInfo();
					if (mProdlistResp.getProdList() != null
							&& mProdlistResp.getProdList().size() != 0) {
						runCallFunctionInHandler(CALL_QUERY_SUCCESS,
								mProdlistResp.getProdList());
					} else {
						runCallFunctionInHandler(CALL_QUERY_NODATA,
								R.string.sd_err_lcmarket_query_nodata);
					}
				} else {
					runCallFunctionInHandler(CALL_QUERY_FAILED,
							responseBean.getRspInf());
				}
				// The result was posted to the handler before this cancel, so an error overlay
				// opened by call() is queued after the cancel message and stays on screen.
				refreshComplete();
				cancelLoadingDialog();
			}
			return false;

		}

		return true;

	}

	/**
	 * Cancels any query still running before starting over at page 1. The full-screen loader
	 * appears only when no rows are shown, so a reload with data on screen keeps the list visible.
	 * The fresh PageInfo has no total page count, which req() treats as unlimited.
	 */
	public void reqFirst() {
		cancelProcess(mProcessQuery);
		if (mAdapter != null && mAdapter.isEmpty()) {
			showFullProgressDialog(false, 0);
		}
		mPageInfo = new PageInfo();
		mPageInfo.setPageNum("1");
		req();
	}

	/**
	 * Sends a request only while the page is within the known total: page 4 with a total of 3
	 * instead stops the pull animation and posts CALL_ALREADY_LAST. A non-numeric page counts as 1
	 * and a non-numeric total as no limit. mPageInfo must already exist, which reqFirst() ensures.
	 */
	public void req() {
		int pageNum = 1;
		if (ValidateUtils.isNumeric(mPageInfo.getPageNum())) {
			pageNum = Integer.parseInt(mPageInfo.getPageNum());
		}
		int totalPage = Integer.MAX_VALUE;
		if (ValidateUtils.isNumeric(mPageInfo.getTotalPage())) {
			totalPage = Integer.parseInt(mPageInfo.getTotalPage());
		}
		if (pageNum <= totalPage) {
			BaseReq baseReq = new BaseReq(Global.Key_prodlist);
			baseReq.setReqData(new ProdlistReqData(mPageInfo.getPageNum()));
			mProcessQuery = ProcessManager.getInstance().addProcess(
					getActivity(), baseReq, this);
		} else {
			refreshComplete();
			runCallFunctionInHandler(CALL_ALREADY_LAST,
					R.string.sd_err_lcmarket_query_already_last);
		}
	}

	/**
	 * Either gesture may have started the load, so both the header and the footer are told to
	 * stop.
	 */
	private void refreshComplete() {
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {// 在选中时
			onSelected();
		}
	}

	/**
	 * 当选中fragment时
	 */
	public void onSelected() {
		super.onSelected();

		// Loads only when the list is empty, so coming back to a filled tab keeps its rows and
		// page position.
		if (mAdapter.isEmpty()) {
			reqFirst();
		}
	}

	@Override
	public void onClick(View v) {
		// do nothing;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The purchase screen gets the product's id and owner as intent extras.
	 */
	public void gotoProdDetail(ProdInfo info) {
		Intent it = new Intent(getActivity(), BuyProductActivity.class);
		it.putExtra("prodId", info.getProdId());
		it.putExtra("prodOwner", info.getProdOwner());
		startActivity(it);
	}

}
