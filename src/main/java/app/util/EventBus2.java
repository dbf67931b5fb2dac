/*
 * A class-keyed event bus on RxJava: observe lazily creates one PublishSubject per class and
 * returns it, and post feeds a value to that subject. A post made before any observe for its class
 * is dropped, and subscribers see only posts made after they subscribe.
 */
package app.util;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import rx.subjects.PublishSubject;

public class EventBus2 {
    public ArrayMap<Class<?>, PublishSubject> subjects
            = new ArrayMap<>();

    public EventBus2() {
    }

    public <T> void post(@NonNull Class<T> clazz, @NonNull T value){
        if(this.subjects.isEmpty()) {
            return;
        }

        for(Class<?> key : subjects.keySet()) {
            // Keys match by class name, not identity, and only the first match receives the value.
            if(key.getName().equals(clazz.getName())) {
                subjects.get(key).onNext(value);
                break;
            }
        }
    }

    public <T> rx.Observable<T> observe(Class<T> clazz){
        PublishSubject subject;
        if(subjects.containsKey(clazz)){
            subject = subjects.get(clazz);
        }else{
            subject = PublishSubject.create();
            subjects.put(clazz, subject);
        }
        return subject.subscribeOn(rx.schedulers.Schedulers.immediate());
    }
}
