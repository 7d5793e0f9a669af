/*
 * Configures a transition that draws with a SimpleZoomProgram and sends zoomQuickness as the float
 * uniform "zoom_quickness", which is 0.8 by default; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.SimpleZoomProgram;
import glshaders.SimpleZoomTransition;

public final class Zoom extends AbstractTransition {
    /**
     * The field name is camel case, while the uniform it feeds is named "zoom_quickness".
     */
    public float zoomQuickness = .8f;

    public Zoom() {
        super(Zoom.class.getSimpleName(), 50);
    }

    @Override
    public void createProgram() {
        this.program = new SimpleZoomProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((SimpleZoomProgram) this.program).programId);
        ((SimpleZoomTransition) ((SimpleZoomProgram) this.program).transition).setUniform1f("zoom_quickness", zoomQuickness);
    }
}
