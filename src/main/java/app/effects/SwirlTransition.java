/*
 * Sets up a SwirlProgram and sends three floats, angle, power and speed, all 1 by default, to its
 * KaleidoscopeTransition object.
 */
package app.effects;

import gl.render.SwirlProgram;
import glshaders.KaleidoscopeTransition;

public final class SwirlTransition extends AbstractTransition {

    public float speed = 1;
    public float angle = 1;
    public float power = 1;

    public SwirlTransition() {
        super(SwirlTransition.class.getSimpleName(), 35);
    }

    @Override
    public void applyUniforms() {
        // The uniforms are written in the order angle, power, speed.
        SwirlProgram shader = (SwirlProgram) program;
        ((KaleidoscopeTransition) shader.transition).setUniform1f("angle", angle);
        ((KaleidoscopeTransition) shader.transition).setUniform1f("power", power);
        ((KaleidoscopeTransition) shader.transition).setUniform1f("speed", speed);
    }

    @Override
    public void createProgram() {
        program = new SwirlProgram();
    }
}
