/*
 * Compiles the shared main fragment shader plus swap.glsl as a fragment shader, and adds
 * reflection, perspective and depth before resolving every registered location.
 */
package glshaders;

public final class SwapTransition extends TransitionProgram {
    public SwapTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/swap.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("reflection");
        addUniform("perspective");
        addUniform("depth");
        fetchLocations(i);
    }
}
