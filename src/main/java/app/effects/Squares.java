/*
 * Configures a transition that draws with a PixelizeProgram and passes a minimum square count and
 * a step count as integer uniforms; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PixelizeProgram;
import glshaders.PixelizeShader;

public final class Squares extends AbstractTransition {
    public int squaresMin = 20;
    public int step = 50;

    public Squares() {
        super(Squares.class.getSimpleName(), 43);
    }

    @Override
    public void createProgram() {
        this.program = new PixelizeProgram();
    }

    @Override
    public void applyUniforms() {
        // squaresMin fills both parts of the vector "squaresMin", so the default of 20 is sent as
        // (20, 20); step is sent under the name "steps".
        GLES20.glUseProgram(((PixelizeProgram) this.program).programId);
        ((PixelizeShader) ((PixelizeProgram) this.program).transition).setUniform2i(squaresMin, squaresMin, "squaresMin");
        GLES20.glUseProgram(((PixelizeProgram) this.program).programId);
        ((PixelizeShader) ((PixelizeProgram) this.program).transition).setUniform1i(step, "steps");
    }
}
