/*
 * Pairs the shared main fragment source with wipeLeft.glsl and adds no extra uniforms; the base
 * registration runs, then fetchLocations on the same program.
 */
package glshaders;

public final class WipeLeftShader extends TransitionProgram {
    public WipeLeftShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/wipeLeft.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
