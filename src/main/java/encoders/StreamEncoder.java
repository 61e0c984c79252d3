/*
 * Writes one value as text to the writer it is given.
 */
package encoders;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes a value to a character stream.
 */
public interface StreamEncoder {
    void encode(Object value, Writer writer) throws IOException;
}
