package app.image;

import com.facebook.common.internal.Supplier;

import controller.ControllerBuilder;

/** Where views get a fresh image controller builder from. */
public final class DraweeFactory {

    public static final Supplier<ControllerBuilder> builderSupplier = new Supplier<ControllerBuilder>() {
        @Override
        public ControllerBuilder get() {
            return new ControllerBuilder();
        }
    };

    private DraweeFactory() {
    }
}
