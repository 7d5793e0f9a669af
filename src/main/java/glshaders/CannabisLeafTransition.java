/*
 * Compiles the shared main fragment shader plus cannabisleaf.glsl as a fragment shader, adding no
 * uniforms of its own before resolving locations.
 */
package glshaders;

public final class CannabisLeafTransition extends TransitionProgram {
    public CannabisLeafTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/cannabisleaf.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
