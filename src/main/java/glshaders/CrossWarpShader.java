/*
 * Compiles the shared main fragment source with crosswarp.glsl and adds no uniforms of its own, so
 * only the base class's registration runs before fetchLocations.
 */
package glshaders;

public final class CrossWarpShader extends TransitionProgram {
    public CrossWarpShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/crosswarp.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
