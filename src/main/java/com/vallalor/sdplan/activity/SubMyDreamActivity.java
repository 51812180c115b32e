/*
 * Lets the user send a wish of at least 10 characters after trimming. onClick posts the request,
 * onDone turns the reply into CALL_SUCESS or CALL_FAIL, and call shows the outcome. On success a
 * dialog closes the screen when confirmed. On failure a toast shows the server's rspInf message.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.UsrDreamSubmitReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.utils.Global;

public class SubMyDreamActivity extends BaseActivity{

	/**
	 * Each id takes the next value of the shared counter, so the two ids differ.
	 */
	public static final int CALL_SUCESS = CommonConstants.FIRST_VAL++;
	public static final int CALL_FAIL = CommonConstants.FIRST_VAL++;

	private EditText edittextSubMyDream;
	private View buttonSubDream;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_submydream);
		findViews();
		addAction();
	}

	@Override public void call(int id, Object... args) {
		if(id == CALL_SUCESS){
			// The button is enabled again before the dialog opens, though confirming the dialog
			// finishes the screen.
			buttonSubDream.setEnabled(true);
			showConfirmDialog("温馨提示","已经记下了你的愿望啦。让我准备准备，下个版本说不定就出现了你的愿望哦。",null,null,"确定",new View.OnClickListener() {
				@Override public void onClick(View v) {
					finish();
				}
			});
		}else if(id == CALL_FAIL){
			buttonSubDream.setEnabled(true);
			// args[0] is the server's rspInf text passed from onDone. String.valueOf prints "null"
			// when that text is missing.
			showToastText(String.valueOf(args[0]));
		}
	}

	@Override public void findViews() {
		edittextSubMyDream = (EditText) findViewById(R.id.edittextSubMyDream);
		buttonSubDream = findViewById(R.id.buttonSubDream);
	}

	@Override public void addAction() {
		addBackAction();
		buttonSubDream.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		if(v==buttonSubDream) {
			String info = edittextSubMyDream.getText().toString().trim();
			// The length check uses trimmed text: three spaces around seven letters count as 7 and
			// are refused.
			if(info.length()<10)
			{
				showToastText("愿望内容不得少于10个字符");
				return;
			}


			// The button is disabled while the request is in flight, to block duplicate submits.
			// CALL_SUCESS and CALL_FAIL enable it again.
			buttonSubDream.setEnabled(false);
			UsrDreamSubmitReqData reqData =new UsrDreamSubmitReqData();
			// The request carries the text as typed, with surrounding spaces, not the trimmed
			// string that was checked.
			reqData.setDreamConxt(edittextSubMyDream.getText().toString());
			BaseReq baseReq = new BaseReq(Global.Key_usrDreamSubmit);
			baseReq.setReqData(reqData);
			ProcessManager.getInstance().addProcess(this, baseReq, this);

		}
	}

	@Override public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_usrDreamSubmit)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_SUCESS);
			} else {
				runCallFunctionInHandler(CALL_FAIL,responseBean.getRspInf());
			}
		}
		return true;
	}
}
