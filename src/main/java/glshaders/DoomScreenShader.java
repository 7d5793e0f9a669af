/*
 * Builds the program from the shared main fragment source and DoomScreenTransition.glsl; its five
 * extra uniforms, "bars", "amplitude", "noise", "frequency" and "dripScale", are added after the
 * base uniforms, ahead of fetchLocations.
 */
package glshaders;

public final class DoomScreenShader extends TransitionProgram {
    public DoomScreenShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/DoomScreenTransition.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("bars");
        addUniform("amplitude");
        addUniform("noise");
        addUniform("frequency");
        addUniform("dripScale");
        fetchLocations(program);
    }
}
