/*
 * Compiles the shared main fragment shader plus CircleCrop.glsl as a fragment shader, and adds the
 * bgcolor uniform before resolving every registered location.
 */
package glshaders;

public final class CircleCropTransition extends TransitionProgram {
    public CircleCropTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/CircleCrop.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("bgcolor");
        fetchLocations(i);
    }
}
