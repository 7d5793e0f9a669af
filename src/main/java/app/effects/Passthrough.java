package app.effects;

import gl.render.EffectPreset46;

/**
 * Creates an EffectPreset46 program and sets no uniforms of its own.
 */
public final class Passthrough extends AbstractTransition {
    public Passthrough() {
        super(Passthrough.class.getSimpleName(), 40);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset46();
    }
}
