/*
 * Keeps up to four reusable FindState objects in a fixed array guarded by its own monitor, plus a
 * concurrent map from class to method list. obtain takes a pooled state or makes a new one.
 * recycle copies out the found methods, resets the state and parks it in the first empty slot.
 */
package app.dispatch5;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class FindStatePool {
	public static final FindState[] pool = new FindState[4];
	public static final ConcurrentHashMap<Class<?>, ArrayList<SubscriberMethod>> methodCache = new ConcurrentHashMap<>();
	
	public static ArrayList<SubscriberMethod> recycle(FindState findState) {
		// Copy before clearing, because the same list object goes to whoever obtains this state
		// next.
		ArrayList<SubscriberMethod> subscriberMethods = new ArrayList(findState.subscriberMethods);
		findState.subscriberMethods.clear();
		findState.anyMethodByEventType.clear();
		findState.subscriberClassByMethodKey.clear();
		findState.methodKeyBuilder.setLength(0);
		findState.subscriberClass = null;
		findState.skipSuperClasses = false;
		synchronized (pool) {
			// When all four slots are taken, the state is not stored and is left for garbage
			// collection.
			for (int i = 0; i < pool.length; i++) {
				if (pool[i] == null) {
					pool[i] = findState;
					break;
				}
			}
		}
		return subscriberMethods;
	}

	public static FindState obtain() {
		synchronized(pool) {
			for (int i = 0; i < pool.length; i++) {
				FindState state = pool[i];
				if (state != null) {
					pool[i] = null;
					return state;
				}
			}
		}
		return new FindState();
	}
}
