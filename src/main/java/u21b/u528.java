package u21b;

// Receives each value of a stream.
public interface u528 {
   /**
    * Called for each value, on the thread that delivers it.
    */
   void accept(Object value);
}
