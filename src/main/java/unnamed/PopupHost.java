package unnamed;

/**
 * The redirect view whose popup windows are tracked.
 */
public final class PopupHost {
    /**
     * Set at construction, so the host always refers to the same view.
     */
    public final OfferRedirectView view;

    public PopupHost(OfferRedirectView view) {
        this.view = view;
    }
}
