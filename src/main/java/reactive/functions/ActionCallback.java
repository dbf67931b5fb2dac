/*
 * Gives RxJava's Action1 a name in this package, adding no methods.
 */
package reactive.functions;

import rx.functions.Action1;

public interface ActionCallback<T> extends Action1<T> {
}
