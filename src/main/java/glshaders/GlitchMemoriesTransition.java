/*
 * Compiles the shared main fragment shader plus GlitchMemories.glsl as a fragment shader, adding
 * no uniforms of its own before resolving locations.
 */
package glshaders;

public final class GlitchMemoriesTransition extends TransitionProgram {
    public GlitchMemoriesTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/GlitchMemories.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
