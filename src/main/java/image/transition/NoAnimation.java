/*
 * Provides a Glide Transition that never animates, through one shared instance and one shared
 * factory whose build returns that instance whatever the data source or resource order.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * A {@link Transition} that never animates.
 *
 * @param <R> The type of the resource being shown.
 */
public class NoAnimation<R> implements Transition<R> {
  static final NoAnimation<?> INSTANCE = new NoAnimation<>();

  private static final TransitionFactory<?> FACTORY = new NoAnimationFactory<>();

  @SuppressWarnings({"cast", "unchecked"})
  public static <R> TransitionFactory<R> getFactory() {
    return (TransitionFactory<R>) FACTORY;
  }

  @Override
  public boolean transition(Object current, Transition.ViewAdapter adapter) {
    // Returning false leaves setting the resource to the caller, as Glide's Transition contract
    // defines.
    return false;
  }

  public static class NoAnimationFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      return (Transition<R>) NoAnimation.INSTANCE;
    }
  }
}
