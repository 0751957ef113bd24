package vastmodel;

/**
 * The VAST model as the parser builds it: the parser fills in the document and sets mediaUrl, width and
 * height from the chosen media file. mediaUrl is the model's url.
 */
public class VastDocument extends VastModel {
    /**
     * Holds the same value as the inherited url once the parser has set both.
     */
    public String mediaUrl;
}
