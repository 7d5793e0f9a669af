package loader;

/**
 * Receiver of a gallery query's result; GalleryImageLoader hands results to its
 * picker.LoaderCallback.
 */
public interface LoaderListener {
}
