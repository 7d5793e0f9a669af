/*
 * Compiles the shared main fragment source with wipeDown.glsl; registerUniforms adds nothing of
 * its own, so only the base registration precedes fetchLocations.
 */
package glshaders;

public final class WipeDownShader extends TransitionProgram {
    public WipeDownShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/wipeDown.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
