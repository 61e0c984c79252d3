/*
 * add returns a context, so a series of field writes can be chained.
 */
package encoders;

import java.io.IOException;

/**
 * Where an ObjectEncoder writes the fields of the object it encodes.
 */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(String name, Object value) throws IOException;
}
