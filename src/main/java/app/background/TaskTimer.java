/*
 * Records one scheduled task: its action name, its start time and the PendingIntent that starts
 * it. Equality and hashing use only taskAction and startTime, so two timers with different intents
 * but the same action and start compare equal. The intent is transient and left out of serialized
 * form.
 */
package app.background;

import android.app.PendingIntent;

public final class TaskTimer {
        public final String taskAction;
        public long startTime;
        transient public PendingIntent startPendingIntent;

        public TaskTimer(String taskAction) {
            this.taskAction = taskAction;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TaskTimer)) return false;
            final TaskTimer other = (TaskTimer) o;

            // The primitive start time is compared before the action string.
            if (this.startTime != other.startTime) return false;
            final Object this$taskAction = this.taskAction;
            final Object other$taskAction = other.taskAction;
            if (this$taskAction == null ? other$taskAction != null
                    : !this$taskAction.equals(other$taskAction))
                return false;

            return true;
        }

        @Override
        public final int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final long $startTime = this.startTime;
            // Folds the 64-bit start time into 32 bits by XOR of its high and low halves; for
            // example 0x1_00000002 gives 1 ^ 2 = 3 before mixing.
            result = result * PRIME + (int) ($startTime >>> 32 ^ $startTime);
            final Object $taskAction = this.taskAction;
            result =
                    result * PRIME + ($taskAction == null ? 43 : $taskAction.hashCode());
            return result;
        }

        @Override
        public final String toString() {
            // The label names an outer manager class, so log lines read as its nested type.
            return "BackgroundServiceManager.TaskTimer(taskAction="
                    + taskAction
                    + ", startTime="
                    + startTime
                    + ", startPendingIntent="
                    + startPendingIntent
                    + ")";
        }
    }
