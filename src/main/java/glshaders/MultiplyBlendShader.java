/*
 * Pairs the shared main fragment source with multiply_blend.glsl and adds no uniforms of its own;
 * only the base registration precedes fetchLocations.
 */
package glshaders;

public final class MultiplyBlendShader extends TransitionProgram {
    public MultiplyBlendShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/multiply_blend.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
