/*
 * Receives callbacks through the API held by WxLoginManager. Each intent, from onCreate or
 * onNewIntent, is passed to handleIntent with this activity as the handler. The activity finishes
 * when there is no API or the intent is not handled. Requests just finish; a response is forwarded
 * to onAuthResponse only when it is a SendAuth.Resp, and the activity finishes after any response.
 */
package com.adjust.prosperous.approximation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.net.http.WxLoginManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        handle(intent);
    }

    public void handle(Intent intent) {
        if (WxLoginManager.getInstance().getApi() == null || !WxLoginManager.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WxLoginManager.getInstance().onAuthResponse(resp);
        }
        finish();
    }
}
