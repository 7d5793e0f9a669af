package app.effects;

import gl.render.CrossWarpProgram;

/**
 * Creates a CrossWarpProgram and sets no uniforms of its own.
 */
public final class Identity extends AbstractTransition {
    public Identity() {
        super(Identity.class.getSimpleName(), 16);
    }

    @Override
    public void createProgram() {
        this.program = new CrossWarpProgram();
    }
}
