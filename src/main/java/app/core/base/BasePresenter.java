/*
 * Presenters attach a view, get a context chosen from it, and share a loading flag. Every request
 * is held in one CompositeSubscription, so that detach can drop them all. context is null until
 * attachView runs, and request passes it to ApiRequest.
 */
package app.core.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.net.entry.ResultInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.core.AppContext;
import app.net.api.ApiParams;
import app.net.api.ApiRequest;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the attached view and its context, and the requests started for it,
 * which are dropped when the view detaches.
 */
public class BasePresenter<V> {
    protected V view;
    protected Context context;
    /**
     * Busy flag that subclasses set before a tracked request; request clears it when the answer
     * arrives, and detach clears it as well.
     */
    protected boolean loading;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Chooses the context in this order: an Activity itself, a Fragment's activity, a View's
     * context, otherwise the application. A Fragment not yet attached to an activity therefore
     * gets the application context.
     */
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
        // clear unsubscribes every pending request but leaves the container usable for requests
        // made after a later attach, unlike unsubscribe.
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

    /**
     * Sends a GET to url. On the main thread, clears loading when tracked, then hands the answer
     * (null when the request failed) to callback while a view is attached.
     */
    protected <T> void request(String url, Type type, Map<String, String> params, final boolean tracked,
                               final Callback<T> callback) {
        ApiRequest<T> request = ApiRequest.create(context);
        addSubscription(request.sendGetTo(url, type, params, getHeaders())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override
                    public void onNext(ResultInfo<T> result) {
                        answer(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are delivered as a null result, so callbacks must handle null.
                        answer(null);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    private void answer(ResultInfo<T> result) {
                        // Untracked requests leave loading alone, so they cannot end another
                        // request's busy state.
                        if (tracked) {
                            loading = false;
                        }
                        // No callback runs once the view is gone, so callbacks may use view
                        // without a null check.
                        if (view != null) {
                            callback.onResult(result);
                        }
                    }
                }));
    }

    /**
     * Every request gets ApiParams.loginParams(), whatever the url.
     */
    public Map<String, String> buildParams(String url) {
        return ApiParams.loginParams();
    }

    /**
     * A new empty map is returned on each call, so a caller can add headers without affecting
     * other callers.
     */
    public static Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    protected interface Callback<T> {
        void onResult(ResultInfo<T> result);
    }
}
