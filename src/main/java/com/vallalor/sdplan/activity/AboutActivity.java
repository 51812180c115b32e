package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.CommonConfig;
import com.vallalor.common.CommonConstants;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

/**
 * AboutActivity
 * 
 * 关于
 */
public class AboutActivity extends BaseActivity{

	/**
	 * Each id takes the next value of the shared CommonConstants counter, so it differs from other
	 * ids drawn from that counter.
	 */
	public static final int MID = CommonConstants.FIRST_VAL++;
	
	public static final int REQ_TO_HOME = CommonConstants.FIRST_VAL++;
	
	private Button buttonLead;
	
	private ImageView imageViewIcon;
	
	private TextView textSysInfo;
	
	private TextView textViewVer;
	
	/**
	 * Counts icon taps since the last onCreate or onPause.
	 */
	private int iconTapCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_about);
		iconTapCount = 0;
		findViews();
		addAction();
		setTitle(getString(R.string.jyq_title_about));
	}

	@Override
	public void onClick(View v) {
		if(v == buttonLead){
			Intent i = new Intent(this,LeadActivity.class);
			//从关于页面过来看的引导页
			i.putExtra("isFromAbout", true);
			startActivity(i);
			
		}else if(v == imageViewIcon){
			
			iconTapCount++;
			// Uses >= 10, so every tap after the tenth runs show again and rebuilds the panel
			// text.
			if(iconTapCount >= 10){
				show();
			}
		}
	}	

	@Override
	public void findViews() {
		buttonLead = (Button) findViewById(R.id.buttonLead);
		imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		textSysInfo = (TextView) findViewById(R.id.textSysInfo);
		textViewVer = (TextView) findViewById(R.id.textViewVer);
		textViewVer.setText(CommonConfig.getAppVersion(this));
		
		// Stays hidden until show makes it visible.
		textSysInfo.setVisibility(View.GONE);
	}

	@Override
	public void addAction() {
		buttonLead.setOnClickListener(this);
		imageViewIcon.setOnClickListener(this);
		
		addBackAction();
	}

	public void show(){
		
		findViewById(R.id.textViewVerInfo).setVisibility(View.GONE);
		buttonLead.setVisibility(View.GONE);
		textSysInfo.setVisibility(View.VISIBLE);
		
		// Collects one numbered line for each failed production check and is appended only when a
		// check fails.
		StringBuffer err = new StringBuffer();
		
		
		
		StringBuffer sb = new StringBuffer();
		String channel = CommonConfig.getUmengChannel(this);
		sb.append("渠道号: ");
		sb.append(channel);
		sb.append("\n");
		
		String imei = CommonConfig.getIMEI(this);
		sb.append("IMEI: ");
		sb.append(imei);
		sb.append("\n");
		
		String realMac = CommonConfig.MAC_ADDRESS;
		sb.append("MAC地址: ");
		sb.append(realMac);
		sb.append("\n");
		
		String pushId = CommonConfig.PUSH_ID;
		sb.append("极光推送ID: ");
		sb.append(pushId);
		sb.append("\n");
		
		String source = "https://api.sample-plan.example/";
		sb.append("服务器: ");
		sb.append(source);
		sb.append("\n");
		
		String isMultil = CommonConfig.isMutil() ? "已混淆" : "未混淆";
		sb.append("混淆标志: ");
		sb.append(isMultil);
		sb.append("\n");
		
		String isDebug = CommonConfig.DEBUG ? "开" : "关";
		sb.append("日志开关: ");
		sb.append(isDebug);
		sb.append("\n");
		
		// Height is written before width, followed by the density in brackets.
		String screenInfo = getHeightPixels()+"x"+getWidthPixels()+"("+getDensty()+")";
		sb.append("屏幕信息: ");
		sb.append(screenInfo);
		sb.append("\n\n");
		
		String sign = Utils.getSignInfo(this);
		boolean isOnline = true;
		// Counts failures so err lines are numbered 1, 2, 3 in the order the checks fail; two
		// failures give lines starting "1." and "2.".
		int i = 0;
		if(!"https://api.sample-plan.example/".equals("https://api.sample-plan.example/")){
			err.append(++i+". 服务器地址错误\n");
			isOnline = false;
		}
		if(!CommonConfig.getJPushCode(this).equals(CommonConfig.ONLINE_JPUSH_KEY)){
			err.append(++i+". 极光推送KEY错误\n");
			isOnline = false;
		}
		if(!CommonConfig.getUMengKey(this).equals(CommonConfig.ONLINE_UMENG_KEY)){
			err.append(++i+". 友盟KEY错误\n");
			isOnline = false;
		}
		if(!CommonConfig.isMutil()){
			err.append(++i+". 代码未混淆\n");
			isOnline = false;
		}
		if(CommonConfig.DEBUG){
			err.append(++i+". 日志开关被打开\n");
			isOnline = false;
		}
		if(!CommonConfig.ONLINE_SIGN_MD5.equals(sign)){
			err.append(++i+". 与生产证书不符\n");
			isOnline = false;
		}

		// The flag is written on every call to show, so it reflects the latest check.
		if(isOnline){
			Global.IS_ONLINNE = true;
			sb.append("这是一个生产版本");
			sb.append("\n");
		}else{

			Global.IS_ONLINNE = false;
			sb.append("警告:测试版本\n");
			sb.append(err.toString());
		}

		textSysInfo.setText(sb);
	}

	public int getWidthPixels(){
		return super.getWidthPixels();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		iconTapCount = 0;
		// Hiding the panel again here means ten new taps are needed to show it; the version and
		// guide come back in its place.
		textSysInfo.setVisibility(View.GONE);
		findViewById(R.id.textViewVerInfo).setVisibility(View.VISIBLE);
		buttonLead.setVisibility(View.VISIBLE);
	}
	
	/**
	 * No requests are made here, so no response is handled.
	 */
	@Override
	public boolean onDone(BaseResp responseBean) {
		return false;
	}

	@Override
	public void call(int id, Object... args) {
		
	}
}
