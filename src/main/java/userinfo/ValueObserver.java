/*
 * Observer base that reacts only to ObservableValue sources. It hands subclasses the stored value
 * rather than the notify argument.
 */
package userinfo;

import java.util.Observable;
import java.util.Observer;

public abstract class ValueObserver implements Observer {
    @Override
    public final void update(Observable o, Object arg) {
        if (o instanceof ObservableValue) {
            try {
                // A ClassCastException thrown in onValueChanged is caught and dropped, so a
                // wrong-typed value is ignored.
                onValueChanged(((ObservableValue) o).value);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * 值变动时回调该方法
     */
    public abstract void onValueChanged(Object value);
}
