/*
 * Compiles the shared main fragment shader plus fadegrayscale.glsl as a fragment shader, and adds
 * the intensity uniform before resolving every registered location.
 */
package glshaders;

public final class FadeGrayscaleTransition extends TransitionProgram {
    public FadeGrayscaleTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/fadegrayscale.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("intensity");
        fetchLocations(i);
    }
}
