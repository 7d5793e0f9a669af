package app.effects;

import gl.render.EffectPreset14;

/**
 * Adds no parameters of its own, so applyUniforms keeps the base no-op.
 */
public final class RadialTransition extends AbstractTransition {
    public RadialTransition() {
        super(RadialTransition.class.getSimpleName(), 64);
    }

    @Override
    public void createProgram() {
        program = new EffectPreset14();
    }
}
