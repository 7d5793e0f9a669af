package app.effects;

import android.opengl.GLES20;
import gl.render.EffectPreset03;
import evbeRia.FadeColorTransition;

public final class ColorPhase extends AbstractTransition {
    public float colorPhase = .4f;

    public ColorPhase() {
        super(ColorPhase.class.getSimpleName(), 27);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset03();
    }

    @Override
    public void applyUniforms() {
        // color is always black (0, 0, 0); only colorPhase comes from a field.
        GLES20.glUseProgram(((EffectPreset03) this.program).programId);
        ((FadeColorTransition) ((EffectPreset03) this.program).transition).setUniform3f("color", 0f, 0f, 0f);
        GLES20.glUseProgram(((EffectPreset03) this.program).programId);
        ((FadeColorTransition) ((EffectPreset03) this.program).transition).setUniform1f("colorPhase", colorPhase);
    }
}
