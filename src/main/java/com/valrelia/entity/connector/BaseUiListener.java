/*
 * Turns a QQ authorization result into a login event in two network steps. When ret is 0,
 * onComplete reads openid, access_token and expires_in and writes them into the shared
 * App.mTencent. getUnionid then asks the graph endpoint for the unionid with the same token. Only
 * when the reply has no error key does it post the event, write openid and token again and call
 * requestUserInfo, which reads its token from App.mTencent and so must run after those writes. SDK
 * and HTTP failures show the 授权失败 toast, and a cancelled authorization shows 取消授权.
 */
package com.valrelia.entity.connector;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valrelia.app.App;
import com.valrelia.entity.eventbus.EventBusValue;
import com.valrelia.http.BaseCallback;
import com.valrelia.http.HttpClient;
import com.valrelia.utlis.AppToast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Handles the QQ login callback. On success it stores the token on App.mTencent, fetches the unionid,
 * posts it in an EventBusValue with type "qq" and Tag "0", then requests the user's profile.
 */
public class BaseUiListener implements IUiListener {
	private Object uionid;
	/**
	 * Passed to the profile request and to the HTTP client, and held for the listener's lifetime.
	 */
	public Context mContext;

	public BaseUiListener(Context context) {
		mContext = context;
	}

	@Override
	public void onComplete(Object response) {
		// The response carries the access token, so its content is not logged
		LogUtil.d("QQ授权返回数据为：" + (response != null ? "[...]" : null));
		if (null != response) {
			try {
				JSONObject json = (JSONObject) response;
				// A response whose ret is not 0 is dropped silently, with no toast and no event.
				if (json.getInt("ret") == 0) {
					LogUtil.d("QQ授权登录成功");
					String openid = json.getString("openid");
					String accessToken = json.getString("access_token");
					String expires = json.getString("expires_in");

					App.mTencent.setOpenId(openid);
					App.mTencent.setAccessToken(accessToken, expires);
					// The login event carries the unionid, which getUnionid asks the graph endpoint
					// for; it then posts the event and requests the profile.
					getUnionid(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A field that cannot be read still leads to the unionid lookup; getUnionid uses
				// empty strings for the token and expiry it cannot read.
				getUnionid((JSONObject) response);
				LogUtil.d("QQ授权失败");
			}
		} else {
			LogUtil.d("QQ授权失败");
		}
	}

	@Override
	public void onError(UiError e) {
		AppToast.showToast("授权失败");
		LogUtil.d("QQ授权失败:" + e.errorMessage);
	}

	@Override
	public void onCancel() {
		AppToast.showToast("取消授权");
	}

	private void requestUserInfo() {
		// UserInfo takes the token last stored on App.mTencent, so this call depends on the writes
		// made in onComplete and getUnionid.
		UserInfo userInfo = new UserInfo(mContext, App.mTencent.getQQToken());
		userInfo.getUserInfo(new IUiListener() {

			@Override
			public void onError(UiError e) {
				LogUtil.d("QQ返回用户数据失败：" + e.errorMessage);
			}

			@Override
			public void onComplete(final Object response) {
				LogUtil.d("QQ返回用户数据为：" + response);
				if (null == response) {
					return;
				}
				try {
					JSONObject jo = (JSONObject) response;
					int ret = jo.getInt("ret");
					String nickName = jo.getString("nickname");
					String gender = jo.getString("gender");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.d("QQ返回用户数据失败：" + e.getMessage());
				}
			}

			@Override
			public void onCancel() {
				LogUtil.d("QQ返回用户数据取消");
			}
		});
	}

	public void getUnionid(JSONObject json) {
		String accessToken = "";
		String expires = "";
		try {
			accessToken = json.getString("access_token");
			expires = json.getString("expires_in");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Copies declared final so the anonymous callback below can capture them.
		final String finalAccessToken = accessToken;
		final String finalExpires = expires;
		// The reply to this query is read below for its unionid and openid fields.
		String url = "https://graph.qq.com/oauth2.0/me?access_token=" + accessToken + "&unionid=1";
		HttpClient.getInstance().get(mContext, url, new BaseCallback<String>(String.class) {
			@Override
			public void onSuccess(String result) {
				try {
					// The response is JSONP: callback( {...} );
					String jsonstring = result.split("\\(")[1].split("\\)")[0];
					// For the result callback( {"openid":"A"} ); the two splits keep '
					// {"openid":"A"} ', and JSONObject accepts the surrounding spaces.
					JSONObject jsonObject = new JSONObject(jsonstring);

					// A reply with an error key ends the flow with no event and no toast.
					if (!jsonObject.has("error")) {
						String unionid = jsonObject.getString("unionid");
						String openid = jsonObject.getString("openid");
						EventBusValue event = new EventBusValue();
						event.unionid = unionid;
						event.type = "qq";
						event.Tag = "0";
						// Posted before the openid and token are written again below and before
						// the profile request starts.
						EventBus.getDefault().post(event);
						App.mTencent.setOpenId(openid);
						App.mTencent.setAccessToken(finalAccessToken, finalExpires);
						requestUserInfo();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					AppToast.showToast("授权失败");
				}
			}

			@Override
			public void onError(String errormsg) {
				AppToast.showToast("授权失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
