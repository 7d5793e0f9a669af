/*
 * Fills the inherited transition field with a WaterDropTransition; each later call replaces the
 * stored instance.
 */
package gl.render;

import glshaders.WaterDropTransition;

/**
 * The program of AmplitudeSpeedTransition: each createTransition call stores a new WaterDropTransition.
 */
public final class AmplitudeSpeedProgram extends TransitionProgram{

    @Override
    public final void createTransition() {
        transition = new WaterDropTransition();
    }
}
