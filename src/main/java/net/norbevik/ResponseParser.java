/*
 * Declares one method that parses an InputStream into an object and may throw IOException.
 */
package net.norbevik;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseParser {
    Object parse(InputStream inputStream) throws IOException;
}
