package app.core.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.net.api.ApiParams;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the attached view and its context, and the requests started for it,
 * which are dropped when the view detaches.
 */
public class BasePresenter<V> {
    protected V view;
    protected Context context;
    protected boolean loading;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
        if (view instanceof Activity) {
            context = (Activity) view;
        } else if (view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            context = ((Fragment) view).getActivity();
        } else if (view instanceof View) {
            context = ((View) view).getContext();
        } else {
            context = AppContext.getApplication();
        }
    }

    public void detachView() {
        detach();
    }

    public void detach() {
        subscriptions.clear();
        loading = false;
        view = null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    public Map<String, String> buildParams(String url) {
        return ApiParams.loginParams();
    }

    public static Map<String, String> getHeaders() {
        return new HashMap<>();
    }
}
