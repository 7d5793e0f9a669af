/*
 * Compiles the shared main fragment shader plus fadecolor.glsl as a fragment shader, and adds
 * color and colorPhase before resolving every registered location.
 */
package glshaders;

public final class FadeColorTransition extends TransitionProgram {
    public FadeColorTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/fadecolor.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("color");
        addUniform("colorPhase");
        fetchLocations(i);
    }
}
