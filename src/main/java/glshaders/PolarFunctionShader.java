/*
 * Compiles the shared main fragment source with polar_function.glsl and adds a "segments" uniform
 * after the base uniforms, ahead of the fetchLocations call.
 */
package glshaders;

public final class PolarFunctionShader extends TransitionProgram {
    public PolarFunctionShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/polar_function.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("segments");
        fetchLocations(program);
    }
}
