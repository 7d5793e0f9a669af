// Stand-in for SlideUp-Android (com.mancj.slideup.SlideUpBuilder, not served here): collects the
// settings of a SlideUp panel.
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideUpBuilder {
    final View sliderView;
    final List<SlideUp.Listener> listeners = new ArrayList<>();
    int startGravity = Gravity.BOTTOM;
    boolean loggingEnabled;
    boolean gesturesEnabled;
    int autoSlideDuration = 300;
    SlideUp.State startState = SlideUp.State.HIDDEN;

    public SlideUpBuilder(View sliderView) {
        this.sliderView = sliderView;
    }

    public SlideUpBuilder withListeners(List<SlideUp.Listener> listeners) {
        this.listeners.addAll(listeners);
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withAutoSlideDuration(int duration) {
        autoSlideDuration = duration;
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        startState = state;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
