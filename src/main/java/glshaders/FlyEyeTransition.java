/*
 * Compiles the shared main fragment shader plus flyeye.glsl as a fragment shader, and adds size,
 * zoom and colorSeparation before resolving every registered location.
 */
package glshaders;

public final class FlyEyeTransition extends TransitionProgram {
    public FlyEyeTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/flyeye.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("size");
        addUniform("zoom");
        addUniform("colorSeparation");
        fetchLocations(i);
    }
}
