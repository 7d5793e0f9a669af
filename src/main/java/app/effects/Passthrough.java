package app.effects;

import gl.render.MultiplyBlendProgram;

/**
 * Creates a MultiplyBlendProgram and sets no uniforms of its own.
 */
public final class Passthrough extends AbstractTransition {
    public Passthrough() {
        super(Passthrough.class.getSimpleName(), 40);
    }

    @Override
    public void createProgram() {
        this.program = new MultiplyBlendProgram();
    }
}
