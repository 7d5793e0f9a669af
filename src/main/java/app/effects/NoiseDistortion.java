package app.effects;

import android.opengl.GLES20;
import gl.render.EffectPreset48;
import evbeRia.PerlinShader;

/**
 * Fields are read on every applyUniforms call, so changes take effect at the next call.
 */
public final class NoiseDistortion extends AbstractTransition {
    public float scale = 4f;
    public float smoothness = .01f;
    public float seed = 12.9898f;

    public NoiseDistortion() {
        super(NoiseDistortion.class.getSimpleName(), 41);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset48();
    }

    @Override
    public void applyUniforms() {
        // Binds the program before each of the three writes, since GL uniform calls target the
        // program in use.
        GLES20.glUseProgram(((EffectPreset48) this.program).programId);
        ((PerlinShader) ((EffectPreset48) this.program).transition).setUniform1f("scale", scale);
        GLES20.glUseProgram(((EffectPreset48) this.program).programId);
        ((PerlinShader) ((EffectPreset48) this.program).transition).setUniform1f("smoothness", smoothness);
        GLES20.glUseProgram(((EffectPreset48) this.program).programId);
        ((PerlinShader) ((EffectPreset48) this.program).transition).setUniform1f("seed", seed);
    }
}
