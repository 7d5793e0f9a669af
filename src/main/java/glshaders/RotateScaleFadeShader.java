/*
 * Compiles the shared main fragment source with rotate_scale_fade.glsl and adds "center",
 * "rotations", "scale" and "backColor" after the base uniforms, calling fetchLocations once all
 * four are registered.
 */
package glshaders;

public final class RotateScaleFadeShader extends TransitionProgram {
    public RotateScaleFadeShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/rotate_scale_fade.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("center");
        addUniform("rotations");
        addUniform("scale");
        addUniform("backColor");
        fetchLocations(program);
    }
}
