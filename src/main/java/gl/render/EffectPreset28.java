package gl.render;

import evbeRia.InvertedPageCurlTransition;

/**
 * Preset 28: each createTransition call stores a new InvertedPageCurlTransition.
 */
public final class EffectPreset28 extends TransitionProgram{
    @Override
    public final void createTransition() {
        transition = new InvertedPageCurlTransition();
    }
}
