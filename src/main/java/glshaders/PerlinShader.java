/*
 * Compiles the shared main fragment source with perlin.glsl; "scale", "smoothness" and "seed" are
 * added after the base uniforms, and fetchLocations is called last.
 */
package glshaders;

public final class PerlinShader extends TransitionProgram {
    public PerlinShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/perlin.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("scale");
        addUniform("smoothness");
        addUniform("seed");
        fetchLocations(program);
    }
}
