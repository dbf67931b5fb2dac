/*
 * Shares a web link to WeChat through the WeChat Open SDK. On first use, shareWebpage creates and
 * registers the IWXAPI with the app id from that call. It then builds a webpage message with a
 * thumbnail made from the launcher icon and sends it to the given scene. bitmapToBytes turns the
 * thumbnail into PNG bytes, and buildTransaction makes the request tag.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.adjust.prosperous.approximation.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Description : 微信SDK辅助类
 */
public class WeChatShare {
    public static WeChatShare instance = null;

    public static WeChatShare getInstance() {
        if (instance == null) {
            synchronized (WeChatShare.class) {
                instance = new WeChatShare();
            }
        }

        return instance;
    }

    /**
     * Created by the first shareWebpage call and reused afterwards, so later calls keep the app id
     * registered then, even if they pass another one.
     */
    public IWXAPI api;

    /**
     * 微信分享网页
     */
    public void shareWebpage(Context context, String url, String title, String description, int scene, String appId) {
        if (context == null) {
            return;
        }

        // url, title and description must all be non-empty; otherwise a toast is shown and nothing
        // is sent.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
            ToastUtils.show("分享内容为空");
            return;
        }

        // 创建IWXAPI
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, false);
            api.registerApp(appId);
        }

        // 分享的路径
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 创建一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        // Scales the launcher icon to 120 by 120 pixels for the thumbnail; if decoding fails,
        // thumb stays null and thumbData is set to null.
        if (thumb != null) thumb = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        msg.thumbData = bitmapToBytes(thumb, true);

        // 创建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction唯一标识
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Bitmap转换为Bytes
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, so the bytes are already captured; callers must not
        // use the bitmap again when needRecycle is true.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 构造一个唯一标识
     */
    public final String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type, so "webpage" becomes "webpage"
        // followed by the digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
