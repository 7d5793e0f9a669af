/*
 * Pairs the shared main fragment source with Radial.glsl and adds one "smoothness" uniform between
 * the base registration and the fetchLocations call.
 */
package glshaders;

public final class RadialShader extends TransitionProgram {
    public RadialShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Radial.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("smoothness");
        fetchLocations(program);
    }
}
