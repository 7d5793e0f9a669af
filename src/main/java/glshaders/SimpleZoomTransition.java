/*
 * Compiles the shared main fragment shader plus SimpleZoom.glsl as a fragment shader, and adds
 * zoom_quickness before resolving every registered uniform location.
 */
package glshaders;

public final class SimpleZoomTransition extends TransitionProgram {
    public SimpleZoomTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/SimpleZoom.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("zoom_quickness");
        fetchLocations(i);
    }
}
