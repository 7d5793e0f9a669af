/*
 * Compiles the shared main fragment source with directionalwipe.glsl and adds "direction" and
 * "smoothness" after the base uniforms; fetchLocations runs last, after both names are registered.
 */
package glshaders;

public final class DirectionalWipeShader extends TransitionProgram {
    public DirectionalWipeShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/directionalwipe.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("direction");
        addUniform("smoothness");
        fetchLocations(program);
    }
}
