package imageload;

/**
 * Builder of the controller that shows an image request in a drawee view (see
 * controller.ControllerBuilder, which does the work).
 */
public class ControllerBuilder extends controller.ControllerBuilder {
}
