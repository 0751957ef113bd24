package kotlin.text;

// The groups of a regular-expression match, read through the match (Ϳ) that owns them.
public final class u52b_2 {
   public final Object Ϳ;

   public u52b_2(Object match) {
      this.Ϳ = match;
   }
}
