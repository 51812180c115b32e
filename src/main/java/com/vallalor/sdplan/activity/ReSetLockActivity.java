/*
 * Settings screen for turning a gesture lock on or off and resetting it. Whether LockDataKeeper
 * returns a stored pattern decides the switch image and whether the reset row and its divider are
 * shown. Clicks start LockActivity or LockSetupActivity for a result, and onActivityResult acts
 * only on RESULT_OK: it clears the stored pattern after verification, redraws after setup, or
 * chains verification into setup for a reset.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.lock.LockActivity;
import com.vallalor.sdplan.activity.lock.LockDataKeeper;
import com.vallalor.sdplan.activity.lock.LockSetupActivity;
import com.vallalor.sdplan.bean.resp.BaseResp;

public class ReSetLockActivity extends BaseActivity {
    /**
     * Request codes taken from the shared counter; they tell apart the three launches in
     * onActivityResult.
     */
    public static final int REQ_RE_SET_LOCK_PASS = CommonConstants.FIRST_VAL++;
    public static final int REQ_SET_LOACK_PASS = CommonConstants.FIRST_VAL++;
    public static final int REQ_CLOSE_LOACK_PASS = CommonConstants.FIRST_VAL++;

    private Button buttonCheckIsSetLock;
    private LinearLayout linearReSetLock;
    private View viewLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_resetlock);

        findViews();
        addAction();

        updataUi();
    }

    private void updataUi() {
        if (LockDataKeeper.getLockPass(this) != null) {//存在手势密码
            this.buttonCheckIsSetLock.setBackgroundResource(R.drawable.sd_icon_switch_on);
            this.viewLine.setVisibility(View.VISIBLE);
            this.linearReSetLock.setVisibility(View.VISIBLE);
        } else {//不存在手势密码
            this.buttonCheckIsSetLock.setBackgroundResource(R.drawable.sd_icon_switch_off);
            this.viewLine.setVisibility(View.GONE);
            this.linearReSetLock.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == this.buttonCheckIsSetLock) {
            // Turning the lock off first needs the current pattern verified by LockActivity;
            // nothing is cleared unless that screen returns RESULT_OK.
            if (LockDataKeeper.getLockPass(this) != null) {//存在手势密码，需要验证后才能关闭
                Intent intent = new Intent(this, LockActivity.class);
                intent.putExtra("isfinish", true);
                startActivityForResult(intent, REQ_CLOSE_LOACK_PASS);
            } else {//不存在手势密码，去设置
                Intent intent = new Intent(this, LockSetupActivity.class);
                startActivityForResult(intent, REQ_SET_LOACK_PASS);
            }
        } else if (v == this.linearReSetLock) {//重置手势密码
            Intent intent = new Intent(this, LockActivity.class);
            intent.putExtra("isreset", true);
            intent.putExtra("isfinish", true);
            startActivityForResult(intent, REQ_RE_SET_LOCK_PASS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CLOSE_LOACK_PASS) {//关闭手势密码
            if (resultCode == RESULT_OK) {

                // The stored pattern is cleared only after verification succeeds; updataUi then
                // reads LockDataKeeper again to redraw the switch.
                LockDataKeeper.setLockPass(this, null);

                updataUi();
            }
        } else if (requestCode == REQ_SET_LOACK_PASS) {//设置手势密码
            if (resultCode == RESULT_OK) {
                // This screen stores nothing here; it just reads LockDataKeeper again through
                // updataUi.
                updataUi();
            }
        } else if (requestCode == REQ_RE_SET_LOCK_PASS) {//重置手势密码
            // A reset has two steps: verification first, then setup under REQ_SET_LOACK_PASS, so
            // the setup result goes through the branch above. If either step is cancelled, this
            // screen makes no change.
            if (resultCode == RESULT_OK) {//验证密码成功，去重置
                Intent intent = new Intent(this, LockSetupActivity.class);
                startActivityForResult(intent, REQ_SET_LOACK_PASS);
            }
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        return false;
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public void findViews() {
        this.buttonCheckIsSetLock = (Button) findViewById(R.id.buttonCheckIsSetLock);
        this.linearReSetLock = (LinearLayout) findViewById(R.id.linearReSetLock);
        this.viewLine = findViewById(R.id.viewLine);
    }

    @Override
    public void addAction() {
        addBackAction();

        // Both views share this activity's onClick, which tells them apart by reference.
        this.buttonCheckIsSetLock.setOnClickListener(this);
        this.linearReSetLock.setOnClickListener(this);
    }
}
