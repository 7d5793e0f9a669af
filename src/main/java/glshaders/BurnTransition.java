/*
 * Compiles the shared main fragment shader plus burn.glsl as a fragment shader, and adds the color
 * uniform before resolving every location.
 */
package glshaders;

public final class BurnTransition extends TransitionProgram {
    public BurnTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/burn.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("color");
        fetchLocations(i);
    }
}
