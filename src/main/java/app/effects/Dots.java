/*
 * Configures a transition that draws with a PolkaDotsCurtainProgram, setting a tunable "dots"
 * float and a fixed "center"; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PolkaDotsCurtainProgram;
import glshaders.PolkaDotsCurtainShader;

public final class Dots extends AbstractTransition {
    public float dots = 20f;

    public Dots() {
        super(Dots.class.getSimpleName(), 45);
    }

    @Override
    public void createProgram() {
        this.program = new PolkaDotsCurtainProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((PolkaDotsCurtainProgram) this.program).programId);
        ((PolkaDotsCurtainShader) ((PolkaDotsCurtainProgram) this.program).transition).setUniform1f("dots", dots);
        // The center is always sent as (0, 0); no field can move it.
        GLES20.glUseProgram(((PolkaDotsCurtainProgram) this.program).programId);
        ((PolkaDotsCurtainShader) ((PolkaDotsCurtainProgram) this.program).transition).setUniform2f("center", 0f, 0f);
    }
}
