/*
 * Compiles the shared main fragment source with luminance_melt.glsl; "direction", "l_threshold"
 * and "above" are registered after the base uniforms and before fetchLocations is called.
 */
package glshaders;

public final class LuminanceMeltShader extends TransitionProgram {
    public LuminanceMeltShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/luminance_melt.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("direction");
        addUniform("l_threshold");
        addUniform("above");
        fetchLocations(program);
    }
}
