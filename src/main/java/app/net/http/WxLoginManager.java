/*
 * Runs WeChat OAuth on a shared instance whose fields hold the state of the request in progress.
 * login or requestCode stores the app id, flags and callback, then sendAuth opens WeChat, and
 * onAuthResponse resolves the answer. requestCode returns just the authorization code; login
 * exchanges the code on a background thread for a token and, when asked, the user profile. Every
 * outcome goes through deliver on the main thread.
 */
package app.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.net.callback.ResultCallback;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WxLoginManager {
    public static WxLoginManager instance;

    public IWXAPI api;
    public String appId;
    public String appSecret;
    public boolean needUserInfo;
    public boolean codeOnly;
    /**
     * Callback of the latest request; deliver clears it when it uses it.
     */
    public ResultCallback callback;
    /**
     * A main-looper handler, so callbacks run on the UI thread even when the token exchange
     * reports from its background thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized WxLoginManager getInstance() {
        if (instance == null) {
            instance = new WxLoginManager();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void login(Context context, String appId, String appSecret, boolean needUserInfo, ResultCallback callback) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.needUserInfo = needUserInfo;
        // Reset so that an earlier requestCode call does not cut this flow short.
        this.codeOnly = false;
        this.callback = callback;
        sendAuth(context);
    }

    public void requestCode(Context context, String appId, ResultCallback callback) {
        this.appId = appId;
        // needUserInfo and appSecret keep their earlier values, but onAuthResponse returns before
        // reading them when codeOnly is set.
        this.codeOnly = true;
        this.callback = callback;
        sendAuth(context);
    }

    public void sendAuth(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        // If the app is not installed, an error with code -1 is delivered and no request is sent.
        if (!api.isWXAppInstalled()) {
            deliverError(-1, "请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // A false return means the request was never sent, so the callback gets -1 right away.
        if (!api.sendReq(req)) {
            deliverError(-1, "微信授权失败");
        }
    }

    public void onAuthResponse(BaseResp resp) {
        // User cancel or denial maps to code 98; any other failure, or a response that is not an
        // authorization result, passes the SDK code and message on.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL || resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            deliverError(98, "取消授权");
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            deliverError(resp.errCode, resp.errStr != null ? resp.errStr : "微信授权失败");
        } else {
            final String code = ((SendAuth.Resp) resp).code;
            if (codeOnly) {
                try {
                    deliverSuccess(new JSONObject().put("code", code));
                } catch (org.json.JSONException e) {
                    deliverError(-1, "微信授权失败");
                }
                return;
            }
            // The token exchange does network I/O, so it runs on a new thread; results still reach
            // the main thread through deliver.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    requestUserInfo(code);
                }
            }).start();
        }
    }

    public void requestUserInfo(String code) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", appId);
            params.put("secret", appSecret);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            JSONObject token = new JSONObject(HttpManager.getInstance().get("https://api.weixin.qq.com/sns/oauth2/access_token", params, null).body);
            // On failure the endpoint answers with an errcode field; that code and its message go
            // to the callback.
            if (token.has("errcode")) {
                deliverError(token.optInt("errcode"), token.optString("errmsg"));
                return;
            }
            // Without needUserInfo, the token JSON itself is the result.
            if (!needUserInfo) {
                deliverSuccess(token);
                return;
            }
            // The same map is reused for the profile request, which needs the access token and
            // openid from the first response.
            params.clear();
            params.put("access_token", token.optString("access_token"));
            params.put("openid", token.optString("openid"));
            JSONObject userInfo = new JSONObject(HttpManager.getInstance().get("https://api.weixin.qq.com/sns/userinfo", params, null).body);
            if (userInfo.has("errcode")) {
                deliverError(userInfo.optInt("errcode"), userInfo.optString("errmsg"));
            } else {
                deliverSuccess(userInfo);
            }
        } catch (IOException | org.json.JSONException e) {
            deliverError(-1, "微信授权失败：" + e.getMessage());
        }
    }

    public void deliverSuccess(JSONObject result) {
        deliver(result, 0, null);
    }

    public void deliverError(int code, String msg) {
        deliver(null, code, msg);
    }

    /**
     * Hands the result (or, without one, the error) to the waiting callback once, on the main
     * thread.
     */
    private void deliver(final JSONObject result, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ResultCallback current = callback;
                callback = null;
                if (current == null) {
                    return;
                }
                if (result != null) {
                    current.onSuccess(result);
                } else {
                    current.onError(code, msg);
                }
            }
        });
    }
}
