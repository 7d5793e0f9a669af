package app.effects;

import android.opengl.GLES20;
import gl.render.EffectPreset02;
import evbeRia.SimpleZoomTransition;

public final class Zoom extends AbstractTransition {
    public float zoomQuickness = .8f;

    public Zoom() {
        super(Zoom.class.getSimpleName(), 50);
    }

    @Override
    public void createProgram() {
        this.program = new EffectPreset02();
    }

    @Override
    public void applyUniforms() {
        // The field zoomQuickness feeds a uniform spelled zoom_quickness; keep that spelling if
        // the field is renamed.
        GLES20.glUseProgram(((EffectPreset02) this.program).programId);
        ((SimpleZoomTransition) ((EffectPreset02) this.program).transition).setUniform1f("zoom_quickness", zoomQuickness);
    }
}
