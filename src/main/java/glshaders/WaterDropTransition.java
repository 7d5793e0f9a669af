/*
 * Compiles the shared main fragment shader plus WaterDrop.glsl as a fragment shader, and adds
 * amplitude and speed before resolving every registered location.
 */
package glshaders;

public final class WaterDropTransition extends TransitionProgram {
    public WaterDropTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/WaterDrop.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("amplitude");
        addUniform("speed");
        fetchLocations(i);
    }
}
