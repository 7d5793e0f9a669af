/*
 * Configures a transition that draws with a CubeProgram and passes four float uniforms, "persp",
 * "unzoom", "reflection" and "floating", each taken from the public field of the same name.
 * createProgram must run before applyUniforms. The fields are read on every applyUniforms call, so
 * a change shows up the next time uniforms are applied.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.CubeProgram;
import glshaders.CubeShader;

public final class Perspective extends AbstractTransition {
    public float persp = 0.7f;
    public float unzoom = 0.3f;
    public float reflection = 0.4f;
    public float floating = 3.0f;

    public Perspective() {
        super(Perspective.class.getSimpleName(), 18);
    }

    @Override
    public void createProgram() {
        this.program = new CubeProgram();
    }

    @Override
    public void applyUniforms() {
        // GLES20 uniform calls act on the program currently in use, so the program is bound before
        // each setter.
        GLES20.glUseProgram(((CubeProgram) this.program).programId);
        ((CubeShader) ((CubeProgram) this.program).transition).setUniform1f("persp", persp);
        GLES20.glUseProgram(((CubeProgram) this.program).programId);
        ((CubeShader) ((CubeProgram) this.program).transition).setUniform1f("unzoom", unzoom);
        GLES20.glUseProgram(((CubeProgram) this.program).programId);
        ((CubeShader) ((CubeProgram) this.program).transition).setUniform1f("reflection", reflection);
        GLES20.glUseProgram(((CubeProgram) this.program).programId);
        ((CubeShader) ((CubeProgram) this.program).transition).setUniform1f("floating", floating);
    }
}
