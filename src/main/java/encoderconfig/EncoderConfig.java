package encoderconfig;

import encoders.ObjectEncoder;

/**
 * A builder that object encoders are registered with, per type.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {
    <U> T registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder);
}
