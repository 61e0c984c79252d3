/*
 * Back-press hook; AvatarCreateFragment always returns true from it.
 */
package app.aifragment;

public interface BackPressHandler {
    boolean onBackPressed();
}
