/*
 * Configures a transition that draws with a PerlinProgram and passes three float uniforms,
 * "scale", "smoothness" and "seed", from the public fields of the same names. createProgram must
 * run before applyUniforms, which reads the program field that createProgram sets.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.PerlinProgram;
import glshaders.PerlinShader;

public final class NoiseDistortion extends AbstractTransition {
    public float scale = 4f;
    public float smoothness = .01f;
    /**
     * Sent unchanged as the float "seed" on each applyUniforms call; nothing here changes it
     * between calls.
     */
    public float seed = 12.9898f;

    public NoiseDistortion() {
        super(NoiseDistortion.class.getSimpleName(), 41);
    }

    @Override
    public void createProgram() {
        this.program = new PerlinProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((PerlinProgram) this.program).programId);
        ((PerlinShader) ((PerlinProgram) this.program).transition).setUniform1f("scale", scale);
        GLES20.glUseProgram(((PerlinProgram) this.program).programId);
        ((PerlinShader) ((PerlinProgram) this.program).transition).setUniform1f("smoothness", smoothness);
        GLES20.glUseProgram(((PerlinProgram) this.program).programId);
        ((PerlinShader) ((PerlinProgram) this.program).transition).setUniform1f("seed", seed);
    }
}
