/*
 * Configures a transition that draws with a DirectionalProgram and sends a caller-chosen direction
 * as the vector uniform "direction"; createProgram must run before applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DirectionalProgram;
import glshaders.DirectionalShader;

public final class Direction extends AbstractTransition {
    public float dirX;
    public float dirY;

    /**
     * There is no default direction: both parts come from the caller and can be changed later
     * through the public fields.
     */
    public Direction(float dirX, float dirY) {
        super(Direction.class.getSimpleName(), 19);
        this.dirX = dirX;
        this.dirY = dirY;
    }

    @Override
    public void createProgram() {
        this.program = new DirectionalProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((DirectionalProgram) this.program).programId);
        ((DirectionalShader) ((DirectionalProgram) this.program).transition).setUniform2f("direction", dirX, dirY);
    }
}
