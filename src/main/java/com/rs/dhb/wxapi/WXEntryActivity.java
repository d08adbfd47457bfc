/*
 * Entry screen the WeChat SDK opens to deliver a response. It hands the incoming intent to an
 * IWXAPI with this activity as handler. After a successful login it posts the code to the server
 * and finishes once the reply arrives; otherwise it finishes at once.
 */
package com.rs.dhb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收微信授权结果：用 code 向服务器换 open_id 存起来，并置 C.WXPAY，支付页回到前台时接着发起微信支付
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler , NetworkCallback {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this , DhbApplication.WXAPPID);
		// If the intent holds nothing the SDK recognises, no response will come, so the screen
		// closes.
		if (!api.handleIntent(getIntent() , this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance keeps its old intent unless it is replaced, so this keeps getIntent
		// current.
		setIntent(intent);
		api.handleIntent(intent , this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 只处理授权成功；取消、拒绝或别的回复直接关闭
	 */
	@Override
	public void onResp(BaseResp resp) {
		// The loading dialog is hidden for every response, including cancel and failure.
		LoadingDialog.hideLoading();
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Map<String , String> params = new HashMap<String , String>();
			params.put("skey" , AppContext.skey);
			params.put("code" , ((SendAuth.Resp) resp).code);
			Map<String , String> requestParams = new HashMap<String , String>();
			requestParams.put("c" , "QuickApi");
			requestParams.put("a" , "getOpenId");
			requestParams.put("val" , JsonUtils.toJson(params));
			// Request code 1 returns through networkSuccess or networkFailure below, and the
			// screen stays open until then.
			HttpRequest.request(this , C.BaseUrl , 1 , requestParams);
		} else {
			finish();
		}
	}

	@Override
	public void networkSuccess(int interfaceIdentification , Object result) {
		// The open_id is saved under the "open_id" key before the flag is set, so code reacting to
		// the flag can already read it.
		PrefsUtils.putString(getApplicationContext() , "open_id" ,
				String.valueOf(JsonUtils.getJsonValue(result.toString() , "data" , "open_id")));
		C.WXPAY = true;
		finish();
	}

	@Override
	public void networkFailure(int interfaceIdentification , Object result) {
		ToastUtils.showToast(getApplicationContext() , String.valueOf(result));
		finish();
	}
}
