/*
 * Compiles the shared main fragment shader plus wind.glsl as a fragment shader, and adds the size
 * uniform before resolving every registered location.
 */
package glshaders;

public final class WindTransition extends TransitionProgram {
    public WindTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/wind.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("size");
        fetchLocations(i);
    }
}
