package razerdp.util.animation;

// Animation configurations.
public abstract class PopupAnimationConfigs {
   /**
    * Scales in from (and out to) the centre.
    */
   public static final ScaleConfig ؠ = ScaleConfig.CENTER;
}
