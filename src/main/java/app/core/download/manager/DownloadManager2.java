package app.core.download.manager;

import android.os.Handler;
import android.os.Looper;

import app.core.download.callback.DownloadCallback2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager2 {
    public static DownloadManager2 instance;

    public OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    public Handler handler = new Handler(Looper.getMainLooper());
    public Call call;

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public void resolveUrl(final String url, final DownloadCallback2 callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).head().build();
        } catch (RuntimeException e) {
            deliver(callback, null, "下载地址无效");
            return;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, null, "下载地址解析失败：" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String resolved = response.request().url().toString();
                boolean ok = response.isSuccessful();
                response.close();
                if (ok) {
                    deliver(callback, resolved, null);
                } else {
                    deliver(callback, null, "下载地址解析失败：" + response.code());
                }
            }
        });
    }

    public void deliver(final DownloadCallback2 callback, final String url, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (url != null) {
                    callback.onSuccess(url);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    public void release() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
