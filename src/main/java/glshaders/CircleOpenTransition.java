/*
 * Compiles the shared main fragment shader plus circleopen.glsl as a fragment shader, and adds
 * smoothness and opening before resolving every registered location.
 */
package glshaders;

public final class CircleOpenTransition extends TransitionProgram {
    public CircleOpenTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/circleopen.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("smoothness");
        addUniform("opening");
        fetchLocations(i);
    }
}
