/*
 * Compiles the shared main transition source together with fade.glsl, then looks up its uniform
 * locations after the parent registers its own.
 */
package glshaders;

public final class FadeShader extends TransitionProgram {
    public FadeShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/fade.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
