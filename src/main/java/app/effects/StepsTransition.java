package app.effects;

import android.opengl.GLES20;
import gl.render.StepsProgram;
import gl.uniforms.StepsUniforms;

public final class StepsTransition extends AbstractTransition {
    /**
     * steps is an int and goes through setInt. horizontalHexagons is a float.
     */
    public int steps = 50;
    public float horizontalHexagons = 20;

    public StepsTransition() {
        super(StepsTransition.class.getSimpleName(), 34);
    }

    @Override
    public void applyUniforms() {
        StepsProgram shader = (StepsProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((StepsUniforms) shader.uniforms).setInt(steps, "steps");
        GLES20.glUseProgram(shader.programId);
        ((StepsUniforms) shader.uniforms).setFloat("horizontalHexagons", horizontalHexagons);
    }

    @Override
    public void createProgram() {
        program = new StepsProgram();
    }

}
