/*
 * Compiles the shared main fragment source with Dreamy.glsl; registerUniforms adds nothing beyond
 * the base class before calling fetchLocations.
 */
package glshaders;

public final class DreamyShader extends TransitionProgram {
    public DreamyShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Dreamy.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
