/*
 * Sets up a WavesProgram and sends three floats, amplitude, waves and colorSeparation, to its
 * RippleTransition object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.WavesProgram;
import glshaders.RippleTransition;

public final class WavesTransition extends AbstractTransition {
    /**
     * The defaults are amplitude 1, waves 30 and colorSeparation 0.3, with no range check.
     */
    public float amplitude = 1f;
    public float waves = 30f;
    public float colorSeparation = 0.3f;

    public WavesTransition() {
        super(WavesTransition.class.getSimpleName(), 7);
    }

    @Override
    public void applyUniforms() {
        WavesProgram shader = (WavesProgram) program;
        // The program is bound before each of the three setters.
        GLES20.glUseProgram(shader.programId);
        ((RippleTransition) shader.transition).setUniform1f("amplitude", amplitude);
        GLES20.glUseProgram(shader.programId);
        ((RippleTransition) shader.transition).setUniform1f("waves", waves);
        GLES20.glUseProgram(shader.programId);
        ((RippleTransition) shader.transition).setUniform1f("colorSeparation", colorSeparation);
    }

    @Override
    public void createProgram() {
        program = new WavesProgram();
    }
}
