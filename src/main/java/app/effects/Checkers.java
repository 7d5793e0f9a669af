/*
 * Configures a transition that draws with a SquaresWireProgram and passes a grid size, a direction
 * vector and a smoothness value as uniforms. applyUniforms needs createProgram to have run first,
 * because it reads programId and transition from the program field.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.SquaresWireProgram;
import glshaders.SquaresWireTransition;

public final class Checkers extends AbstractTransition {
    /**
     * squaresX and squaresY are sent together as the two parts of the integer vector uniform
     * "squares", which is 10 by 10 by default.
     */
    public int squaresX = 10;
    public int squaresY = 10;
    public float dirX = 1.0f;
    public float dirY = -0.5f;
    public float smoothness = 1.6f;

    public Checkers() {
        super(Checkers.class.getSimpleName(), 51);
    }

    @Override
    public void createProgram() {
        this.program = new SquaresWireProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((SquaresWireProgram) this.program).programId);
        ((SquaresWireTransition) ((SquaresWireProgram) this.program).transition).setUniform2i(squaresX, squaresY, "squares");
        GLES20.glUseProgram(((SquaresWireProgram) this.program).programId);
        ((SquaresWireTransition) ((SquaresWireProgram) this.program).transition).setUniform2f("direction", dirX, dirY);
        GLES20.glUseProgram(((SquaresWireProgram) this.program).programId);
        ((SquaresWireTransition) ((SquaresWireProgram) this.program).transition).setUniform1f("smoothness", smoothness);
    }
}
