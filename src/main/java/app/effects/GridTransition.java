/*
 * Sets up a GridProgram and configures its GridFlipTransition object with five values: a cell grid
 * size, a pause, a divider width, a background colour and a randomness amount. The program is
 * bound before each of the five writes.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.GridProgram;
import glshaders.GridFlipTransition;

public final class GridTransition extends AbstractTransition {
    /**
     * columns and rows, both 4 by default, are not sent one by one; they travel together as the
     * int pair size.
     */
    public int columns = 4;
    public int rows = 4;
    public float pause = 0.1f;
    public float dividerWidth = 0.05f;
    public float backgroundAlpha = 1.0f;
    public float randomness = 0.1f;

    public GridTransition() {
        super(GridTransition.class.getSimpleName(), 32);
    }

    @Override
    public void applyUniforms() {
        GridProgram shader = (GridProgram) program;
        GLES20.glUseProgram(shader.programId);
        ((GridFlipTransition) shader.transition).setUniform2i(columns, rows, "size");
        GLES20.glUseProgram(shader.programId);
        ((GridFlipTransition) shader.transition).setUniform1f("pause", pause);
        GLES20.glUseProgram(shader.programId);
        ((GridFlipTransition) shader.transition).setUniform1f("dividerWidth", dividerWidth);
        GLES20.glUseProgram(shader.programId);
        ((GridFlipTransition) shader.transition).setUniform4f("bgcolor", 0, 0, 0, backgroundAlpha);
        GLES20.glUseProgram(shader.programId);
        ((GridFlipTransition) shader.transition).setUniform1f("randomness", randomness);
    }

    @Override
    public void createProgram() {
        program = new GridProgram();
    }
}
