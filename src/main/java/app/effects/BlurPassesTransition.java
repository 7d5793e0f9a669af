package app.effects;

import android.opengl.GLES20;
import gl.render.BlurPassesProgram;
import gl.uniforms.BlurPassesUniforms;

public final class BlurPassesTransition extends AbstractTransition {

    public float intensity = 0.1f;
    /**
     * passes is an int and goes through setInt. intensity is a float.
     */
    public int passes = 6;

    public BlurPassesTransition() {
        super(BlurPassesTransition.class.getSimpleName(), 36);
    }

    @Override
    public void applyUniforms() {
        BlurPassesProgram shader = (BlurPassesProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((BlurPassesUniforms) shader.uniforms).setFloat("intensity", intensity);
        GLES20.glUseProgram(shader.programId);
        ((BlurPassesUniforms) shader.uniforms).setInt(passes, "passes");
    }

    @Override
    public void createProgram() {
        program = new BlurPassesProgram();
    }
}
