/*
 * Builds the program from the shared main fragment source and PolkaDotsCurtain.glsl, registering
 * "dots" then "center" after the base uniforms and before fetchLocations.
 */
package glshaders;

public final class PolkaDotsCurtainShader extends TransitionProgram {
    public PolkaDotsCurtainShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/PolkaDotsCurtain.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("dots");
        addUniform("center");
        fetchLocations(program);
    }
}
