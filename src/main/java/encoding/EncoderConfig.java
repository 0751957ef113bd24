package encoding;

/**
 * Where a transport sends its events: the endpoint and the key sent with them.
 */
public final class EncoderConfig {
    public final String endpoint;
    public final String apiKey;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public EncoderConfig(String endpoint, String apiKey) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }
}
