/*
 * Compiles the shared main fragment shader plus undulatingBurnOut.glsl as a fragment shader, and
 * adds smoothness, center and color, in that order, before resolving every registered location.
 */
package glshaders;

public final class UndulatingBurnOutTransition extends TransitionProgram {
    public UndulatingBurnOutTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/undulatingBurnOut.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("smoothness");
        addUniform("center");
        addUniform("color");
        fetchLocations(i);
    }
}
