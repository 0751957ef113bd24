package razerdp.util.animation;

// Animation configurations.
public abstract class u52a {
   /**
    * Scales in from (and out to) the centre.
    */
   public static final ScaleConfig ؠ = ScaleConfig.CENTER;
}
