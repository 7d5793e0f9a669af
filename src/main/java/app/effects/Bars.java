/*
 * Configures a transition that draws with a DoomScreenProgram and passes five tunable values to
 * its shader as uniforms. createProgram must run before applyUniforms, because applyUniforms casts
 * the program field that createProgram sets and reads from it. The public fields are read on every
 * applyUniforms call, so a change takes effect the next time uniforms are applied.
 */
package app.effects;

import android.opengl.GLES20;
import gl.render.DoomScreenProgram;
import glshaders.DoomScreenShader;

public final class Bars extends AbstractTransition {
    /**
     * Sent as the integer uniform "bars"; the other four fields are sent as float uniforms under
     * their own names.
     */
    public int bars = 30;
    public float amplitude = 2;
    public float noise = 0.1f;
    public float frequency = 0.5f;
    public float dripScale = 0.5f;

    public Bars() {
        super(Bars.class.getSimpleName(), 22);
    }

    @Override
    public void createProgram() {
        this.program = new DoomScreenProgram();
    }

    @Override
    public void applyUniforms() {
        GLES20.glUseProgram(((DoomScreenProgram) this.program).programId);
        ((DoomScreenShader) ((DoomScreenProgram) this.program).transition).setUniform1i(bars, "bars");
        GLES20.glUseProgram(((DoomScreenProgram) this.program).programId);
        ((DoomScreenShader) ((DoomScreenProgram) this.program).transition).setUniform1f("amplitude", amplitude);
        GLES20.glUseProgram(((DoomScreenProgram) this.program).programId);
        ((DoomScreenShader) ((DoomScreenProgram) this.program).transition).setUniform1f("noise", noise);
        GLES20.glUseProgram(((DoomScreenProgram) this.program).programId);
        ((DoomScreenShader) ((DoomScreenProgram) this.program).transition).setUniform1f("frequency", frequency);
        GLES20.glUseProgram(((DoomScreenProgram) this.program).programId);
        ((DoomScreenShader) ((DoomScreenProgram) this.program).transition).setUniform1f("dripScale", dripScale);
    }
}
