/*
 * Carries either a loaded result or an error, set by the matching constructor, and when run
 * forwards it to the picker.
 */
package picker;

/**
 * Hands a gallery result to the picker; posted on the dispatcher's main-thread handler.
 */
public class ResultRunnable implements Runnable {
    public CallbackDispatcher dispatcher;
    public ImagesLoaded imagesLoaded;
    public ErrorResult errorResult;

    public ResultRunnable(CallbackDispatcher dispatcher, ImagesLoaded imagesLoaded) {
        this.dispatcher = dispatcher;
        this.imagesLoaded = imagesLoaded;
    }

    public ResultRunnable(CallbackDispatcher dispatcher, ErrorResult errorResult) {
        this.dispatcher = dispatcher;
        this.errorResult = errorResult;
    }

    @Override
    public void run() {
        // A finishing picker is skipped, so no result reaches a screen that is closing.
        if (dispatcher.picker.isFinishing()) {
            return;
        }
        // The image constructor leaves errorResult null and the error constructor leaves
        // imagesLoaded null, so exactly one branch has data.
        if (imagesLoaded != null) {
            dispatcher.picker.showImages(imagesLoaded.images, imagesLoaded.albums);
        } else {
            dispatcher.picker.showError(errorResult.error);
        }
    }
}
