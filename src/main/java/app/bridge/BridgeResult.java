package app.bridge;

import shareexec.ShareExecutor;

/**
 * A call a web page made through the JS bridge: the method it names and where its answer goes.
 */
public class BridgeResult {

    public String methodName;
    public ShareExecutor callback;

    @Override
    public String toString() {
        // Prints only the method name; the callback is left out.
        return "BridgeResult{methodName=" + methodName + "}";
    }
}
