/*
 * Has a single callback that carries all three values of one tap together.
 */
package j7;

import com.sg.zenrilix.home.bean.EffectBean;

/**
 * Told when an effect of the home feed is tapped, with its section's title and data id.
 */
public interface OnEffectClickListener {
    void onEffectClick(String title, String dataId, EffectBean effect);
}
