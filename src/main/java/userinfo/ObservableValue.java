/*
 * Single-value Observable whose setValue notifies every time, even for an unchanged value, because
 * setChanged precedes each notifyObservers.
 */
package userinfo;

import java.util.Observable;

public final class ObservableValue extends Observable {
    public Object value;

    /**
     * 设置值
     */
    public final void setValue(Object value) {
        this.value = value;
        setChanged();
        notifyObservers();
    }
}
