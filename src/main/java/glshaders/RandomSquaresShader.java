/*
 * Compiles the shared main fragment source with randomsquares.glsl; registerUniforms appends
 * "smoothness" and "size" to the base uniforms, then calls fetchLocations.
 */
package glshaders;

public final class RandomSquaresShader extends TransitionProgram {
    public RandomSquaresShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/randomsquares.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("smoothness");
        addUniform("size");
        fetchLocations(program);
    }
}
