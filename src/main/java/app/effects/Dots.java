package app.effects;

import android.opengl.GLES20;
import gl.render.EffectPreset56;
import evbeRia.PolkaDotsCurtainShader;

public final class Dots extends AbstractTransition {
    /**
     * Float value sent with setUniform1f.
     */
    public float dots = 20f;

    public Dots() {
        super(Dots.class.getSimpleName(), 45);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset56();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((EffectPreset56) this.program).programId);
        ((PolkaDotsCurtainShader) ((EffectPreset56) this.program).transition).setUniform1f("dots", dots);
        // center is always written as (0, 0); no field controls it.
        GLES20.glUseProgram(((EffectPreset56) this.program).programId);
        ((PolkaDotsCurtainShader) ((EffectPreset56) this.program).transition).setUniform2f("center", 0f, 0f);
    }
}
