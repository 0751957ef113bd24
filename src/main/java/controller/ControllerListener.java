package controller;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Listener of an image's load events (Fresco's ControllerListener).
 */
public interface ControllerListener extends com.facebook.drawee.controller.ControllerListener<ImageInfo> {
}
