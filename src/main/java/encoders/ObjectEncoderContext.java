package encoders;

import java.io.IOException;

/**
 * Where an ObjectEncoder writes a value's fields, each under its descriptor's name.
 */
public interface ObjectEncoderContext {
    /**
     * Each method returns a context, so fields can be added in a chain.
     */
    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;

    ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException;

    ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException;
}
