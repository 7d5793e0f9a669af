/*
 * Links a gallery query's LoaderListener to the dispatcher that posts its results to the picker.
 */
package picker;

import loader.LoaderListener;

/**
 * The picker's listener for one gallery query.
 */
public class LoaderCallback implements LoaderListener {
    public CallbackDispatcher dispatcher;

    public LoaderCallback(CallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
