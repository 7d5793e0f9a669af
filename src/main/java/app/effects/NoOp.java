package app.effects;

import gl.render.DreamyProgram;

/**
 * Creates a DreamyProgram and sets no uniforms of its own.
 */
public final class NoOp extends AbstractTransition {
    public NoOp() {
        super(NoOp.class.getSimpleName(), 24);
    }

    @Override
    public void createProgram() {
        this.program = new DreamyProgram();
    }
}
