/*
 * Encodes an identifier record as one "identifier" field, casting the value to AndroidIdentifier
 * and the context to ObjectEncoderContext; the shared INSTANCE holds no state.
 */
package app.ads2;

import java.io.IOException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

public final class IdentifierEncoder implements ObjectEncoder {

  public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();

  public static final FieldDescriptor IDENTIFIER_KEY = FieldDescriptor.of("identifier");

  @Override
  public final void encode(Object obj, Object o) throws IOException {
    IdentifierInfo identifierInfo = (IdentifierInfo) obj;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) o;
    AndroidIdentifier androidIdentifier = (AndroidIdentifier) identifierInfo;
    objectEncoderContext.add(IDENTIFIER_KEY, androidIdentifier.identifier);
  }
}
