// Stand-in for AndroidVideoCache (com.danikula.videocache): ProxyCacheException.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) { super(message); }
    public ProxyCacheException(String message, Throwable cause) { super(message, cause); }
    public ProxyCacheException(Throwable cause) { super(cause); }
}
