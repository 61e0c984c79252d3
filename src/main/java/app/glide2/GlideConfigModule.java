package app.glide2;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Deprecated; new code should extend AbstractGlideConfigModule rather than implement this
 * interface.
 */
@Deprecated
public interface GlideConfigModule {
  void registerComponents(Context context, com.bumptech.glide.b_2 glide, Registry registry);

  void applyOptions(Context context, com.bumptech.glide.c_2 builder);
}
