/*
 * Configures a transition that draws with a DreamyZoomProgram and passes the "rotation" and
 * "scale" floats from the public fields; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DreamyZoomProgram;
import glshaders.DreamyZoomShader;

public final class Rotation extends AbstractTransition {
    /**
     * The defaults are 6 for rotation and 1.2 for scale, and both are sent as they are.
     */
    public float rotation = 6f;
    public float scale = 1.2f;

    public Rotation() {
        super(Rotation.class.getSimpleName(), 25);
    }

    @Override
    public void createProgram() {
        this.program = new DreamyZoomProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((DreamyZoomProgram) this.program).programId);
        ((DreamyZoomShader) ((DreamyZoomProgram) this.program).transition).setUniform1f("rotation", rotation);
        GLES20.glUseProgram(((DreamyZoomProgram) this.program).programId);
        ((DreamyZoomShader) ((DreamyZoomProgram) this.program).transition).setUniform1f("scale", scale);
    }
}
