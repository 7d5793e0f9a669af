/*
 * Configures a transition that draws with a FadeColorProgram, setting a fixed "color" and a
 * tunable "colorPhase" uniform; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.FadeColorProgram;
import glshaders.FadeColorTransition;

public final class ColorPhase extends AbstractTransition {
    public float colorPhase = .4f;

    public ColorPhase() {
        super(ColorPhase.class.getSimpleName(), 27);
    }

    @Override
    public void createProgram() {
        this.program = new FadeColorProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((FadeColorProgram) this.program).programId);
        ((FadeColorTransition) ((FadeColorProgram) this.program).transition).setUniform3f("color", 0f, 0f, 0f);
        GLES20.glUseProgram(((FadeColorProgram) this.program).programId);
        ((FadeColorTransition) ((FadeColorProgram) this.program).transition).setUniform1f("colorPhase", colorPhase);
    }
}
