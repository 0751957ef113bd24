/*
 * Mutable set of gesture fields with no behavior beyond hasCount.
 */
package app.gesture;

import android.graphics.PointF;

public final class GestureState {
    
    public boolean enabled;
    public int mode;
    public int depth;
    public float scale;
    public PointF anchor;
    
    public int offset;
    public int limit;
    
    public int index;
    public int count;
    
    public int layer;
    public float rotation;
    public float speed;
    public float alpha;
     
     /**
      * Zero and negative counts both read as no count.
      */
     public final boolean hasCount() {
         return count > 0;
     }
}
