/*
 * Passes payment results from the WX open SDK back to the app. Each intent, whether it arrives on
 * creation or through onNewIntent, goes to IWXAPI.handleIntent. onResp then broadcasts errCode
 * inside this package with the action <package>.weixinpay and finishes; incoming requests are
 * ignored.
 */
package com.zalvevan.haibaodianjing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWxPay.Util;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the pay module's Util, a different helper from the one
        // WXEntryActivity uses.
        String apiKey = Util.getAppId(getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(this, apiKey);
        mWxApi.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 支付回调，将errCode通过广播发出
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("wxPay", String.valueOf(baseResp.errCode));
        Log.e("wxPay", String.valueOf(baseResp.errStr));
        Intent intent = new Intent();
        intent.putExtra("errCode",baseResp.errCode);
        intent.setAction(getPackageName() + ".weixinpay");
        // Only errCode travels in the broadcast; errStr is only logged.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
