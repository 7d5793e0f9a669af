/*
 * Compiles the shared main fragment shader plus kaleidoscope.glsl as a fragment shader, and adds
 * speed, angle and power before resolving every registered location.
 */
package glshaders;

public final class KaleidoscopeTransition extends TransitionProgram {
    public KaleidoscopeTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/kaleidoscope.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("speed");
        addUniform("angle");
        addUniform("power");
        fetchLocations(i);
    }
}
