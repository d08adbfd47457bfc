/*
 * Receives WeChat Pay results. onCreate and onNewIntent both hand the incoming intent to the SDK
 * handle, which calls back onResp. onResp hides the shared loading dialog for every response. For
 * pay responses it stores "true" (errCode 0) or "false" in the static C.WXPAYFINISH and then
 * closes the activity.
 */
package com.rs.dhb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, DhbApplication.WXAPPID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is replaced before handling so that a later getIntent() returns this result
		// rather than the one that first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LoadingDialog.hideLoading();
		Logger.t(TAG).d("onPayFinish, errCode = " + resp.errCode);
		
		// Responses of other types only hide the loading dialog, leaving the flag and the activity
		// as they were.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			if(resp.errCode == 0){
				
				C.WXPAYFINISH = "true";
				finish();
				
			}else{
				
				C.WXPAYFINISH = "false";
				finish();
				
			}
		}
	}
}
