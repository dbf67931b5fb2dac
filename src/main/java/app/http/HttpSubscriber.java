package app.http;

import rx.Subscriber;

/**
 * Subscriber for one API request; callers give onNext, onError and onCompleted.
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {
}
