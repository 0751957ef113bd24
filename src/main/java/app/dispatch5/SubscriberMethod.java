/*
 * Describes one subscriber method: the reflected method, its event type, thread mode, priority and
 * sticky flag. Equality compares a lazily built string of declaring class, method name and event
 * type. hashCode uses the Method's own hash.
 */
package app.dispatch5;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethod {
	public final Method method;
	public final ThreadMode threadMode;
	public final Class eventType;
	public final int priority;
	public final boolean sticky;
	
	/** Used for efficient comparison */
	public String methodString;
	
	public SubscriberMethod(Method method, Class eventType, ThreadMode threadMode, int priority, boolean sticky) {
		this.method = method;
		this.threadMode = threadMode;
		this.eventType = eventType;
		this.priority = priority;
		this.sticky = sticky;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (other instanceof SubscriberMethod) {
			// Both strings are built before comparing, since either object may not have built its
			// own yet.
			checkMethodString();
			SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
			otherSubscriberMethod.checkMethodString();
			return methodString.equals(otherSubscriberMethod.methodString);
		}
		return false;
	}

	/**
	 * Builds the string once, under this object's lock, for example com.a.Foo#onEvent(com.a.Msg.
	 * Later calls find it non-null and return at once.
	 */
	public final synchronized void checkMethodString() {
		if (methodString == null) {
			StringBuilder builder = new StringBuilder(64);
			builder.append(method.getDeclaringClass().getName());
			builder.append('#').append(method.getName());
			builder.append('(').append(eventType.getName());
			methodString = builder.toString();
		}
	}

	@Override
	public final int hashCode() {
		return method.hashCode();
	}
	
}
