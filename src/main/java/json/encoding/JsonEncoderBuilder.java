/*
 * Collects per-class encoders in two registries, object encoders and value encoders, and turns
 * them into a StreamEncoder that writes JSON to a Writer. String, Boolean and Date value encoders
 * are registered on construction. Registering a class in one registry removes it from the other,
 * so each class has at most one encoder. Each encode call builds a fresh JsonObjectEncoder from
 * the current maps, the fallback and the null-handling flag, adds the root value and closes it.
 */
package json.encoding;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.StreamEncoder;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;
import encoderconfig.Configurator;
import encoderconfig.EncoderConfig;

public final class JsonEncoderBuilder implements EncoderConfig<JsonEncoderBuilder> {
    /**
     * Fallback for classes with no registered encoder; it fails with an EncodingException naming
     * the class.
     */
    private static final ObjectEncoder<Object> defaultEncoder = (Object obj, ObjectEncoderContext ctx) -> {
        throwNoEncoderFound(obj, ctx);
    };

    private static final ValueEncoder<String> stringEncoder = (String str, ValueEncoderContext ctx) -> encodeString(str, ctx);

    private static final ValueEncoder<Boolean> booleanEncoder = (Boolean bool, ValueEncoderContext ctx) -> encodeBoolean(bool, ctx);

    private static final DateEncoder dateEncoder = new DateEncoder();

    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();

    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

    private ObjectEncoder<Object> fallbackEncoder = defaultEncoder;
    private boolean ignoreNullValues = false;

    /**
     * Because these go through registerValueEncoder, a later registerEncoder call for String,
     * Boolean or Date replaces the built-in one.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    private static void throwNoEncoderFound(Object obj, ObjectEncoderContext ctx) throws IOException {
        throw new EncodingException("Couldn't find encoder for type "
                + obj.getClass().getCanonicalName());
    }

    @Override
    public <T> JsonEncoderBuilder registerEncoder(
            Class<T> type, ObjectEncoder<? super T> encoder) {
        objectEncoders.put(type, encoder);
        // Removing the value-encoder entry keeps one class from having both kinds, so the last
        // registration wins.
        valueEncoders.remove(type);
        return this;
    }

    public <T> JsonEncoderBuilder registerValueEncoder(
            Class<T> type, ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    private static void encodeString(String str, ValueEncoderContext ctx) throws IOException {
        ctx.addString(str);
    }

    private static void encodeBoolean(Boolean bool, ValueEncoderContext ctx) throws IOException {
        ctx.addBoolean(bool.booleanValue());
    }

    public StreamEncoder build() {
        return new StreamEncoder() {
            @Override
            public void encode(Object value, Writer writer) throws IOException {
                // A new JsonObjectEncoder per call carries no state between encode calls. The
                // builder fields are read at call time, so a later setIgnoreNullValues also
                // affects encoders already built.
                JsonObjectEncoder objectEncoder =
                        new JsonObjectEncoder(
                                writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                objectEncoder.add(value, false);
                objectEncoder.close();
            }
        };
    }

    /**
     * Lets a Configurator register its encoders on this builder, then returns the builder for
     * chaining.
     */
    public JsonEncoderBuilder configure(Configurator c) {
        c.configure(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    private static final class DateEncoder implements ValueEncoder<Date> {
        /**
         * Shared static SimpleDateFormat; that class is not thread-safe, so each use synchronizes
         * on it.
         */
        private static final DateFormat dateFormatter;

        static {
            // A fixed pattern with a literal Z suffix, pinned to UTC and the US locale, so the
            // output does not vary with device settings.
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, ValueEncoderContext ctx) throws IOException {
            String formatted;
            synchronized (dateFormatter) {
                formatted = dateFormatter.format(date);
            }
            ctx.addString(formatted);
        }
    }
}
