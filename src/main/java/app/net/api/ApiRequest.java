/*
 * Concrete client whose target URL is a public field set by sendPostTo or sendGetTo just before
 * the async call. The Observable reads that field only when it runs post or get, so an instance
 * should not be given another URL before its earlier request has run.
 */
package app.net.api;

import android.content.Context;

import com.net.entry.ResultInfo;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class ApiRequest<T> extends ApiClient<T> {
    public String url;
    /**
     * Returns a raw type, so callers get no compile-time check on T.
     */
    public static ApiRequest create(Context context) {
        return new ApiRequest(context);
    }
    public ApiRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return url;
    }


    public Observable<ResultInfo<T>> sendPost(String url, Type type, Map<String, String> params)
    {
        return sendPostTo(url,type,params,null);
    }

    public Observable<ResultInfo<T>> sendGet(String url, Type type, Map params)
    {
        return sendGetTo(url,type,params,null);
    }

    public Observable<ResultInfo<T>> sendPostTo(String url, Type type, Map<String, String> params,Map<String, String> headres)
    {
        this.url=url;
        return super.postAsync(type,params,headres);
    }

    public Observable<ResultInfo<T>> sendGetTo(String url, Type type, Map<String, String> params,Map<String, String> headres)
    {
        this.url=url;
        return super.getAsync(type,params,headres);
    }


}
