package imageloader;

import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.regex.Pattern;

import app.media.Dispatcher;
import pipeline.PipelineHolder;

/**
 * The app's access to the image library (Fresco): the image pipeline (pause and resume loads while
 * a list flings, prefetch, cache checks), plus the checks that the login screens make on a phone
 * number and the reasons a view is not on screen that the viewability report gives.
 */
public final class PhoneValidator {
    private static final PhoneValidator sInstance = new PhoneValidator();
    /**
     * Digits only, after trimming: "+", inner spaces or dashes fail. For example " 0123456 "
     * passes (7 digits), "12345" fails (5).
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{6,15}$");
    /**
     * An optional leading "+" then 1 to 4 digits: "+12" and "1" pass, "+" and "12345" fail.
     */
    private static final Pattern PREFIX = Pattern.compile("^\\+?\\d{1,4}$");

    /** Builders of controllers for image requests (the same supplier under the names callers use). */
    public static final ControllerBuilderSupplier controllerBuilderFactory = new ControllerBuilderSupplier();
    /**
     * Aliases: every name points to the one supplier object.
     */
    public static final ControllerBuilderSupplier controllerBuilderSupplier = controllerBuilderFactory;
    public static final ControllerBuilderSupplier instance = controllerBuilderFactory;
    public static final ControllerBuilderSupplier INSTANCE = controllerBuilderFactory;
    /** Builders of controllers for image uris (and, by request, for image requests). */
    public static final ControllerSupplier supplier = new ControllerSupplier();
    public static final ControllerSupplier factory = supplier;

    /** Whether Fresco is set up (its pipeline has been reached), so its caches may be used. */
    public static volatile boolean enabled;

    private PipelineHolder pipelineHolder;

    /** The pipeline with the caches kept beside it (made on first use, once Fresco is set up). */
    public final Supplier<PipelineHolder> holderRef = () -> {
        // Locked on this, so two first calls on different threads make a single holder.
        synchronized (this) {
            if (pipelineHolder == null) {
                // Fresco.getImagePipeline throws while Fresco is not initialized, so enabled stays
                // false until this succeeds.
                pipelineHolder = new PipelineHolder(Fresco.getImagePipeline());
                enabled = true;
            }
            return pipelineHolder;
        }
    };

    private PhoneValidator() {
    }

    public static PhoneValidator getInstance() {
        return sInstance;
    }

    /** The same object, as the pipeline whose caches can be asked. */
    public static PhoneValidator getImagePipeline() {
        // Returns the same singleton as getInstance.
        return sInstance;
    }

    /** The pipeline's memory caches: decoded images first, encoded bytes second. */
    public static Dispatcher getDispatcher() {
        // ImagePipelineFactory.getInstance throws until Fresco is initialized; the caches are read
        // on each call.
        ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
        return new Dispatcher(factory.getBitmapMemoryCache(), factory.getEncodedMemoryCache());
    }

    /** Fresco's own pipeline. */
    public static PipelineHandle getPipeline() {
        // Each call builds a new handle around the current pipeline; none is kept.
        return PipelineHandle.get();
    }

    public static PipelineHandle getPipelineFactory() {
        return PipelineHandle.get();
    }

    public static PipelineHandle pipelineFactory() {
        return PipelineHandle.get();
    }

    // ------------------------------------------------------------------ loads

    public void pause() {
        Fresco.getImagePipeline().pause();
    }

    public void resume() {
        Fresco.getImagePipeline().resume();
    }

    public void pauseRequests() {
        pause();
    }

    public void resumeRequests() {
        resume();
    }

    public void pauseLoading() {
        pause();
    }

    public void resumeLoading() {
        resume();
    }

    /** A list started a fling: new loads wait until it stops. */
    public void onScrollStart() {
        // Pausing holds back the pipeline's work until resume. The alias methods above all map to
        // this pause and resume pair.
        pause();
    }

    public void onScrollStop() {
        resume();
    }

    /** Loads the picture into the disk cache ahead of its use. */
    public void prefetch(ImageRequest request) {
        // A null request is ignored rather than passed to Fresco.
        if (request != null) {
            Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        }
    }

    public boolean isInDiskCache(ImageRequest request) {
        // A null request gives false. The disk lookup runs synchronously and blocks the calling
        // thread.
        return request != null && Fresco.getImagePipeline().isInDiskCacheSync(request);
    }

    public boolean isInMemoryCache(ImageRequest request) {
        return request != null && Fresco.getImagePipeline().isInBitmapMemoryCache(request);
    }

    /**
     * Fetches the decoded image of the request, going no lower than the given level (the listener
     * and ui component id are not used).
     */
    public DecodedImageSource fetchDecodedImage(ImageRequest request, Object callerContext,
            imagerequest.ImageRequestLevel level, Object listener, String uiComponentId) {
        // level must not be null. The listener and uiComponentId are dropped here.
        return new DecodedImageSource(
                Fresco.getImagePipeline().fetchDecodedImage(request, callerContext, level.level));
    }

    // ------------------------------------------------------------------ phone numbers

    /** A phone number: 6 to 15 digits. */
    public static boolean isValidPhone(String phone) {
        // Trimmed before matching, so surrounding spaces are allowed; null or empty gives false.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    /** A country calling code: 1 to 4 digits, with or without "+". */
    public static boolean isValidPrefix(String prefix) {
        return !TextUtils.isEmpty(prefix) && PREFIX.matcher(prefix.trim()).matches();
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }

    // ------------------------------------------------------------------ viewability

    /** Why the view itself is not shown ("viewHidden", "viewAlphaZero"), or null when it is. */
    public static String getHiddenReason(View view) {
        // Checked before alpha: INVISIBLE and GONE both give "viewHidden".
        if (view.getVisibility() != View.VISIBLE) {
            return "viewHidden";
        }
        // Only an alpha of exactly zero counts; a view at alpha 0.01 counts as shown.
        if (view.getAlpha() == 0f) {
            return "viewAlphaZero";
        }
        return null;
    }

    /** Why the view is not on screen ("notAttached", or a reason of getHiddenReason), or null. */
    public static String getInvisibleReason(View view) {
        // Attachment is checked first: a detached view reports "notAttached" even when it is also
        // hidden. Only the view itself is checked, never its parents.
        if (!view.isAttachedToWindow()) {
            return "notAttached";
        }
        return getHiddenReason(view);
    }
}
