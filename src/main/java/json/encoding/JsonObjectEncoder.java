/*
 * Writes a value tree as JSON to a JsonWriter that wraps the given Writer. add(Object, boolean)
 * handles each kind of value: it writes nulls, numbers, collections, arrays and maps itself, and
 * passes every other value to the encoder registered for its class. The class is both encoder
 * contexts, so an encoder writes fields with add(name, value) and scalars with addString or
 * addBoolean, and both recurse into the same writer. No branch writes strings or booleans
 * directly, so they are looked up in the encoder maps too.
 */
package json.encoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

/**
 * Writes one value as JSON, through the encoders registered for its type.
 */
final class JsonObjectEncoder implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter json;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * Used for any class with no entry in either map, so every object that is not a collection or
     * map still gets written.
     */
    private final ObjectEncoder<Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    JsonObjectEncoder(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
                      Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
                      boolean ignoreNullValues) {
        this.json = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public ObjectEncoderContext add(String name, Object value) throws IOException {
        // The name is skipped as well, so the key is left out entirely rather than written as
        // null. Map entries also pass through here, so null map values are dropped the same way.
        if (value == null && ignoreNullValues) return this;
        json.name(name);
        add(value, false);
        return this;
    }

    @Override
    public ValueEncoderContext addString(String value) throws IOException {
        json.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext addBoolean(boolean value) throws IOException {
        json.value(value);
        return this;
    }

    /** Writes the value; an inline object's fields go into the object being written. */
    @SuppressWarnings("unchecked")
    JsonObjectEncoder add(Object value, boolean inline) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Collection || value.getClass().isArray()) {
            json.beginArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) add(item, false);
            } else {
                // Reflection covers primitive arrays: Array.get boxes each element, so an int[]{1,
                // 2} reaches the Number branch and is written as [1,2].
                for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                    add(java.lang.reflect.Array.get(value, i), false);
                }
            }
            json.endArray();
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys go through String.valueOf, so the key 7 becomes "7" and a null key becomes
                // "null".
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            json.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            ((ValueEncoder<Object>) valueEncoders.get(value.getClass())).encode(value, this);
        } else {
            // The lookup uses the exact runtime class, so a subclass without its own entry goes to
            // fallbackEncoder even when its parent class is registered.
            ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) objectEncoders.get(value.getClass());
            if (encoder == null) encoder = fallbackEncoder;
            if (!inline) json.beginObject();
            encoder.encode(value, this);
            if (!inline) json.endObject();
        }
        return this;
    }

    void close() throws IOException {
        // Flushes buffered output to the Writer but does not close it, so the caller still owns
        // the Writer.
        json.flush();
    }
}
