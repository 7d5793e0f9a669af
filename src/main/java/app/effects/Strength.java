/*
 * Configures a transition that draws with a CrossZoomProgram and sends a fixed "strength" of 0.4,
 * with no field to change it; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.CrossZoomProgram;
import glshaders.CrossZoomShader;

public final class Strength extends AbstractTransition {
    public Strength() {
        super(CrossZoomShader.class.getSimpleName(), 17);
    }

    @Override
    public void createProgram() {
        this.program = new CrossZoomProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((CrossZoomProgram) this.program).programId);
        ((CrossZoomShader) ((CrossZoomProgram) this.program).transition).setUniform1f("strength", .4f);
    }
}
