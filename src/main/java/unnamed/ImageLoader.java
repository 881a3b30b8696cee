/*
 * Defines the single call that an image-loading backend must provide to carry out an ImageRequest.
 */
package unnamed;

public interface ImageLoader {

    void load(ImageRequest request);
}
