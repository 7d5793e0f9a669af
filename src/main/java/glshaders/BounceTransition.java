/*
 * Compiles the shared main fragment shader plus Bounce.glsl as a fragment shader. It adds
 * shadow_colour, shadow_height and bounces before resolving every location.
 */
package glshaders;

public final class BounceTransition extends TransitionProgram {
    public BounceTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Bounce.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("shadow_colour");
        addUniform("shadow_height");
        addUniform("bounces");
        fetchLocations(i);
    }
}
