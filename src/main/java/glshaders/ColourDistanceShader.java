/*
 * Compiles the shared main fragment source with ColourDistance.glsl and adds a single "power"
 * uniform after the base set, just before fetchLocations runs.
 */
package glshaders;

public final class ColourDistanceShader extends TransitionProgram {
    public ColourDistanceShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/ColourDistance.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("power");
        fetchLocations(program);
    }
}
