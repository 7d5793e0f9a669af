/*
 * Compiles the shared main fragment shader plus StereoViewer.glsl as a fragment shader, and adds
 * zoom and corner_radius before resolving every registered location.
 */
package glshaders;

public final class StereoViewerTransition extends TransitionProgram {
    public StereoViewerTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/StereoViewer.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("zoom");
        addUniform("corner_radius");
        fetchLocations(i);
    }
}
