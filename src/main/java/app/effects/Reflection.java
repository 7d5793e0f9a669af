/*
 * Configures a transition that draws with a DoorwayProgram and passes "reflection", "perspective"
 * and "depth" as float uniforms from the matching fields. createProgram must run before
 * applyUniforms, since the casts read the program that createProgram assigns.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DoorwayProgram;
import glshaders.DoorwayShader;

public final class Reflection extends AbstractTransition {
    public float reflection = .4f;
    public float perspective = .4f;
    public float depth = 3f;

    public Reflection() {
        super(Reflection.class.getSimpleName(), 23);
    }

    @Override
    public void createProgram() {
        this.program = new DoorwayProgram();
    }

    @Override
    public void applyUniforms() {
        // Binding the program first makes the following uniform value apply to this program rather
        // than to whichever program was last in use.
        GLES20.glUseProgram(((DoorwayProgram) this.program).programId);
        ((DoorwayShader) ((DoorwayProgram) this.program).transition).setUniform1f("reflection", reflection);
        GLES20.glUseProgram(((DoorwayProgram) this.program).programId);
        ((DoorwayShader) ((DoorwayProgram) this.program).transition).setUniform1f("perspective", perspective);
        GLES20.glUseProgram(((DoorwayProgram) this.program).programId);
        ((DoorwayShader) ((DoorwayProgram) this.program).transition).setUniform1f("depth", depth);
    }
}
