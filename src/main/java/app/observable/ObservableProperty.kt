/*
 * Stores one value for a property delegate: reads return it directly, while writes pass through
 * beforeChange, which may veto them, and then afterChange, which every subclass must implement.
 */
package app.observable

import app.reflect.KAccessible

abstract class ObservableProperty<R, T>(private var value: T) : PropertyDelegate<R, T> {

    override fun getValue(thisRef: R?, property: KAccessible): T = value

    override fun setValue(thisRef: R?, property: KAccessible, value: T) {
        val oldValue = this.value
        // A false return leaves the stored value unchanged and skips afterChange.
        if (!beforeChange(property, oldValue, value))
            return

        this.value = value
        afterChange(property, oldValue, value)
    }

    /**
     * Abstract: callback after change
     */
    abstract fun afterChange(property: KAccessible, oldValue: T?, newValue: T?)

    /**
     * Callback before change
     * @return should set the new value or not
     */
    open fun beforeChange(property: KAccessible, oldValue: T?, newValue: T?): Boolean = true

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
