/*
 * Pairs the shared main fragment source with Directional.glsl and registers one extra uniform,
 * "direction", between the base registration and the fetchLocations call.
 */
package glshaders;

public final class DirectionalShader extends TransitionProgram {
    public DirectionalShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Directional.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("direction");
        fetchLocations(program);
    }
}
