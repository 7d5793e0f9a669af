/*
 * Same shape as the other direction-driven transitions here: the shared main fragment source plus
 * directionalwarp.glsl, with a "direction" uniform added after the base set.
 */
package glshaders;

public final class DirectionalWarpShader extends TransitionProgram {
    public DirectionalWarpShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/directionalwarp.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("direction");
        fetchLocations(program);
    }
}
