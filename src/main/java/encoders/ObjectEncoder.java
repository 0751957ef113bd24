package encoders;

import java.io.IOException;

/**
 * Writes the fields of a value to an ObjectEncoderContext.
 */
public interface ObjectEncoder {
    /**
     * The context is where the fields go; write failures surface as IOException.
     */
    void encode(Object value, Object context) throws IOException;
}
