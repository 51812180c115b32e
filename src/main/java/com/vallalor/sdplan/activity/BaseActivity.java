/*
 * Abstract base for the app's screens. Subclasses supply findViews, addAction and call(id, args).
 * Every UI change (loading and error layers, toasts and deferred calls) is sent as a Message to a
 * main-looper handler. The show methods set the public flags synchronously before posting,
 * cancelLoadingDialog clears them, and onBackPressed reads them. A static lifecycle callback
 * counts started activities to detect a return from background, and onResume then opens
 * LockActivity when a gesture password is set.
 */
package com.vallalor.sdplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.CommonConfig;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.common.activity.CommonBaseActivity;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockActivity;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;

/**
 * 所有页面的基类: 与BaseFragment相同的handler/加载框/toast接口, 标题栏, 确认框, 分享, 退出登录,
 * 以及app回到前台时的手势密码检查
 */
public abstract class BaseActivity extends CommonBaseActivity implements
		View.OnClickListener, ProcessListener {

	/**
	 * 与服务器一致的正式版本签名MD5(占位)
	 */
	private static final String ONLINE_SIGN_MD5 = "YOUR_ONLINE_SIGN_MD5";

	/**
	 * 可取消加载框的默认取消回调id
	 */
	public static int CALL_CANCEL = CommonConstants.FIRST_VAL++;

	/**
	 * Each id takes the next value of the shared counter FIRST_VAL during class initialization, so
	 * these ids differ from each other and from other ids drawn from that counter.
	 */
	private static final int WHAT_SHOW_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_SHOW_FULL_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_NET_ERROR_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_ERROR_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_CANCEL_DIALOG = CommonConstants.FIRST_VAL++;

	private LinearLayout linearShowLoading;
	private LinearLayout linearFullLoading;
	private LinearLayout linearNetErrorPage;
	private LinearLayout linearErrorData;
	private ImageView spaceshipImage;
	private ImageView spaceshipImage1;
	private TextView textViewErrorData;

	/**
	 * Callback ids for the layer; 0 means none. CALL_CANCEL_PROGRESS runs on back press when the
	 * layer is cancelable, and CALL_ONCLICK_PROGRESS runs when an error layer is tapped.
	 */
	public int CALL_CANCEL_PROGRESS = 0;
	public int CALL_ONCLICK_PROGRESS = 0;
	public String errorPageMsg = null;
	public boolean isCanCancel = false;
	/**
	 * isShowLoading is true only for the two loading layers. isShowDialog is true for any layer,
	 * including the error pages.
	 */
	public boolean isShowLoading = false;
	public boolean isShowDialog = false;

	/**
	 * app回到前台时是否检查手势密码
	 */
	protected boolean isOpenLock = true;

	// app内已启动(可见)的页面数, 为0时app在后台
	private static int startedCount = 0;
	/**
	 * Static so it outlives each activity. It is set when the last started activity stops and is
	 * consumed by the next onResume.
	 */
	private static boolean isFromBackground = false;
	/**
	 * Prevents registering the callbacks twice on the same Application, since every BaseActivity's
	 * onCreate calls registerForegroundCallbacks.
	 */
	private static Application registeredApp = null;

	public abstract void findViews();

	public abstract void addAction();

	public abstract void call(int id, Object... args);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration happens before this activity reaches onStart, so its own start is counted.
		registerForegroundCallbacks();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 统计app内所有页面(含非BaseActivity)的启动/停止, 判断app是否进入后台
	 */
	private void registerForegroundCallbacks() {
		Application app = getApplication();
		if (app == null || app == registeredApp) {
			return;
		}
		registeredApp = app;
		// The counters restart only when a new Application instance is seen.
		startedCount = 0;
		isFromBackground = false;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStarted(Activity activity) {
				startedCount++;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Clamped at 0 because activities started before registration can stop without
				// having been counted.
				startedCount--;
				if (startedCount <= 0) {
					startedCount = 0;
					isFromBackground = true;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// app从后台回到前台: 已登录且设置了手势密码时先解锁
		if (isFromBackground) {
			// Cleared first, so only the first screen resumed after returning checks the lock. A
			// screen with isOpenLock false still consumes the flag.
			isFromBackground = false;
			if (isOpenLock && !(this instanceof LockActivity) && Global.isLogin
					&& !Utils.isEmpty(LockDataKeeper.getLockPass(this))) {
				Intent intent = new Intent(this, LockActivity.class);
				intent.putExtra("isfinish", true);
				startActivity(intent);
			}
		}
	}

	/**
	 * 显示可取消的加载框时, 返回键关闭加载框并回调取消id; 不可取消时返回键无效
	 */
	@Override
	public void onBackPressed() {
		if (isShowDialog) {
			if (isCanCancel) {
				// Saved before cancelLoadingDialog resets CALL_CANCEL_PROGRESS to 0.
				int cancelId = CALL_CANCEL_PROGRESS;
				cancelLoadingDialog();
				if (cancelId != 0) {
					runCallFunctionInHandler(cancelId);
				}
			}
			// While any layer shows, back never closes the screen, and a non-cancelable layer
			// swallows it.
			return;
		}
		super.onBackPressed();
	}

	/**
	 * 初始化公共配置, 并从资源 server_url 读取服务器地址
	 */
	public void initConfig() {
		CommonConfig.init(this, ONLINE_SIGN_MD5, CommonConfig.getUMengKey(this),
				CommonConfig.getJPushCode(this));
		// synCookies(Context) reads SERVER_URL, so this must run before it.
		Global.SERVER_URL = getString(R.string.server_url);
	}

	/**
	 * 把推送id同步给服务器
	 */
	public void updateDeviceId() {
		BaseReqData reqData = new BaseReqData();
		reqData.setDeviceId(CommonConfig.PUSH_ID);
		BaseReq req = new BaseReq(Global.Key_pushMsg, reqData);
		// A null listener means the response is discarded.
		ProcessManager.getInstance().addProcess(this, req, null);
	}

	public void cancelProcess(TextMessageProcess process) {
		if (process != null) {
			process.cancel();
		}
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitle(String title) {
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		// Screens without a textViewTitle view are left unchanged.
		if (textViewTitle != null) {
			textViewTitle.setText(title);
		}
	}

	/**
	 * 标题栏的返回按钮关闭页面
	 */
	public void addBackAction() {
		View back = findViewById(R.id.back);
		// Only layouts that contain R.id.back get the handler.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 状态栏颜色取标题栏背景的颜色, null 为透明
	 */
	public void setTitleBackground(Drawable drawable) {
		int color = Color.TRANSPARENT;
		// Only a ColorDrawable yields a color. Any other drawable, and null, leaves the status bar
		// transparent.
		if (drawable instanceof ColorDrawable) {
			color = ((ColorDrawable) drawable).getColor();
		}
		getWindow().setStatusBarColor(color);
	}

	public void setTitleBackgroundDrawableResource(int resId) {
		setTitleBackground(getResources().getDrawable(resId, getTheme()));
	}

	/**
	 * 状态栏使用深色图标(true)或浅色图标(false)
	 */
	public void setStatusBarDarkMode(boolean darkMode) {
		View decor = getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		if (darkMode) {
			// The LIGHT_STATUS_BAR flag draws dark icons, and the other visibility flags are kept.
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	/**
	 * 关闭软键盘
	 */
	public void closeKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 用系统分享面板分享文字和链接
	 */
	public void shareTo(String title, String content, String url, String imageUrl) {
		StringBuilder text = new StringBuilder();
		if (!Utils.isEmpty(content)) {
			text.append(content);
		}
		if (!Utils.isEmpty(url)) {
			// Content and URL are joined by one space. For example, content "A" and URL "B" give
			// "A B", and the URL alone gives "B".
			text.append(text.length() > 0 ? " " : "").append(url);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The chooser title falls back to "分享到" when no title is given.
		startActivity(Intent.createChooser(intent, Utils.isEmpty(title) ? "分享到" : title));
	}

	/**
	 * 退出登录: 清除内存和本地保存的会话
	 */
	public static void logOut(Context context) {
		Global.TOKEN_ID = null;
		Global.USER_NO = null;
		Global.USER_NAME = null;
		Global.isLogin = false;
		Global.loginInitResp = null;
		Global.indexUserInfoResp = null;
		DataKeeper.clear(context);
	}

	public void showConfirmDialog(String title, String msg, String leftText,
			View.OnClickListener leftListener, String rightText,
			View.OnClickListener rightListener) {
		showConfirmDialog(title, msg, leftText, leftListener, rightText, rightListener, true);
	}

	/**
	 * 确认框; 按钮文字为null时不显示该按钮
	 * @param cancelable 是否可以用返回键关闭
	 */
	public void showConfirmDialog(String title, String msg, String leftText,
			View.OnClickListener leftListener, String rightText,
			View.OnClickListener rightListener, boolean cancelable) {
		// A finishing activity cannot host a dialog window, so the request is dropped.
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(title).setMessage(msg).setCancelable(cancelable);
		if (leftText != null) {
			builder.setNegativeButton(leftText, dialogListener(leftListener));
		}
		if (rightText != null) {
			builder.setPositiveButton(rightText, dialogListener(rightListener));
		}
		builder.show();
	}

	private DialogInterface.OnClickListener dialogListener(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// Passes the dialog's Button as the View. Here which is BUTTON_NEGATIVE or
					// BUTTON_POSITIVE.
					listener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}

	/**
	 * 显示加载框
	 * @param isCancel 是否可以取消
	 * @param callId 取消时的回调
	 */
	public void showProgressDialog(boolean isCancel, int callId) {
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = callId;
		isShowDialog = true;
		isShowLoading = true;
		// Flags are set synchronously, so onBackPressed sees the layer as shown even before the
		// handler draws it.
		sendMessageToHanler(WHAT_SHOW_PROGRESS_DIALOG);
	}

	/**
	 * 画面中央显示加载框
	 */
	public void showFullProgressDialog(boolean isCancel, int callId) {
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = callId;
		isShowDialog = true;
		isShowLoading = true;
		sendMessageToHanler(WHAT_SHOW_FULL_PROGRESS_DIALOG);
	}

	/**
	 * 显示网络错误页
	 */
	public void showNetErrorProgressDialog(boolean isCancel, int cancelId, int onClickId) {
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = cancelId;
		CALL_ONCLICK_PROGRESS = onClickId;
		isShowDialog = true;
		// Unlike the loading variants, this leaves isShowLoading unchanged.
		sendMessageToHanler(WHAT_NET_ERROR_PROGRESS_DIALOG);
	}

	/**
	 * 显示错误信息页
	 */
	public void showErrorProgressDialog(boolean isCancel, int cancelId, int onClickId, String msg) {
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = cancelId;
		CALL_ONCLICK_PROGRESS = onClickId;
		errorPageMsg = msg;
		isShowDialog = true;
		sendMessageToHanler(WHAT_ERROR_PROGRESS_DIALOG);
	}

	/**
	 * 关闭加载框
	 */
	public void cancelLoadingDialog() {
		// Does nothing when no layer is flagged as shown, so a repeated call posts no extra
		// message.
		if (isShowDialog) {
			isShowLoading = false;
			isShowDialog = false;
			isCanCancel = false;
			CALL_CANCEL_PROGRESS = 0;
			CALL_ONCLICK_PROGRESS = 0;
			errorPageMsg = null;
			sendMessageToHanler(WHAT_CANCEL_DIALOG);
		}
	}

	/**
	 * 在内容中查找加载层(hisun_common_loading)的各个view, 缺少时返回false
	 */
	private boolean findLoadingViews() {
		// The lookup repeats until linearShowLoading is found and is then cached. If any of the
		// seven views is missing, showLayer and cancelLoadingConfirm do nothing.
		if (linearShowLoading == null) {
			linearShowLoading = (LinearLayout) findViewById(R.id.linearShowLoading);
			linearFullLoading = (LinearLayout) findViewById(R.id.linearFullLoading);
			linearNetErrorPage = (LinearLayout) findViewById(R.id.linearNetErrorPage);
			linearErrorData = (LinearLayout) findViewById(R.id.linearErrorData);
			spaceshipImage = (ImageView) findViewById(R.id.spaceshipImage);
			spaceshipImage1 = (ImageView) findViewById(R.id.spaceshipImage1);
			textViewErrorData = (TextView) findViewById(R.id.textViewErrorData);
		}
		return linearShowLoading != null && linearFullLoading != null
				&& linearNetErrorPage != null
				&& linearErrorData != null && spaceshipImage != null
				&& spaceshipImage1 != null && textViewErrorData != null;
	}

	/**
	 * 只显示其中一层, 其余隐藏
	 */
	private void showOnly(View layout) {
		// Passing null hides all four layers.
		linearShowLoading.setVisibility(layout == linearShowLoading ? View.VISIBLE : View.GONE);
		linearFullLoading.setVisibility(layout == linearFullLoading ? View.VISIBLE : View.GONE);
		linearNetErrorPage.setVisibility(layout == linearNetErrorPage ? View.VISIBLE : View.GONE);
		linearErrorData.setVisibility(layout == linearErrorData ? View.VISIBLE : View.GONE);
	}

	/**
	 * 按消息显示对应的一层: 加载中的层播放动画并拦截点击, 错误层点击时回调 CALL_ONCLICK_PROGRESS
	 */
	private void showLayer(int what) {
		if (!findLoadingViews()) {
			return;
		}
		if (what == WHAT_SHOW_PROGRESS_DIALOG || what == WHAT_SHOW_FULL_PROGRESS_DIALOG) {
			// Both loading layers share this branch; full selects the centered layout and its
			// image.
			boolean full = what == WHAT_SHOW_FULL_PROGRESS_DIALOG;
			LinearLayout layout = full ? linearFullLoading : linearShowLoading;
			showOnly(layout);
			// The animation restarts on every show, and cancelLoadingConfirm clears it from both
			// images.
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
			(full ? spaceshipImage1 : spaceshipImage).startAnimation(animation);
			// 拦截点击, 不传到下面的view
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// Any other id, which here means the net-error message, shows linearNetErrorPage.
			LinearLayout layout = linearNetErrorPage;
			if (what == WHAT_ERROR_PROGRESS_DIALOG) {
				layout = linearErrorData;
				textViewErrorData.setText(errorPageMsg);
			}
			showOnly(layout);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at click time, so the id set by the latest show call is
					// used.
					runCallFunctionInHandler(CALL_ONCLICK_PROGRESS);
				}
			});
		}
	}

	private void cancelLoadingConfirm() {
		if (!findLoadingViews()) {
			return;
		}
		showOnly(null);
		spaceshipImage.clearAnimation();
		spaceshipImage1.clearAnimation();
	}

	/**
	 * Runs every posted message on the main thread. The what values come from CommonConstants or
	 * from the private ids above.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == CommonConstants.WHAT_CALL_FUNCTION) {
				if (msg.obj == null) {
					call(msg.arg1);
				} else {
					// With no extra arguments, runCallFunctionInHandler still sends an empty
					// array, so this branch runs.
					call(msg.arg1, (Object[]) msg.obj);
				}
			} else if (msg.what == WHAT_SHOW_PROGRESS_DIALOG
					|| msg.what == WHAT_SHOW_FULL_PROGRESS_DIALOG
					|| msg.what == WHAT_NET_ERROR_PROGRESS_DIALOG
					|| msg.what == WHAT_ERROR_PROGRESS_DIALOG) {
				showLayer(msg.what);
			} else if (msg.what == WHAT_CANCEL_DIALOG) {
				cancelLoadingConfirm();
			} else if (msg.what == CommonConstants.WHAT_SHOW_TOAST_TEXT) {
				showToastView((String) msg.obj);
			}
		}
	};

	private void showToastView(String text) {
		// The toast is built here on the main thread, because the handler delivers to the main
		// looper.
		View toastView = LayoutInflater.from(this).inflate(R.layout.hisun_common_toast_item, null);
		TextView textView = (TextView) toastView.findViewById(R.id.textViewToast);
		textView.setText(text);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public void showToastText(String text) {
		sendMessageToHanler(CommonConstants.WHAT_SHOW_TOAST_TEXT, text);
	}

	public void showToastText(int resId) {
		showToastText(getString(resId));
	}

	public void showToastText(Object obj) {
		showToastText(String.valueOf(obj));
	}

	/**
	 * 在handler中(主线程)调用 call(callID, args)
	 */
	public void runCallFunctionInHandler(int callID, Object... args) {
		// The call id travels in arg1 and the argument array in obj.
		sendMessageToHanler(CommonConstants.WHAT_CALL_FUNCTION, args, callID);
	}

	public void sendMessageToHanler(int what) {
		// obtainMessage takes a pooled Message bound to this handler, and sendToTarget queues it
		// on the main looper for handleMessage.
		Message message = handler.obtainMessage();
		message.what = what;
		message.sendToTarget();
	}

	public void sendMessageToHanler(int what, Object obj) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.sendToTarget();
	}

	public void sendMessageToHanler(int what, Object obj, int arg1) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = obj;
		message.arg1 = arg1;
		message.sendToTarget();
	}
}
