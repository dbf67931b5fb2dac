/*
 * Broadcasts a message to registered observers; setChanged must come before notifyObservers, which
 * otherwise notifies nobody.
 */
package app.notify;

import java.util.Observable;

public class CpaMessageNotifier extends Observable {


    /**
     * 通知所有观察者
     *
     */
    public void publish(Object msg){
        setChanged();
        notifyObservers(msg);
    }

    public void notifyChanged(Object msg) {
        publish(msg);
    }
}
