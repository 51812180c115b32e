/*
 * Gives each fragment a set of overlay layers in its root view (a small loader, a full-screen
 * loader, a network-error page, an error-message page and a no-data page) and a Handler through
 * which UI work is posted. The public show and cancel methods only record the overlay state in
 * fields and post a message; the handler then runs the matching private method, which looks up the
 * overlay views through confirmFindView and leaves at most one layer visible. Subclasses implement
 * call(), which the handler invokes for ids posted with runCallFunctionInHandler and for taps on
 * the error, network-error and no-data layers. root must be assigned in onCreateView before any
 * overlay is shown.
 */
package com.vallalor.sdplan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessListener;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.utils.Global;

public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, ProcessListener {

	/**
	 * Assigned by the subclass in onCreateView; the overlay lookups and onSelected() search it for
	 * their views.
	 */
	protected View root;
	
	private LinearLayout linearShowLoading;
	private LinearLayout linearFullLoading;
	private LinearLayout linearNetErrorPage;
	private LinearLayout linearNoData;
	private LinearLayout linearErrorData;
	private ImageView spaceshipImage;
	private ImageView spaceshipImage1;
	private TextView textViewErrorData;
	
	/**
	 * Each code takes the next value of the shared counter at class initialization, giving the
	 * handler six distinct message codes.
	 */
	private static final int WHAT_SHOW_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_SHOW_FULL_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_NET_ERROR_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_ERROR_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_NODATA_PROGRESS_DIALOG = CommonConstants.FIRST_VAL++;
	private static final int WHAT_CANCEL_DIALOG = CommonConstants.FIRST_VAL++;
	
	/**
	 * Overlay state written by the show methods and reset by cancelLoadingDialog.
	 * CALL_ONCLICK_PROGRESS is the id the error, network-error and no-data layers post to call()
	 * when tapped, and errorPageMsg is the text the error layer shows.
	 */
	public int CALL_CANCEL_PROGRESS = 0;
	public int CALL_ONCLICK_PROGRESS = 0;
	public String errorPageMsg = null;
	public boolean isCanCancel = false;
	public boolean isShowLoading = false;
	public boolean isShowDialog = false;
	
	protected boolean isLogin = false;
	
	protected boolean isNetError = false;
	
	/**
	 * True once confirmFindView has looked up the overlay views for the current root;
	 * onDestroyView clears it so a rebuilt view is searched again.
	 */
	protected boolean isConfirmed = false;

	public abstract void call(int id, Object... args);

	public abstract void addAction();

	public abstract void findViews(View root);
	
	/**
	 * Null means no request was started, so there is nothing to cancel.
	 */
	public void cancelProcess(TextMessageProcess process) {
		if (process != null) {
			process.cancel();
		}
	}
	
	/**
	 * 显示加载框
	 * @param isCancel 是否可以取消
	 * @param callId 取消时的回调
	 */
	public void showProgressDialog(boolean isCancel, int callId){
		// Fields are set on the calling thread; the views change only when the handler processes
		// the posted message.
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = callId;
		isShowDialog = true;
		isShowLoading = true;
		sendMessageToHanler(WHAT_SHOW_PROGRESS_DIALOG);
	}
	
	/**
	 * 画面中央显示加载框
	 * @param isCancel 是否可以取消
	 * @param callId 取消时的回调
	 */
	public void showFullProgressDialog(boolean isCancel, int callId){
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = callId;
		isShowDialog = true;
		isShowLoading = true;
		sendMessageToHanler(WHAT_SHOW_FULL_PROGRESS_DIALOG);
	}
	
	/**
	 * 显示网络错误框
	 * @param isCancel 是否可以取消
	 * @param cancelId 取消时的回调
	 * @param onClickId 点击时的回调
	 */
	public void showNetErrorProgressDialog(boolean isCancel, int cancelId, int onClickId){
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = cancelId;
		CALL_ONCLICK_PROGRESS = onClickId;
		isShowDialog = true;
		sendMessageToHanler(WHAT_NET_ERROR_PROGRESS_DIALOG);
	}
	
	/**
	 * 显示错误信息页面
	 * @param isCancel 是否可以取消
	 * @param cancelId 取消时的回调
	 * @param onClickId 点击时的回调
	 * @param msg 错误信息
	 */
	public void showErrorProgressDialog(boolean isCancel, int cancelId, int onClickId, String msg){
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = cancelId;
		CALL_ONCLICK_PROGRESS = onClickId;
		errorPageMsg = msg;
		isShowDialog = true;
		sendMessageToHanler(WHAT_ERROR_PROGRESS_DIALOG);
	}
	
	/**
	 * 显示无数据错误信息页面
	 * @param isCancel 是否可以取消
	 * @param cancelId 取消时的回调
	 * @param onClickId 点击时的回调
	 */
	public void showNoDataProgressDialog(boolean isCancel, int cancelId, int onClickId){
		isCanCancel = isCancel;
		CALL_CANCEL_PROGRESS = cancelId;
		CALL_ONCLICK_PROGRESS = onClickId;
		isShowDialog = true;
		sendMessageToHanler(WHAT_NODATA_PROGRESS_DIALOG);
	}
	
	/**
	 * 关闭加载框
	 */
	public void cancelLoadingDialog(){
		// Does nothing when no overlay was requested since the last cancel, so repeated calls post
		// no extra messages. Otherwise every state field is cleared, the tap id included, before
		// the layers are hidden.
		if(isShowDialog){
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
	 * Shows the small loader and spins its image. The empty click listener makes the layer
	 * clickable, so taps on it are consumed instead of reaching the views beneath.
	 */
	private void showLoadConfirm(){
		confirmFindView(root);
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null){
			linearShowLoading.setVisibility(View.VISIBLE);
			linearFullLoading.setVisibility(View.GONE);
			linearNetErrorPage.setVisibility(View.GONE);
			linearNoData.setVisibility(View.GONE);
			linearErrorData.setVisibility(View.GONE);
			Animation hyperspaceJumpAnimation = AnimationUtils
					.loadAnimation(this.getActivity(), R.anim.loading_animation);
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			linearShowLoading.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
	}
	
	private void showFullLoadConfirm(){
		confirmFindView(root);
		// All overlay views must be found before anything changes, so a layout lacking one leaves
		// the screen as it is. This layer animates the second image, which the small loader does
		// not need.
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null && spaceshipImage1!= null){
			linearShowLoading.setVisibility(View.GONE);
			linearFullLoading.setVisibility(View.VISIBLE);
			linearNetErrorPage.setVisibility(View.GONE);
			linearNoData.setVisibility(View.GONE);
			linearErrorData.setVisibility(View.GONE);
			Animation hyperspaceJumpAnimation = AnimationUtils
					.loadAnimation(this.getActivity(), R.anim.loading_animation);
			spaceshipImage1.startAnimation(hyperspaceJumpAnimation);
			linearFullLoading.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
	
	private void showNetErrorConfirm(){
		confirmFindView(root);
		// A tap posts CALL_ONCLICK_PROGRESS as read at tap time, so a later show call changes what
		// the tap does, and after a cancel the tap posts call(0).
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null){
			linearShowLoading.setVisibility(View.GONE);
			linearFullLoading.setVisibility(View.GONE);
			linearNetErrorPage.setVisibility(View.VISIBLE);
			linearNoData.setVisibility(View.GONE);
			linearErrorData.setVisibility(View.GONE);
			linearNetErrorPage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runCallFunctionInHandler(CALL_ONCLICK_PROGRESS);
				}
			});
		}
	}
	
	private void showErrorConfirm(){
		confirmFindView(root);
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null
				&& textViewErrorData!= null){
			linearShowLoading.setVisibility(View.GONE);
			linearFullLoading.setVisibility(View.GONE);
			linearNetErrorPage.setVisibility(View.GONE);
			linearNoData.setVisibility(View.GONE);
			linearErrorData.setVisibility(View.VISIBLE);
			// The text is errorPageMsg as stored by showErrorProgressDialog before the message was
			// posted.
			textViewErrorData.setText(errorPageMsg);
			linearErrorData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runCallFunctionInHandler(CALL_ONCLICK_PROGRESS);
				}
			});
		}
	}
	
	private void showNoDataConfirm(){
		confirmFindView(root);
		// Requires the error text view as well, although this layer does not set any text.
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null
				&& textViewErrorData!= null){
			linearShowLoading.setVisibility(View.GONE);
			linearFullLoading.setVisibility(View.GONE);
			linearNetErrorPage.setVisibility(View.GONE);
			linearNoData.setVisibility(View.VISIBLE);
			linearErrorData.setVisibility(View.GONE);
			linearNoData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runCallFunctionInHandler(CALL_ONCLICK_PROGRESS);
				}
			});
		}
	}
	
	/**
	 * Hides every layer and stops both animations; it works on the views found by the last lookup
	 * and does not look them up itself.
	 */
	private void cancelLoadingConfirm(){
		if(linearShowLoading != null && linearFullLoading!= null
				&& linearNetErrorPage!= null && linearNoData!= null
				&& linearErrorData != null
				&& spaceshipImage != null){
			linearShowLoading.setVisibility(View.GONE);
			linearFullLoading.setVisibility(View.GONE);
			linearNetErrorPage.setVisibility(View.GONE);
			linearNoData.setVisibility(View.GONE);
			linearErrorData.setVisibility(View.GONE);
			spaceshipImage.clearAnimation();
			spaceshipImage1.clearAnimation();
		}
	}
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that created the
	 * fragment, and messages sent through sendMessageToHanler are handled there in the order they
	 * were sent.
	 */
	protected Handler handler = new Handler() {
		@SuppressLint("InflateParams")
		public void handleMessage(android.os.Message msg) {
			if (msg.what == CommonConstants.WHAT_CALL_FUNCTION) {
				// runCallFunctionInHandler always posts an array, empty when no arguments were
				// given; a message without obj calls call() with an empty argument array.
				if (msg.obj == null) {
					call(msg.arg1);
				} else {
					call(msg.arg1, (Object[]) msg.obj);
				}
			} else if(msg.what == WHAT_SHOW_PROGRESS_DIALOG){
				showLoadConfirm();
			} else if(msg.what == WHAT_SHOW_FULL_PROGRESS_DIALOG){
				showFullLoadConfirm();
			} else if(msg.what == WHAT_NET_ERROR_PROGRESS_DIALOG){
				showNetErrorConfirm();
			} else if(msg.what == WHAT_ERROR_PROGRESS_DIALOG){
				showErrorConfirm();
			} else if(msg.what == WHAT_NODATA_PROGRESS_DIALOG){
				showNoDataConfirm();
			} else if(msg.what == WHAT_CANCEL_DIALOG){
				cancelLoadingConfirm();
			} else if(msg.what == CommonConstants.WHAT_SHOW_TOAST_TEXT){
				// Builds a short toast from the common toast layout, centered on screen, with the
				// posted string as its text.
				String info_toast_text = (String) msg.obj;
				Context context = BaseFragment.this.getActivity();
				LayoutInflater.from(context);

				Toast toast = new Toast(BaseFragment.this.getActivity());
				LayoutInflater inflate = (LayoutInflater) BaseFragment.this.getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View toastView = inflate.inflate(R.layout.hisun_common_toast_item,
						null);
				TextView textView = (TextView) toastView
						.findViewById(R.id.textViewToast);
				textView.setText(info_toast_text);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(toastView);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};
	
	/**
	 * root must be assigned in onCreateView before any overlay is shown, otherwise this throws.
	 * Views are looked up on the first call after each onCreateView, since onDestroyView clears
	 * isConfirmed.
	 */
	public void confirmFindView(View v){
		if(root == null){
			throw new RuntimeException("请在xml文件中配置");
		}
		if(root != null && !isConfirmed){
			// Searches v, while the check above is on root; every caller in this class passes
			// root.
			linearShowLoading = (LinearLayout) v.findViewById(R.id.linearShowLoading);
			linearFullLoading = (LinearLayout) v.findViewById(R.id.linearFullLoading);
			linearNetErrorPage = (LinearLayout) v.findViewById(R.id.linearNetErrorPage);
			linearNoData = (LinearLayout) v.findViewById(R.id.linearNoData);
			linearErrorData = (LinearLayout) v.findViewById(R.id.linearErrorData);
			spaceshipImage = (ImageView) v.findViewById(R.id.spaceshipImage);
			spaceshipImage1 = (ImageView) v.findViewById(R.id.spaceshipImage1);
			textViewErrorData = (TextView) v.findViewById(R.id.textViewErrorData);
			isConfirmed = true;
		}
	}

	/**
	 * 当选中fragment时
	 */
	public void onSelected() {
		
		//设置标题栏
		if(getActivity() instanceof BaseActivity && root != null){
			((BaseActivity)getActivity()).setStatusBarDarkMode(true);
			//获取标题栏
			View view = root.findViewById(R.id.layoutTitleBar);
			// The title bar is optional; without it only the status bar mode changes.
			if(view != null){
				((BaseActivity)getActivity()).setTitleBackground(view.getBackground());
			}
		}
	}
	
	public void showToastText(String text){
		// The toast is built on the handler's thread, not the caller's.
		sendMessageToHanler(CommonConstants.WHAT_SHOW_TOAST_TEXT, text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A snapshot of the global login flag at creation; later changes to it are not seen
		// through this field.
		isLogin = Global.isLogin;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 视图重建后重新查找遮罩层
		isConfirmed = false;
	}
	
	/**
	 * Varargs always give an array, so a single list argument arrives as args[0] and a single null
	 * String arrives as an array holding null; the id travels in arg1 and the array in obj.
	 */
	public void runCallFunctionInHandler(int callID, Object ... args) {
		sendMessageToHanler(CommonConstants.WHAT_CALL_FUNCTION, args, callID);
	}
	
	public void sendMessageToHanler(int what, int arg1) {
		// Each overload takes a message from the handler's pool, fills only the fields it is given
		// and queues it on the handler.
		Message message = handler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.sendToTarget();
	}

	public void sendMessageToHanler(int what) {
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
