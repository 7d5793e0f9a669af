package app.effects;

import gl.render.EffectPreset49;

/**
 * Creates an EffectPreset49 program and sets no uniforms of its own.
 */
public final class Identity extends AbstractTransition {
    public Identity() {
        super(Identity.class.getSimpleName(), 16);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset49();
    }
}
