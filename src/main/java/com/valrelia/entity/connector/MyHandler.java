/*
 * Maps payment result messages to app reactions: what 200 posts an EventBusValue with Tag "5" on
 * the default EventBus, 201 shows the 支付失败 toast, and any other code is ignored.
 */
package com.valrelia.entity.connector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.utlis.AppToast;

import de.greenrobot.event.EventBus;

public class MyHandler extends Handler {
	private Context mContext;
	/**
	 * Senders must put these values in Message.what for the handler to react.
	 */
	private static final int SDK_PAY_OK = 200;
	private static final int SDK_PAY_ERROR = 201;

	public MyHandler(Context context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SDK_PAY_OK:
			EventBusValue event = new EventBusValue();
			event.Tag = "5";
			EventBus.getDefault().post(event);
			break;
		case SDK_PAY_ERROR:
			AppToast.showToast("支付失败");
			break;
		default:
			break;
		}

	}
}
