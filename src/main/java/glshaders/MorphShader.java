/*
 * Builds the morph transition from the shared main fragment source and morph.glsl, adding a
 * "strength" uniform after the base set and before fetchLocations.
 */
package glshaders;

public final class MorphShader extends TransitionProgram {
    public MorphShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/morph.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("strength");
        fetchLocations(program);
    }
}
