/*
 * A per-type encoder for single values, written through its context.
 */
package encoders;

import java.io.IOException;

/**
 * Writes a value of type T as one primitive value.
 */
public interface ValueEncoder<T> {
    void encode(T value, ValueEncoderContext ctx) throws IOException;
}
