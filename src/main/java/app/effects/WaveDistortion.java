package app.effects;

import gl.render.EffectPreset45;
import evbeRia.CrazyParametricFunShader;

/**
 * Transition whose four float fields are copied into the uniforms a, b, amplitude and smoothness
 * on each applyUniforms call.
 */
public final class WaveDistortion extends AbstractTransition {
    public float coefficientA = 4f;
    public float coefficientB = 1f;
    public float amplitude = 120f;
    public float smoothness = .1f;

    public WaveDistortion() {
        super(WaveDistortion.class.getSimpleName(), 14);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset45();
    }

    /**
     * The casts need the EffectPreset45 from createProgram with a CrazyParametricFunShader; any
     * other type throws ClassCastException.
     */
    @Override
    public void applyUniforms() {
        ((CrazyParametricFunShader) ((EffectPreset45) this.program).transition).setUniform1f("a", coefficientA);
        ((CrazyParametricFunShader) ((EffectPreset45) this.program).transition).setUniform1f("b", coefficientB);
        ((CrazyParametricFunShader) ((EffectPreset45) this.program).transition).setUniform1f("amplitude", amplitude);
        ((CrazyParametricFunShader) ((EffectPreset45) this.program).transition).setUniform1f("smoothness", smoothness);
    }
}
