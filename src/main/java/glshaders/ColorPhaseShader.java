/*
 * Pairs the shared main fragment source with colorphase.glsl; registerUniforms adds "fromStep" and
 * "toStep" after the base uniforms, then calls fetchLocations with the same program handle.
 */
package glshaders;

public final class ColorPhaseShader extends TransitionProgram {
    public ColorPhaseShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/colorphase.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("fromStep");
        addUniform("toStep");
        fetchLocations(program);
    }
}
