/*
 * Configures a transition that draws with a RandomSquaresProgram and passes a grid size and a
 * smoothness value as uniforms; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.RandomSquaresProgram;
import glshaders.RandomSquaresShader;

public final class Size extends AbstractTransition {
    public float smoothness = 0.5f;
    public int sizeX = 10;
    public int sizeY = 10;

    public Size() {
        super(Size.class.getSimpleName(), 47);
    }

    @Override
    public void createProgram() {
        this.program = new RandomSquaresProgram();
    }

    @Override
    public void applyUniforms() {
        // sizeX and sizeY form the integer vector "size", 10 by 10 by default, while smoothness is
        // sent as a separate float.
        GLES20.glUseProgram(((RandomSquaresProgram) this.program).programId);
        ((RandomSquaresShader) ((RandomSquaresProgram) this.program).transition).setUniform2i(sizeX, sizeY, "size");
        GLES20.glUseProgram(((RandomSquaresProgram) this.program).programId);
        ((RandomSquaresShader) ((RandomSquaresProgram) this.program).transition).setUniform1f("smoothness", smoothness);
    }
}
