/*
 * Sets up a StepsProgram and sends steps as an int and horizontalHexagons as a float to its
 * HexagonalizeTransition object.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.StepsProgram;
import glshaders.HexagonalizeTransition;

public final class StepsTransition extends AbstractTransition {
    /**
     * steps is an int and goes through setUniform1i. horizontalHexagons is a float.
     */
    public int steps = 50;
    /**
     * Default 20, sent through setUniform1f.
     */
    public float horizontalHexagons = 20;

    public StepsTransition() {
        super(StepsTransition.class.getSimpleName(), 34);
    }

    @Override
    public void applyUniforms() {
        StepsProgram shader = (StepsProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((HexagonalizeTransition) shader.transition).setUniform1i(steps, "steps");
        GLES20.glUseProgram(shader.programId);
        ((HexagonalizeTransition) shader.transition).setUniform1f("horizontalHexagons", horizontalHexagons);
    }

    @Override
    public void createProgram() {
        program = new StepsProgram();
    }

}
