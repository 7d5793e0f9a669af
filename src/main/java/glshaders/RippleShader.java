/*
 * Joins the shared main fragment source to ripple.glsl and registers "amplitude" and "speed" after
 * the base uniforms, before fetchLocations runs.
 */
package glshaders;

public final class RippleShader extends TransitionProgram {
    public RippleShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/ripple.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("amplitude");
        addUniform("speed");
        fetchLocations(program);
    }
}
