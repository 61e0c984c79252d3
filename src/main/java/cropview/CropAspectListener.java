/*
 * A callback interface with one method that receives the new ratio.
 */
package cropview;

/**
 * Hears the crop image view's aspect ratio change.
 */
public interface CropAspectListener {
    void onCropAspectRatioChanged(float ratio);
}
