/*
 * Listener told when a task begins and when it ends.
 */
package callback2;

public interface TaskListener {

    /**
     * 任务开始执行的回调
     */
    void onBegin();

    /**
     * 任务结束时的回调
     */
    void onEnd();
}
