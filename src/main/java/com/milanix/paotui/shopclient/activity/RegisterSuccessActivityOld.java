/*
 * Shows the post-registration screen, where leaving by the next button or by back both go through
 * one network request. On success it starts the intent built by ActivityUtils.createIntent and
 * finishes with no transition; on failure it shows the result message in a toast and stays. The
 * support-phone line appears only when AppConfigManager supplies a non-empty number, and tapping
 * it dials that number. The request field holds at most the latest request, which is cancelled
 * before each new one and when the activity is destroyed.
 */
package com.milanix.paotui.shopclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alvirel.appbar.BaseAppBar;
import com.alvirel.netlib.NetConnection;
import com.alvirel.netlib.NetTask;
import com.milanix.paotui.shopclient.R;
import com.milanix.paotui.shopclient.net.NetRequest;
import com.milanix.paotui.shopclient.util.ActivityUtils;
import com.milanix.paotui.shopclient.util.ToastUtil;
import com.dradevio.util.IntentLauncher;

public class RegisterSuccessActivityOld extends BaseActivity implements
		View.OnClickListener{
	BaseAppBar appBar;
	View nextButton;
	TextView servicePhoneView;
	String servicePhone;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success1);
		initView();
	}


	private void initView() {
		appBar = findViewById(R.id.appbar);
		BaseAppBar.OnHeadViewClickListener listener = new BaseAppBar.OnHeadViewClickListener() {
			@Override
			public void onHeadViewClick(int index, View view) {
				if (index == 0) {
					onBackPressed();
				}
			}
		};
		appBar.setOnHeadViewClickListener(listener);
		appBar.setCenterTitle("注册成功");
		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		servicePhoneView = findViewById(R.id.service_phone);
		servicePhoneView.setOnClickListener(this);
		// An empty or null number hides the line, so the dial click can only fire when a number is
		// present.
		servicePhone = AppConfigManager.getInstance().getServicePhone();
		if(!TextUtils.isEmpty(servicePhone)){
			StringBuilder sb = new StringBuilder();
			sb.append("如有问题请拨打");
			sb.append(servicePhone);
			servicePhoneView.setText(sb.toString());
		}else{
			servicePhoneView.setVisibility(View.GONE);
		}

	}

	/**
	 * Back does not close the screen; it sends the same request as the next button, so the user
	 * leaves only after that request succeeds.
	 */
	@Override
	public void onBackPressed() {
		startRequest();
	}
	@Override
	protected void onDestroy() {
		cancelRequest();
		super.onDestroy();
	}

	NetRequest request = null;
	private void cancelRequest() {
		if (request != null) {
			request.cancel();
		}
		request = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next:
				startRequest();
				break;
			case R.id.service_phone:
				ActivityUtils.callPhone(RegisterSuccessActivityOld.this,servicePhone);
				break;
			default:
				break;
		}
	}

	private void startRequest() {
		// Cancels any earlier request first, so repeated taps or back presses keep just the newest
		// one running.
		cancelRequest();
		NetTask.NetTaskCallback listener = new NetTask.NetTaskCallback() {
			@Override
			public void onStart(Object requester) {
			}

			@Override
			public void onSuccess(Object requester, NetConnection.NetResult resultObject) {
				Intent intent = ActivityUtils.createIntent(RegisterSuccessActivityOld.this,0);
				IntentLauncher.startActivity(RegisterSuccessActivityOld.this, intent);
				// finish together with overridePendingTransition(0, 0) swaps in the next screen
				// without an exit animation.
				finish();
				overridePendingTransition(0,0);
			}

			@Override
			public void onFail(Object requester, NetConnection.NetResult resultObject) {
				ToastUtil.show(RegisterSuccessActivityOld.this,
						resultObject.getMessage(), Toast.LENGTH_SHORT);
			}

		};
		request = new NetRequest(this, true, listener);
		request.start();
	}
}
