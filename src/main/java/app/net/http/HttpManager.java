/*
 * Sends HTTP requests through one shared OkHttp client in two styles. fetchJson queues a GET
 * asynchronously and converts the body with Gson into the type captured by a JsonCallback
 * subclass, or hands over the raw text when that type is String. It then posts the outcome to the
 * main thread. get and post instead block, build the query or form body from a map, and return
 * status code, body text and raw response together. Map entries with a null key or value are
 * skipped throughout.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {
    /**
     * Connect and write time out after 10 seconds, reads after 30; each instance builds its own
     * client and so its own connection pool.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private Gson gson;
    /**
     * Bound to the main looper, so every success or failure callback runs on the UI thread
     * whichever OkHttp worker finished the call.
     */
    private Handler handler;
    private static HttpManager instance;

    public synchronized static HttpManager getInstance() {
        if (null == instance) {
            instance = new HttpManager();
        }
        return instance;
    }

    public HttpManager() {
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs on OkHttp's dispatcher threads; a transport failure or any exception while reading or
     * converting the body ends in deliverError, and every response that arrives goes through the
     * same read and convert, whatever its status code.
     */
    private void enqueue(final JsonCallback callback, Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    // Identity check: a JsonCallback<String> gets the raw body, every other type
                    // goes through Gson, which returns null for an empty body, and that null then
                    // reaches onSuccess.
                    if (callback.type == String.class) {
                        deliverResult(callback, result);
                    } else {
                        Object obj = gson.fromJson(result, callback.type);
                        deliverResult(callback, obj);
                    }
                } catch (Exception e) {
                    deliverError(callback, e);
                }
            }
        });

    }

    private void requestUrl(String url, JsonCallback jsonCallback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        enqueue(jsonCallback, request);
    }

    private void deliverError(final JsonCallback callback, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null is checked only at delivery time, but enqueue already reads callback.type,
                // so a null callback fails earlier with an exception on the OkHttp thread.
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private void deliverResult(JsonCallback callback, Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public com.net.entry.Response post(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(parseUrl(url)).post(body.build());
        return execute(builder, headers);
    }

    /**
     * Each pair is URL-encoded and appended after any query already in the URL, e.g. a URL ending
     * in ?a=1 with {b: 2} becomes ?a=1&b=2.
     */
    public com.net.entry.Response get(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        HttpUrl.Builder urlBuilder = parseUrl(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        return execute(builder, headers);
    }

    /**
     * A null or unparseable URL becomes an IOException, so it surfaces through the same throws
     * clause as network failures.
     */
    private HttpUrl parseUrl(String url) throws IOException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("invalid url: " + url);
        }
        return httpUrl;
    }

    /**
     * header() replaces an earlier value of the same name rather than adding a second one. The
     * call blocks the calling thread, so on Android it cannot run on the main thread. The body is
     * read fully here, which consumes it; the raw response kept alongside no longer has a readable
     * body, and a missing body becomes an empty string.
     */
    private com.net.entry.Response execute(Request.Builder builder, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        Response response = client.newCall(builder.build()).execute();
        com.net.entry.Response result = new com.net.entry.Response();
        result.code = response.code();
        result.body = response.body() != null ? response.body().string() : "";
        result.response = response;
        return result;
    }

    public static void fetchJson(String url, JsonCallback callback) {
        HttpManager.getInstance().requestUrl(url, callback);
    }

    /**
     * T is captured at construction, which works only for a subclass naming a concrete type,
     * typically an anonymous new JsonCallback<User>() {}.
     */
    public static abstract class JsonCallback<T> {
        public Type type;

        protected JsonCallback() {
            type = resolveType(getClass());
        }

        /**
         * A raw subclass has a plain Class as generic superclass and is rejected. canonicalize
         * leaves a plain class as itself, so for JsonCallback<String> the result is String.class
         * and the identity check in enqueue matches.
         */
        public static Type resolveType(Class<?> subClass) {
            Type superClass = subClass.getGenericSuperclass();
            if (superClass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            return $Gson$Types.canonicalize(((ParameterizedType) superClass)
                    .getActualTypeArguments()[0]);
        }

        public abstract void onSuccess(T t);

        public abstract void onFailure(Exception e);
    }

}
