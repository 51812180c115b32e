/*
 * Runs the launch screen: it checks the version setup, starts push and cookie support, restores
 * saved data, then asks the server for a splash image while a 5 s fallback timer runs. Server
 * replies reach onDone, which forwards them by id through runCallFunctionInHandler to call, and
 * call drives the rest: load the image, fade it in, wait 3 s, then open the next screen. The
 * isLoadBitmap flag is shared between the image path and the fallback timer so that the timer
 * steps aside once a picture is showing. gotoNextActivity is the single exit, and it picks the
 * guide screen or the main screen by comparing stored and current app versions.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.vallalor.common.CommonConfig;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.downloadapp.DownLoadAppUpdateService;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.FlashReqData;
import com.vallalor.sdplan.bean.req.LoginInitReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.FlashResp;
import com.vallalor.sdplan.bean.resp.VersionResp;
import com.vallalor.sdplan.utils.BitmapHelp;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.utils.VerKeeper;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class StartActivity extends BaseActivity implements ProcessListener {
	/**
	 * Time in milliseconds from onCreate until the fallback fires, whether or not the image
	 * request has answered.
	 */
	public static final long MAX_GET_IMAGE_TIME = 5 * 1000;
	/**
	 * Time in milliseconds the splash image stays up once its fade-in starts before the screen
	 * moves on.
	 */
	public static final long MAX_SHOW_IMAGE_TIME = 3 * 1000;

	/**
	 * Each id takes the next value of the shared counter, so these ids differ from one another and
	 * from other ids drawn from the same counter.
	 */
	public static int CALL_START_FINISH = CommonConstants.FIRST_VAL++;
	public static int CALL_ID_FLASH_PIC_INFO_GETTED = CommonConstants.FIRST_VAL++;
	public static int CALL_START_IMG_SHOWED = CommonConstants.FIRST_VAL++;
	public static int BITMAP_LOADED_AND_CAN_SHOW = CommonConstants.FIRST_VAL++;
	public static int CALL_VERSION_SUCCESS = CommonConstants.FIRST_VAL++;
	public static int CALL_VERSION_ERROR = CommonConstants.FIRST_VAL++;
	public static int CALL_CANCEL = CommonConstants.FIRST_VAL++;


	private TextMessageProcess getImageProcess;
	private ImageView imageViewFlashPic;
	private Bitmap mBitmap;
	private boolean isLoadBitmap = false;
	TextMessageProcess processReqVersion;

	/**
	 * Stops startup with an exception when the version code check fails, and wipes DataKeeper data
	 * when veriosnCompare ranks 1.0.0 above the version VerKeeper has stored.
	 */
	private void verCheck() {
		if (!Global.checkVersionCode(this)) {
			showToastText("警告：版本号配置错误");
			throw new RuntimeException();
		}
		String ver = VerKeeper.get(this);
		if (Global.veriosnCompare("1.0.0", ver) > 0) {
			DataKeeper.clear(this);
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any layout or service setup, so a bad version configuration halts the screen
		// before anything else starts.
		verCheck();
		isOpenLock = false;
		initConfig();


		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);            		// 初始化 JPush
		// The push registration id is copied into CommonConfig right after init so other code can
		// send it to the server.
		CommonConfig.PUSH_ID = JPushInterface.getRegistrationID(this);


		CookieSyncManager.createInstance(this);
		setContentView(R.layout.sd_activity_start);
		findViews();

		DataKeeper.recover(this);
		DataKeeper.save(this);
		// Derived after DataKeeper.recover, so the login flag reflects whatever TOKEN_ID holds
		// once saved data is restored.
		Global.isLogin = (Global.TOKEN_ID != null);


		//获取启动页面图片信息
		BaseReq baseReq = new BaseReq(Global.Key_flash);
		baseReq.setReqData(new FlashReqData());
		// The handle is kept so that gotoNextActivity can cancel this request if the screen moves
		// on before the server answers.
		getImageProcess = ProcessManager.getInstance().addProcess(this, baseReq, this);

		//设备信息同步
		updateDeviceId();

		//超时后若未显示启动图片则直接进入下一页
		new Thread(new Runnable() {
			@Override public void run() {
				try {
					Thread.sleep(MAX_GET_IMAGE_TIME);
				} catch (InterruptedException e) {}
				// Fallback: the sleeping thread touches no views itself and only hands
				// CALL_START_FINISH to call, which moves on only if no image has been shown.
				runCallFunctionInHandler(CALL_START_FINISH);
			}
		}).start();
		setTitleBackground(null);
		setStatusBarDarkMode(false);
	}


	/**
	 * Sends a login-init request with the saved token, adding the phone number when an earlier
	 * login-init response exists, behind a full-screen progress dialog tied to CALL_CANCEL.
	 */
	public void userinfo() {
		showFullProgressDialog(true, CALL_CANCEL);
		LoginInitReqData loginInitReqData = new LoginInitReqData();
		loginInitReqData.setClientId("CLIENT_ID_PLACEHOLDER");//ClientId
		loginInitReqData.setTokenId(Global.TOKEN_ID);//TokenId
		if (Global.loginInitResp != null)
			loginInitReqData.setMblNo(Global.loginInitResp.getMblNo());
		BaseReq req = new BaseReq(Global.Key_loginInit, loginInitReqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}


	@Override public void findViews() {
		imageViewFlashPic = (ImageView) findViewById(R.id.imageViewFlashPic);
	}

	public void updateImg() {
		if (mBitmap != null) {
			// Set before the 3 s timer starts, so a CALL_START_FINISH arriving in the meantime
			// does nothing.
			isLoadBitmap = true;
			imageViewFlashPic.setImageBitmap(mBitmap);
			Animation animation = new AlphaAnimation(0.1f, 1);
			animation.setDuration(500);
			imageViewFlashPic.startAnimation(animation);
			new Thread(new Runnable() {
				@Override public void run() {
					try {
						Thread.sleep(MAX_SHOW_IMAGE_TIME);
					} catch (InterruptedException e) {}
					runCallFunctionInHandler(CALL_START_IMG_SHOWED);
				}
			}).start();
		}
	}

	@Override public void addAction() {
		addBackAction();
	}

	/**
	 * Example: the image info arrives at 1 s and the bitmap at 1.5 s, so the fade starts and
	 * CALL_START_IMG_SHOWED moves on at about 4.5 s. If the bitmap arrives only at 5.2 s,
	 * CALL_START_FINISH at 5 s finds isLoadBitmap false and leaves first.
	 */
	public void call(int id, Object... args) {
		if (id == BITMAP_LOADED_AND_CAN_SHOW) {
			updateImg();
		} else if (id == CALL_ID_FLASH_PIC_INFO_GETTED) {
			// args[0] is the response bean that onDone passed along.
			FlashResp resp = (FlashResp) args[0];
			if (resp != null) {
				getBitmap(resp.getIndexUrl());
			}
		} else if (id == CALL_START_IMG_SHOWED) {
			gotoNextActivity();
		} else if (id == CALL_START_FINISH) {
			if (!isLoadBitmap) {
				gotoNextActivity();
			}
		} else if (id == CALL_VERSION_SUCCESS) {
			final VersionResp versionResp = (VersionResp) args[0];
			if (versionResp == null) {
				gotoNextActivity();
			} else if (versionResp.getVersionType().equals("0") || versionResp.getVersionType().equals("1")) {
				gotoNextActivity();
			} else if (versionResp.getVersionType().equals("2")) {
				// Shows a dialog instead of moving on. The update button starts the download
				// service with the app name and the download URL.
				showConfirmDialog(getString(R.string.app_name), versionResp.getVersionMessage(), "取消", null, "更新", new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(StartActivity.this, DownLoadAppUpdateService.class);
						intent.putExtra("Key_App_Name", getString(R.string.app_name));
						intent.putExtra("Key_Down_Url", versionResp.getVersionUrl());
						startService(intent);
					}
				});
			} else {
				gotoNextActivity();
			}
		} else if (id == CALL_VERSION_ERROR) {
			gotoNextActivity();
		}
	}


	@Override public void onClick(View v) {}

	/**
	 * Loads the URL through BitmapHelp's loader. On success the bitmap is kept in mBitmap and
	 * shown by updateImg through call. On failure the screen moves on at once.
	 */
	private void getBitmap(String url) {
		BitmapHelp.getBitmapUtils(this).display(imageViewFlashPic, url, null, new BitmapLoadCallBack<ImageView>() {
			@Override public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
				mBitmap = bitmap;
				runCallFunctionInHandler(BITMAP_LOADED_AND_CAN_SHOW);
			}

			@Override public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
				runCallFunctionInHandler(CALL_START_IMG_SHOWED);
			}
		});
	}

	public void gotoNextActivity() {
		// A failed image load and the 5 s fallback can both get here: only the first moves on.
		if (isFinishing()) return;
		cancelProcess(getImageProcess);
		String ver = VerKeeper.get(this);
		String appVer = CommonConfig.getAppVersion(this);
		Intent intent;
		// Example: stored 1.2.0 and app 1.3.0 differ, so the app version is saved and LeadActivity
		// opens, and the next launch goes to SDMainActivity. A null app version always takes the
		// LeadActivity branch.
		if (appVer != null && appVer.equals(ver)) {
			intent = new Intent(this, SDMainActivity.class);
		} else {
			VerKeeper.save(this, appVer);
			intent = new Intent(this, LeadActivity.class);
		}
		startActivity(intent);

		finish();
	}

	/**
	 * Cancels any earlier version request before sending a new one, so only one is pending through
	 * processReqVersion.
	 */
	public void reqVersion() {
		cancelProcess(processReqVersion);
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_version, reqData);
		processReqVersion = ProcessManager.getInstance().addProcess(this, req, this);
	}

	/**
	 * Routes replies by key. A failed flash reply posts nothing, which leaves the 5 s fallback to
	 * move the screen on.
	 */
	@Override public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_flash)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_ID_FLASH_PIC_INFO_GETTED, responseBean);
			}
		} else if (responseBean.getKey().equals(Global.Key_version)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_VERSION_SUCCESS, responseBean);
			} else {
				runCallFunctionInHandler(CALL_VERSION_ERROR);
			}
		}

		return false;
	}
}
