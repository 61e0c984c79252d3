package app.glide2;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Base module whose component registration does nothing unless overridden.
 */
public abstract class AbstractGlideConfigModule {
  /**
   * Empty default, so subclasses only override registration when they add components.
   */
  public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {}
}
