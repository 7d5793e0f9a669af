/*
 * Base class for the shader transitions. Each subclass passes its simple class name and a fixed
 * type code, builds its program in createProgram, and writes its uniforms in applyUniforms, which
 * reads program and so must run after createProgram.
 */
package app.effects;

import gl.render.TransitionProgram;
import gl.target.RenderTarget;

public abstract class AbstractTransition {
    public final String mName;
    public final int mType;

    /**
     * Public and mutable, and never written in this class.
     */
    public float progress;
    public RenderTarget renderTarget;
    public TransitionProgram program;

    public AbstractTransition(String name, int type) {
        mName = name;
        mType = type;
    }

    /**
     * Accepts any state by default; subclasses with bounded fields override this.
     */
    public boolean isValid() {
        return true;
    }

    @Override
    public final String toString() {
        // Final, so every subclass prints in this format, e.g.
        // AbstractTransition{mName='FadeTransition', mType=8}.
        return "AbstractTransition{" +
                "mName='" + mName + '\'' +
                ", mType=" + mType +
                '}';
    }

    public abstract void createProgram();

    // Pushes this transition's parameters to its shader program; nothing to set by default.
    public void applyUniforms() {
    }


}
