/*
 * Compiles the shared main fragment source with doorway.glsl and registers "reflection",
 * "perspective" and "depth" after the base uniforms, then calls fetchLocations for the given
 * program.
 */
package glshaders;

public final class DoorwayShader extends TransitionProgram {
    public DoorwayShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/doorway.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("reflection");
        addUniform("perspective");
        addUniform("depth");
        fetchLocations(program);
    }
}
