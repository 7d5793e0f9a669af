package app.effects;

import android.opengl.GLES20;
import gl.render.EffectPreset43;
import evbeRia.MosaicShader;

public final class EndPointTransition extends AbstractTransition {
    /**
     * These are ints, and negative values are passed through as they are. The defaults give (2,
     * -1).
     */
    public int endX = 2;
    public int endY = -1;

    public EndPointTransition() {
        super(EndPointTransition.class.getSimpleName(), 39);
    }

    @Override
    public void applyUniforms() {
        EffectPreset43 shader = (EffectPreset43) program;
        GLES20.glUseProgram(shader.programId);
        ((MosaicShader) shader.transition).setUniform1i(endX, "endx");
        GLES20.glUseProgram(shader.programId);
        ((MosaicShader) shader.transition).setUniform1i(endY, "endy");
    }

    @Override
    public void createProgram() {
        program = new EffectPreset43();
    }
}
