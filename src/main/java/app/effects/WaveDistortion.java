/*
 * Configures a transition that draws with a CrazyParametricFunProgram and passes four float
 * uniforms: coefficientA as "a", coefficientB as "b", and amplitude and smoothness under their own
 * names. createProgram must run first so that the program field is set.
 */
package app.effects;

import gl.render.CrazyParametricFunProgram;
import glshaders.CrazyParametricFunShader;

public final class WaveDistortion extends AbstractTransition {
    /**
     * These field names differ from the uniform names: the two coefficients map to the shader's
     * "a" and "b", which are 4 and 1 by default.
     */
    public float coefficientA = 4f;
    public float coefficientB = 1f;
    public float amplitude = 120f;
    public float smoothness = .1f;

    public WaveDistortion() {
        super(WaveDistortion.class.getSimpleName(), 14);
    }

    @Override
    public void createProgram() {
        this.program = new CrazyParametricFunProgram();
    }

    /**
     * The casts need the CrazyParametricFunProgram from createProgram with a CrazyParametricFunShader; any
     * other type throws ClassCastException.
     */
    @Override
    public void applyUniforms() {
        ((CrazyParametricFunShader) ((CrazyParametricFunProgram) this.program).transition).setUniform1f("a", coefficientA);
        ((CrazyParametricFunShader) ((CrazyParametricFunProgram) this.program).transition).setUniform1f("b", coefficientB);
        ((CrazyParametricFunShader) ((CrazyParametricFunProgram) this.program).transition).setUniform1f("amplitude", amplitude);
        ((CrazyParametricFunShader) ((CrazyParametricFunProgram) this.program).transition).setUniform1f("smoothness", smoothness);
    }
}
