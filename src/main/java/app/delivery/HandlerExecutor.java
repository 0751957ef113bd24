/*
 * Executor that runs each command later on the thread of the given Handler, in posting order.
 */
package app.delivery;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
 public final Handler handler;

 public HandlerExecutor(Handler handler2) {
  this.handler = handler2;
 }

 @Override
 public final void execute(Runnable command) {
  this.handler.post(command);
 }
}
