/*
 * Has a single apply callback; values arrive as a varargs array of slot settings.
 */
package options;

/**
 * Takes a tool's item selection (slot 0 the item, slot 1 the colour); -1 means none and -2 leaves
 * the slot unchanged.
 */
public interface OptionSelectListener {
    void apply(boolean refresh, int... values);
}
