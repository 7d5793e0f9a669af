/*
 * Compiles the shared main fragment source with wipeRight.glsl; no uniforms are added beyond the
 * base class before fetchLocations is called.
 */
package glshaders;

public final class WipeRightShader extends TransitionProgram {
    public WipeRightShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/wipeRight.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
