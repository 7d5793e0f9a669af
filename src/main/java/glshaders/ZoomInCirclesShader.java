/*
 * Compiles the shared main fragment source with ZoomInCircles.glsl; registerUniforms only runs the
 * base registration and then calls fetchLocations.
 */
package glshaders;

public final class ZoomInCirclesShader extends TransitionProgram {
    public ZoomInCirclesShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/ZoomInCircles.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
