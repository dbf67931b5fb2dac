/*
 * Background thread that probes ApiEndpoints.checkUrl with a short GET and passes the reply to
 * HostCheckCallback, which reads configManager and callback from this object. If building or
 * queuing the request throws, it calls switchGameHost directly.
 */
package app.update;

import app.api.ApiEndpoints;
import app.callback.ResultCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HostCheckThread extends Thread {
    public final ConfigManager configManager;
    public final ResultCallback callback;

    public HostCheckThread(ConfigManager configManager, ResultCallback callback) {
        this.configManager = configManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        try {
            // With three-second limits, an unresponsive host reaches onFailure, and so a host
            // switch, within seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS);        //设置读取超时时间;

            OkHttpClient client = builder.build();
            Request.Builder request = new Request.Builder();
            request.url(ApiEndpoints.checkUrl);
            request.get();

            // enqueue returns at once; the reply arrives later on an OkHttp thread.
            client.newCall(request.build()).enqueue(new HostCheckCallback(this));

        } catch (RuntimeException e) {
            e.printStackTrace();

            configManager.
                    switchGameHost(callback);
        }
    }
}
