package kotlin.text;

// A text whose characters are iterated one by one (see u528).
public final class u529_2 {
   public final CharSequence Ϳ;

   public u529_2(CharSequence text) {
      // Kept as given, not copied.
      this.Ϳ = text;
   }
}
