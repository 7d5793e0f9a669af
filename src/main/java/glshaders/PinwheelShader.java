/*
 * Joins the shared main fragment source to pinwheel.glsl and registers a single "speed" uniform
 * after the base set, before fetchLocations is called.
 */
package glshaders;

public final class PinwheelShader extends TransitionProgram {
    public PinwheelShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/pinwheel.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("speed");
        fetchLocations(program);
    }
}
