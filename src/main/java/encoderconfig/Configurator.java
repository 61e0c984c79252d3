/*
 * One method that receives a config and registers encoders on it.
 */
package encoderconfig;

/**
 * Registers a set of encoders with a config.
 */
public interface Configurator {
    void configure(EncoderConfig<?> config);
}
