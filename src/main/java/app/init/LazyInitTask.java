/*
 * Starts the LoginPlatform singleton the first time the task runs. It reads the shared static
 * LoginPlatform.initialized flag, and only if it is false does it set the flag true and call
 * start, so later runs skip the start. Each access to LoginPlatform happens only while CrashGuard
 * does not mark that class, and throwables go to CrashGuard keyed by the class or by this task.
 */
package app.init;

import java.util.concurrent.atomic.AtomicBoolean;

import guard.CrashGuard;

/**
 * 首次运行时启动 LoginPlatform
 */
public final class LazyInitTask implements Runnable {
    public static final LazyInitTask INSTANCE = new LazyInitTask();

    @Override
    public final void run() {
        // 崩溃保护：已被标记的对象不再执行
        if (CrashGuard.isCrashing(this)) {
            return;
        }
        try {
            LoginPlatform loginPlatform = LoginPlatform.instance;
            AtomicBoolean initialized = null;
            if (!CrashGuard.isCrashing(LoginPlatform.class)) {
                try {
                    initialized = LoginPlatform.initialized;
                } catch (Throwable e) {
                    CrashGuard.handle(LoginPlatform.class, e);
                }
            }
            if (!initialized.get()) {
                AtomicBoolean flag = null;
                if (!CrashGuard.isCrashing(LoginPlatform.class)) {
                    try {
                        flag = LoginPlatform.initialized;
                    } catch (Throwable e) {
                        CrashGuard.handle(LoginPlatform.class, e);
                    }
                }
                // The flag is set before start is called, so it stays true even if start throws
                // and that failure is handed to CrashGuard.
                flag.set(true);
                if (!CrashGuard.isCrashing(LoginPlatform.class)) {
                    try {
                        loginPlatform.start();
                    } catch (Throwable e) {
                        CrashGuard.handle(LoginPlatform.class, e);
                    }
                }
            }
        } catch (Throwable e) {
            CrashGuard.handle(this, e);
        }
    }
}
