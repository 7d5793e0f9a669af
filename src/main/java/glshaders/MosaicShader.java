/*
 * Compiles the shared main fragment source with Mosaic.glsl and registers "endx" and "endy" after
 * the base uniforms, then calls fetchLocations on the program.
 */
package glshaders;

public final class MosaicShader extends TransitionProgram {
    public MosaicShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Mosaic.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("endx");
        addUniform("endy");
        fetchLocations(program);
    }
}
