/*
 * Declares the two Glide setup hooks, one receiving the registry and one the builder.
 */
package app.glide2;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface GlideConfigModule {
  void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);

  void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);
}
