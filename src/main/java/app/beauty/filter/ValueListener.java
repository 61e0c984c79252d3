package app.beauty.filter;

/**
 * Callback for a single float value, such as a slider position.
 */
public interface ValueListener {
    /**
     * 值改变时的回调
     *
     * @param value 值
     */
    void onValueChanged(float value);
}
