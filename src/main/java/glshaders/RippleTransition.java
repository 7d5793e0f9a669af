/*
 * Compiles the shared main fragment shader plus ButterflyWaveScrawler.glsl as a fragment shader,
 * and adds amplitude, waves and colorSeparation before resolving every registered location.
 */
package glshaders;

public final class RippleTransition extends TransitionProgram {
    public RippleTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/ButterflyWaveScrawler.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("amplitude");
        addUniform("waves");
        addUniform("colorSeparation");
        fetchLocations(i);
    }
}
