/*
 * Image data source whose failure is set from outside through ՠ, which forwards to the base
 * class's setFailure.
 */
package com.facebook.datasource;

import java.util.Map;

// A data source whose result or failure is set from outside.
public final class FailableDataSource
    extends AbstractDataSource<Object>
    implements ImageDataSource {

   /**
    * Ends the source with the failure (and optional extras); false if it had already ended.
    */
   public final boolean ՠ(Throwable failure, Map<String, Object> extras) {
      return super.setFailure(failure, extras);
   }
}
