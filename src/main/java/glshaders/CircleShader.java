/*
 * Builds a transition program from the shared main fragment source plus circle.glsl, and registers
 * "center" and "backColor" on top of the base uniforms before fetching locations.
 */
package glshaders;

public final class CircleShader extends TransitionProgram {
    public CircleShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/circle.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("center");
        addUniform("backColor");
        fetchLocations(program);
    }
}
