/*
 * Sets up a BgColorProgram and sends bgcolor as black with a variable alpha, defaulting to 1.0.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.BgColorProgram;
import glshaders.CircleCropTransition;

public final class BgColorTransition extends AbstractTransition {
    public float alpha = 1.0f;

    public BgColorTransition() {
        super(BgColorTransition.class.getSimpleName(), 10);
    }

    @Override
    public void applyUniforms() {
        BgColorProgram shader = (BgColorProgram) program;
        // Red, green and blue are fixed at 0, so only the alpha field changes what the
        // CircleCropTransition receives.
        GLES20.glUseProgram(shader.programId);
        ((CircleCropTransition) shader.transition).setUniform4f("bgcolor", 0, 0, 0, alpha);
    }

    @Override
    public void createProgram() {
        program = new BgColorProgram();
    }
}
