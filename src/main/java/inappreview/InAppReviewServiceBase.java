/*
 * Joins the binder stub with the service interface and defines a VERSION constant of 0.
 */
package inappreview;

public abstract class InAppReviewServiceBase extends InAppReviewStub implements InAppReviewService {
    public static final int VERSION;

    static {
        VERSION = 0;
    }
}
