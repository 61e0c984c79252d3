/*
 * Holds three observable fields that a layout can bind to. Each starts as null until it is set, so
 * a binding reads null before the first value arrives.
 */
package item;

import androidx.databinding.ObservableField;

/**
 * The values an item-select row binds: its icon (titleField, an image address), its text (subtitleField) and
 * whether its second icon shows.
 */
public class ItemModel {
    public final ObservableField<String> titleField = new ObservableField<>();
    public final ObservableField<String> subtitleField = new ObservableField<>();
    public final ObservableField<Boolean> visibleField = new ObservableField<>();
}
