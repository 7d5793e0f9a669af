/*
 * Compiles the shared main fragment shader plus LinearBlur.glsl as a fragment shader, and adds
 * intensity and passes before resolving every registered location.
 */
package glshaders;

public final class LinearBlurTransition extends TransitionProgram {
    public LinearBlurTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/LinearBlur.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("intensity");
        addUniform("passes");
        fetchLocations(i);
    }
}
