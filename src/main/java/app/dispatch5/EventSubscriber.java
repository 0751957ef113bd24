/*
 * Runtime-retained annotation, readable through reflection, carrying a subscriber's thread mode,
 * priority and sticky flag, which default to POSTING, 0 and false.
 */
package app.dispatch5;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventSubscriber {

    ThreadMode threadMode() default ThreadMode.POSTING;

    int priority() default 0;

    boolean sticky() default false;
}
