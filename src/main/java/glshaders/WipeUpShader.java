/*
 * Joins the shared main fragment source to wipeUp.glsl and adds no uniforms of its own before
 * calling fetchLocations.
 */
package glshaders;

public final class WipeUpShader extends TransitionProgram {
    public WipeUpShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/wipeUp.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
