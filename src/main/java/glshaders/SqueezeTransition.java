/*
 * Compiles the shared main fragment shader plus squeeze.glsl as a fragment shader, and adds the
 * colorSeparation uniform before resolving every registered location.
 */
package glshaders;

public final class SqueezeTransition extends TransitionProgram {
    public SqueezeTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/squeeze.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("colorSeparation");
        fetchLocations(i);
    }
}
