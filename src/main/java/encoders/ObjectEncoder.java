/*
 * A per-type encoder that writes fields through the context it is given.
 */
package encoders;

import java.io.IOException;

/**
 * Writes an object of type T as a structure of named fields.
 */
public interface ObjectEncoder<T> {
    void encode(T obj, ObjectEncoderContext ctx) throws IOException;
}
