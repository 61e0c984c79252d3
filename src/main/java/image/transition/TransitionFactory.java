package image.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * Creates the transition to use for a loaded resource.
 */
public interface TransitionFactory<R> {
  /**
   * isFirstResource says whether this is the first resource loaded into the target.
   */
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
