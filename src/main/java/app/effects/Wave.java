/*
 * Configures a transition that draws with a RippleProgram and passes "amplitude" and "speed" as
 * float uniforms from the fields, which are 100 and 50 by default; createProgram must run before
 * applyUniforms.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.RippleProgram;
import glshaders.RippleShader;

public final class Wave extends AbstractTransition {
    public float amplitude = 100f;
    public float speed = 50f;

    public Wave() {
        super(Wave.class.getSimpleName(), 48);
    }

    @Override
    public void createProgram() {
        this.program = new RippleProgram();
    }

    @Override
    public void applyUniforms() {
        // Binding first makes the uniform value land on this program.
        GLES20.glUseProgram(((RippleProgram) this.program).programId);
        ((RippleShader) ((RippleProgram) this.program).transition).setUniform1f("amplitude", amplitude);
        GLES20.glUseProgram(((RippleProgram) this.program).programId);
        ((RippleShader) ((RippleProgram) this.program).transition).setUniform1f("speed", speed);
    }
}
