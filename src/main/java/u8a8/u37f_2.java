package u8a8;

import u8ab.u52c_2;

// Supplies new drawee controller builders.
public final class u37f_2 {
   public static final u37f_2 Ϳ = new u37f_2();

   public final u52c_2 Ԭ() {
      // A fresh builder each call, so settings do not carry over between controllers.
      return new u52c_2();
   }
}
