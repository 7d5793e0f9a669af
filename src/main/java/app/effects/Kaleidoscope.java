/*
 * Configures a transition that draws with a RotateScaleFadeProgram and passes a center point, a
 * rotation count, a scale and a background color as uniforms. Paired fields are packed into vector
 * uniforms: centerX and centerY go into "center", and the four back fields go into "backColor".
 * createProgram must run before applyUniforms, which reads the program that createProgram assigns.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.RotateScaleFadeProgram;
import glshaders.RotateScaleFadeShader;

public final class Kaleidoscope extends AbstractTransition {
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float rotations = 1.0f;
    public float scale = 8.0f;
    /**
     * The four back fields are sent in the order R, G, B, A. By default each of the three color
     * parts is 0.15 and A is 1.0.
     */
    public float backR = 0.15f;
    public float backG = 0.15f;
    public float backB = 0.15f;
    public float backA = 1.0f;

    public Kaleidoscope() {
        super(Kaleidoscope.class.getSimpleName(), 49);
    }

    @Override
    public void createProgram() {
        this.program = new RotateScaleFadeProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((RotateScaleFadeProgram) this.program).programId);
        ((RotateScaleFadeShader) ((RotateScaleFadeProgram) this.program).transition).setUniform2f("center", centerX, centerY);
        GLES20.glUseProgram(((RotateScaleFadeProgram) this.program).programId);
        ((RotateScaleFadeShader) ((RotateScaleFadeProgram) this.program).transition).setUniform1f("rotations", rotations);
        GLES20.glUseProgram(((RotateScaleFadeProgram) this.program).programId);
        ((RotateScaleFadeShader) ((RotateScaleFadeProgram) this.program).transition).setUniform1f("scale", scale);
        GLES20.glUseProgram(((RotateScaleFadeProgram) this.program).programId);
        ((RotateScaleFadeShader) ((RotateScaleFadeProgram) this.program).transition).setUniform4f("backColor", backR, backG, backB, backA);
    }
}
