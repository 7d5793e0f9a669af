/*
 * Sets up a BounceProgram and drives its glshaders.BounceTransition object with three values: a
 * shadow colour, a shadow height and a bounce count. The program is bound before each setter.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.BounceProgram;

public final class BounceTransition extends AbstractTransition {
    /**
     * Becomes the alpha of shadow_colour; red, green and blue are always 0.
     */
    public float shadowAlpha = 0.6f;
    public float shadowHeight = 0.075f;
    public float bounces = 3.0f;

    public BounceTransition() {
        super(BounceTransition.class.getSimpleName(), 3);
    }

    @Override
    public void applyUniforms() {
        BounceProgram shader = (BounceProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((glshaders.BounceTransition) shader.transition).setUniform4f("shadow_colour", 0, 0, 0, shadowAlpha);
        GLES20.glUseProgram(shader.programId);
        ((glshaders.BounceTransition) shader.transition).setUniform1f("shadow_height", shadowHeight);
        GLES20.glUseProgram(shader.programId);
        ((glshaders.BounceTransition) shader.transition).setUniform1f("bounces", bounces);
    }

    @Override
    public void createProgram() {
        program = new BounceProgram();
    }
}
