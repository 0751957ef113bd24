/*
 * Callback that reports a finished task's success, its result and a reload flag.
 */
package callback2;

public interface TaskDoneCallback {
    void onTaskDone(boolean success, Object result, boolean reload);
}
