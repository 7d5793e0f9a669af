/*
 * Compiles the shared main fragment source with crosshatch.glsl; registerUniforms appends
 * "center", "threshold" and "fadeEdge" after the base uniforms, then calls fetchLocations with the
 * same program handle.
 */
package glshaders;

public final class CrosshatchShader extends TransitionProgram {
    public CrosshatchShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/crosshatch.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("center");
        addUniform("threshold");
        addUniform("fadeEdge");
        fetchLocations(program);
    }
}
