/*
 * Sets up a ZoomCornerProgram and sends zoom and cornerRadius as floats to its
 * StereoViewerTransition object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.ZoomCornerProgram;
import glshaders.StereoViewerTransition;

public final class ZoomCornerTransition extends AbstractTransition {
    /**
     * The defaults are zoom 0.88 and cornerRadius 0.22.
     */
    public float zoom = 0.88f;
    public float cornerRadius = 0.22f;

    public ZoomCornerTransition() {
        super(ZoomCornerTransition.class.getSimpleName(), 53);
    }

    @Override
    public void applyUniforms() {
        ZoomCornerProgram shader = (ZoomCornerProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((StereoViewerTransition) shader.transition).setUniform1f("zoom", zoom);
        GLES20.glUseProgram(shader.programId);
        ((StereoViewerTransition) shader.transition).setUniform1f("corner_radius", cornerRadius);
    }

    @Override
    public void createProgram() {
        program = new ZoomCornerProgram();
    }
}
