package vastmodel;

import java.io.Serializable;
import java.math.BigInteger;

/** One MediaFile of a VAST Linear creative: its MIME type, URL and pixel size. */
public class MediaFile implements Serializable {
    public String type;
    public String url;
    /**
     * width, height and bitrate are null when the attribute is missing or not an integer.
     */
    public BigInteger width;
    public BigInteger height;
    public BigInteger bitrate;
    public String delivery;
}
