/*
 * Builds the settings screen in two stages: onCreate sets an empty scroll view, and loadView later
 * inflates the detail rows into it. Each onResume sends a version request. onDone stores the reply
 * in versionResp, then requests user info when Global.TOKEN_ID is set, or posts the not-logged-in
 * state when it is not. Replies are passed to call through runCallFunctionInHandler, which fills
 * the views from versionResp and the shared Global.loginInitResp.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.net.URI;

import com.vallalor.common.CommonConfig;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.downloadapp.DownLoadAppUpdateService;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.LoginInitReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.VersionResp;
import com.vallalor.sdplan.fragment.MyPlanFragment;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.util.Res;

/**
 * 设置
 */
public class MoreSetActivity extends BaseActivity implements View.OnClickListener, ProcessListener {
	
	/**
	 * Version types from getVersionType(): "0" means no update, while "1" and "2" both offer one
	 * and are handled alike here.
	 */
	private final static String notUpdatVersion = "0";
	private final static String haveUpdatVersion = "1";
	private final static String mustUpdatVersion = "2";
	
	private static final String haveNewVersion = "有新版本";
	private static final String notHaveNewVersion = "已是最新版本";
	
	/**
	 * Each id takes the current value of the shared CommonConstants.FIRST_VAL counter and advances
	 * it, so the ids are distinct but their numbers depend on class-initialisation order; compare
	 * against the constants, never literals.
	 */
	private static final int CALL_CHECK_VERSION_UP_DATA = CommonConstants.FIRST_VAL++;
	private static final int CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE = CommonConstants.FIRST_VAL++;
	private static final int CALL_LOG_OUT = CommonConstants.FIRST_VAL++;
	private static final int CALL_RELOAD_ACCOUNT = CommonConstants.FIRST_VAL++;
	
	public static final int REQ_FOR_VER_STATUS_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int CALL_NO_LOGIN = CommonConstants.FIRST_VAL++;
	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;

	private View textViewUserInfoTitle;
	private View textViewUserInfo;
	private Button buttonLogOut;
	private LinearLayout linearUserName;// 用户名
	private LinearLayout linearCreditNo;// 用户证件号码
	private LinearLayout linearMobileNo;// 移动电话
	private LinearLayout linearCardInfo;// 银行卡
	private LinearLayout linearMyAccountSafe;// 我的账户安全
	
	
	private TextView textViewUserName;// 用户名
	private TextView textViewCreditNo;// 用户证件号码
	private TextView textViewMobileNo;// 移动电话
	private TextView textViewBankMsg;// 银行卡信息:银行卡的数器
	private View viewArrawUserName;// 用户名箭头
	private View viewArrawUserNo;// 证件箭头
	
	private LinearLayout linearCustomerService;// 客服
	private LinearLayout linearShare;// 分享
	private LinearLayout linearCheckUpData;// 检查更新
	private LinearLayout linearEncourage;// 鼓励
	private LinearLayout linearFeed;//意见反馈
	private LinearLayout linearAbout;// 关于
	
	private TextView textViewCheckMsg;// 检查更新信息
	private View viewGotoVer;
	
	private TextView textViewSetLockPass;// 设置安全锁
	private TextView textViewSetLoginPass;//设置登录密码
	private TextView textViewSetPayPass;//设置交易密码
	private ScrollView layoutBody;

	private VersionResp versionResp;
	/**
	 * Handle of the latest user-info request, passed to cancelProcess before reqUserinfo sends
	 * another.
	 */
	TextMessageProcess processReqUserinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_more_seting);
		findViews();
		setTitle("设置");
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// An empty layoutBody means loadView has not run yet, so only the first visit shows the
		// full-screen progress dialog; loadView closes it.
		if (layoutBody.getChildCount() == 0) {
			showFullProgressDialog(false, 0);
		}
		
		// Restarts the chain version → user info on every resume, so account data is re-read after
		// returning from the screens opened here.
		reqVersion();
	}

	private void updataVerison() {
		// The version reply can arrive before loadView creates these views; this method then
		// returns without effect, and the account-details branch of call applies the state later.
		if (versionResp == null || textViewCheckMsg == null || viewGotoVer == null) {
			return;
		}
		// Types "1" and "2" show the new-version text and the arrow, "0" the no-update text. Any
		// other type leaves the text and arrow as they were.
		if (notUpdatVersion.equals(versionResp.getVersionType())) {
			textViewCheckMsg.setText(notHaveNewVersion);
			viewGotoVer.setVisibility(View.GONE);
		} else if (haveUpdatVersion.equals(versionResp.getVersionType()) || mustUpdatVersion.equals(versionResp.getVersionType())) {
			textViewCheckMsg.setText(haveNewVersion);
			viewGotoVer.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void findViews() {
		// Only the container is found here; addAction is not called from onCreate because the
		// views it wires exist only after loadView.
		layoutBody = (ScrollView) findViewById(R.id.layoutBody);
	}

	@Override
	public void onClick(View v) {
		if (v == buttonLogOut) {
			showConfirmDialog(getString(R.string.jyq_err_title_error), getString(R.string.jyq_err_logout_error),
					"取消", null, "退出", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							reqLogOut();
						}
					});
		} else if (v == linearCreditNo || v == linearUserName) {//用户名和用户证件号码
			// Bind flag "2" is the verified state in which call shows the real name and hides both
			// arrows; any other flag opens verification.
			if(Global.loginInitResp != null && !"2".equals(Global.loginInitResp.getBindCardFlg())){
				Intent intent = new Intent(this, VerificationStatusActivity.class);
				startActivityForResult(intent, REQ_FOR_VER_STATUS_SUCCESS);
			}
		} else if (v == linearCardInfo) {//银行卡信息
			if(Global.loginInitResp != null){
				// The count is a string: "3" opens the card list in display-only mode through
				// isJustShow, while "0", "" or null falls through to the no-card toast.
				if(!"0".equals(Global.loginInitResp.getTotalCardCount()) && !TextUtils.isEmpty(Global.loginInitResp.getTotalCardCount())){
					Intent intent = new Intent(this, BankCardInfoActivity.class);
					intent.putExtra("isJustShow", true);
					startActivity(intent);
				}else{
					showToastText("暂无银行卡");
				}
			}
		} else if (v == linearMyAccountSafe) {//账户安全
			if(Global.loginInitResp != null){
				Intent intent = new Intent(this, AccountSafeActivity.class);
				startActivity(intent);
			}

		} else if (v == textViewSetPayPass) {//设置交易密码
			if(Global.loginInitResp != null){
				Intent intent = new Intent(this, SetPayPassActivity.class);
				intent.putExtra("mobileNo", Global.loginInitResp.getMblNo());
				startActivity(intent);
			}

		} else if (v == linearShare) {//分享
			// the shared page lies on the server of the server_url setting
			String shareUrl = URI.create(Global.SERVER_URL).resolve(getString(R.string.sd_info_share_url)).toString();
			// shareUrl above follows URI.resolve: a relative path in the string resource replaces
			// the last path segment of Global.SERVER_URL, and an absolute URL in the resource is
			// used unchanged.
			if (Global.IS_ONLINNE) {
				shareTo(getString(R.string.sd_info_share_title), getString(R.string.sd_info_share_content), shareUrl,
						"");
			} else {
				shareTo(getString(R.string.sd_info_share_title), getString(R.string.sd_info_share_content), shareUrl,
						"");
			}

		}else if (v == linearAbout) {//关于
			Intent intent = new Intent(this, AboutActivity.class);
			startActivityForResult(intent,  AboutActivity.MID);

		}else if (v == linearEncourage) {//表扬
			market();

		}else if(v == linearCustomerService){//客服
			Intent intent = new Intent(this, CustomerServiceActivity.class);
			startActivity(intent);

		}else if(v == linearCheckUpData){//检查更新
			// Nothing happens before the first version reply or for type "0"; types "1" and "2"
			// show the server's message, and confirming starts the download service with the app
			// name and versionUrl.
			if (versionResp == null) {
				return;
			}else if(versionResp.getVersionType().equals(notUpdatVersion)){
				return;
			}else if(versionResp.getVersionType().equals(haveUpdatVersion) || versionResp.getVersionType().equals(mustUpdatVersion)){
				showConfirmDialog(getString(R.string.jyq_err_title_error), versionResp.getVersionMessage(),
						"取消", null, "更新", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MoreSetActivity.this, DownLoadAppUpdateService.class);
								intent.putExtra("Key_App_Name", getString(R.string.app_name));
								intent.putExtra("Key_Down_Url", versionResp.getVersionUrl());
								startService(intent);
							}
						});
			}
		}else if (v == linearFeed) {//意见反馈
			// The feedback library is given this app's package before the agent is built, and the
			// analytics event is logged after the feedback screen is started.
			Res.setPackageName(R.class.getPackage().getName());
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			MobclickAgent.onEvent(this, "用户反馈");

		}
	}

	@Override
	public void addAction() {
		buttonLogOut.setOnClickListener(this);
		linearUserName.setOnClickListener(this);
		linearCreditNo.setOnClickListener(this);
		linearMobileNo.setOnClickListener(this);
		linearCardInfo.setOnClickListener(this);
		linearMyAccountSafe.setOnClickListener(this);
		textViewSetPayPass.setOnClickListener(this);
		linearCustomerService.setOnClickListener(this);//客服
		linearShare.setOnClickListener(this);
		linearCheckUpData.setOnClickListener(this);
		linearEncourage.setOnClickListener(this);
		linearFeed.setOnClickListener(this);
		linearAbout.setOnClickListener(this);
		// 检查更新:正确逻辑在 updataVerison
		textViewCheckMsg.setText(CommonConfig.getAppVersion(this));

		addBackAction();
	}

	/**
	 * 版本信息获取
	 */
	public void reqVersion() {
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_version, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public void call(int id, Object... args) {
		// Reached through runCallFunctionInHandler from onDone, so view changes for network
		// replies happen here.
		if (id == CALL_LOG_OUT) {
			logOut(this);
			setResult(MyPlanFragment.RESULT_LOGOUT);
			finish();
		} else if (id == CALL_CHECK_VERSION_UP_DATA) {
			updataVerison();
		} else if (id == CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE) {
			// A reply can arrive after the user has left; in that case the details are not filled.
			if (!isFinishing()) {
				loadView();
				if("2".equals(Global.loginInitResp.getBindCardFlg())){
					textViewUserName.setText(Global.loginInitResp.getUserRealName());
					textViewCreditNo.setText(Utils.ChangeUserNum(Global.loginInitResp.getIdentityCode()));
					viewArrawUserName.setVisibility(View.GONE);
					viewArrawUserNo.setVisibility(View.GONE);
				}else{
					textViewUserName.setText("未认证");
					textViewCreditNo.setText("未认证");
				}
				
				textViewMobileNo.setText(Global.loginInitResp.getMblNo());
				
				textViewBankMsg.setText(Global.loginInitResp.getTotalCardCount());
				// Re-applies the version state now that the views exist, since an earlier
				// CALL_CHECK_VERSION_UP_DATA may have reached updataVerison before inflation and
				// done nothing.
				if (versionResp != null && versionResp.getVersionType().equals(notUpdatVersion)) {
					textViewCheckMsg.setText(notHaveNewVersion);
					viewGotoVer.setVisibility(View.GONE);
				} else {
					updataVerison();
				}
			}
		} else if(id == CALL_NO_LOGIN){
			// When not logged in, the details are still inflated so the general rows work, but the
			// user-info header, the user-info block and the logout button are hidden.
			loadView();
			textViewUserInfoTitle.setVisibility(View.GONE);
			textViewUserInfo.setVisibility(View.GONE);
			buttonLogOut.setVisibility(View.GONE);
		}
		
	}
	
	private void loadView(){
		// View.inflate with a root attaches the layout to layoutBody and returns layoutBody
		// itself, so the lookups search its children. This check makes inflation and addAction
		// happen once, so listeners are wired only once. cancelLoadingDialog below runs on every
		// call.
		if(layoutBody.getChildCount() == 0){
			View view = View.inflate(this, R.layout.sd_activity_more_seting_detail, layoutBody);
			textViewUserInfoTitle  = view.findViewById(R.id.textViewUserInfoTitle);
			textViewUserInfo = view.findViewById(R.id.textViewUserInfo);
			buttonLogOut = (Button) view.findViewById(R.id.buttonLogOut);
			linearUserName = (LinearLayout) view.findViewById(R.id.linearLayoutUserName);// 用户名
			linearCreditNo = (LinearLayout) view.findViewById(R.id.linearLayoutUserNo);// 用户证件号码
			linearMobileNo = (LinearLayout) view.findViewById(R.id.linearLayoutMobileNo);// 移动电话
			linearCardInfo = (LinearLayout) view.findViewById(R.id.linearLayoutBankMsg);// 银行卡
			linearMyAccountSafe = (LinearLayout) view.findViewById(R.id.linearMyAccountSafe);// 我的账户安全
			textViewSetPayPass = (TextView) view.findViewById(R.id.textViewSetPayPass);//设置交易密码
			
			textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);// 用户名
			textViewCreditNo = (TextView) view.findViewById(R.id.textViewUserNo);// 用户证件号码
			textViewMobileNo = (TextView) view.findViewById(R.id.textViewMobileNo);// 移动电话
			textViewBankMsg = (TextView) view.findViewById(R.id.textViewBankMsg);// 银行卡信息:银行卡的数器
			viewArrawUserName = view.findViewById(R.id.viewArrawUserName);// 用户名箭头
			viewArrawUserNo = view.findViewById(R.id.viewArrawUserNo);// 证件箭头
			
			linearCustomerService = (LinearLayout) view.findViewById(R.id.linearCustomerService);// 客服
			linearShare = (LinearLayout) view.findViewById(R.id.linearShare);// 分享
			linearCheckUpData = (LinearLayout) view.findViewById(R.id.linearCheckUpData);// 检查更新
			linearEncourage = (LinearLayout) view.findViewById(R.id.linearEncourage);// 鼓励
			linearFeed = (LinearLayout) view.findViewById(R.id.linearFeed);//意见反馈
			linearAbout = (LinearLayout) view.findViewById(R.id.linearAbout);// 关于
			
			textViewCheckMsg = (TextView) view.findViewById(R.id.textViewCheckMsg);// 检查更新信息
			viewGotoVer = view.findViewById(R.id.viewGotoVer);
			
			addAction();
		}
		cancelLoadingDialog();
	}

	/**
	 * 个人信息获取
	 */
	public void reqUserinfo() {
		// Drops the request held in processReqUserinfo, which is null on the first call, so only
		// the newest request is tracked.
		cancelProcess(processReqUserinfo);
		LoginInitReqData loginInitReqData = new LoginInitReqData();
		loginInitReqData.setClientId("32432rew34rwefwe");
		loginInitReqData.setTokenId(Global.TOKEN_ID);
		// Without an earlier login-init reply, the request carries no mobile number.
		if (Global.loginInitResp != null) {
			loginInitReqData.setMblNo(Global.loginInitResp.getMblNo());
		}

		BaseReq req = new BaseReq(Global.Key_loginInit, loginInitReqData);

		processReqUserinfo = ProcessManager.getInstance().addProcess(this, req, this);

	}

	public void reqLogOut() {
		showProgressDialog(false, 0);
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_logout, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// Replies are routed by the key they were sent under; other keys are ignored, and false is
		// returned in every case.
		if (responseBean.getKey().equals(Global.Key_loginInit)) {
			if (responseBean.isOk()) {
				// Stored in the shared Global.loginInitResp and persisted through DataKeeper, so
				// other screens read the same account data.
				Global.loginInitResp = (LoginInitResp) responseBean;
				DataKeeper.saveLoginInitResp(MoreSetActivity.this);
				runCallFunctionInHandler(CALL_UP_DATA_ACCOUNT_DETAILS_MESSAGE);
			} else {
				runCallFunctionInHandler(CALL_NO_LOGIN);
			}
			cancelLoadingDialog();
		} else if (responseBean.getKey().equals(Global.Key_version)) {
			if (responseBean.isOk()) {
				versionResp = (VersionResp) responseBean;
				runCallFunctionInHandler(CALL_CHECK_VERSION_UP_DATA);
			}
			// Runs whether or not the version reply succeeded, so a failed version check still
			// leads on to user info or to the not-logged-in state.
			if (Global.TOKEN_ID != null) {
				reqUserinfo();
			} else {
				runCallFunctionInHandler(CALL_NO_LOGIN);
			}

		} else if (responseBean.getKey().equals(Global.Key_logout)) {
			// 注销
			cancelLoadingDialog();
			// The logout step and finish run whatever the reply's isOk says.
			runCallFunctionInHandler(CALL_LOG_OUT);
		}

		return false;
	}

	
}
