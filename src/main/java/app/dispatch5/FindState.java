/*
 * Holds scratch state for one scan of a subscriber class hierarchy: the methods collected,
 * per-event-type entries, and a map from method keys to the class that declares them. checkAdd
 * decides whether a method found during the scan should count. Classes lower in the hierarchy keep
 * a key over their superclasses.
 */
package app.dispatch5;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class FindState {
	public final ArrayList subscriberMethods = new ArrayList();
	public final HashMap<Class, Object> anyMethodByEventType = new HashMap();
	public final HashMap<String, Class> subscriberClassByMethodKey = new HashMap();
	public final StringBuilder methodKeyBuilder = new StringBuilder(128);
	public Class subscriberClass;
	public boolean skipSuperClasses;
	
	public final boolean checkAdd(Method method, Class eventType) {
		StringBuilder builder = methodKeyBuilder;
		builder.setLength(0);
		// The key joins the method name and the event type name, as onEvent>com.a.Msg, so
		// overloads for different event types stay separate. The builder is reused to avoid
		// allocating a new one for each method.
		String methodKey = builder.append(method.getName()).append('>').append(eventType.getName()).toString();

		Class methodClass = method.getDeclaringClass();
		HashMap<String, Class> subscriberClassByMethodKey = this.subscriberClassByMethodKey;
		// put returns the class that held the key before. That class is compared with the new
		// declaring class before the put is kept.
		Class methodClassOld = subscriberClassByMethodKey.put(methodKey, methodClass);
		if (methodClassOld == null || methodClassOld.isAssignableFrom(methodClass)) {
			// Only add if not already found in a sub class
			return true;
		} else {
			// Revert the put, old class is further down the class hierarchy
			subscriberClassByMethodKey.put(methodKey, methodClassOld);
			return false;
		}
	}
}
