/*
 * Compiles the shared main fragment shader plus GlitchDisplace.glsl as a fragment shader, adding
 * no uniforms of its own before resolving locations.
 */
package glshaders;

public final class GlitchDisplaceTransition extends TransitionProgram {
    public GlitchDisplaceTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/GlitchDisplace.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
