/*
 * Pairs the shared main fragment source with DreamyZoom.glsl and adds "rotation" and "scale" after
 * the base uniforms, with fetchLocations called once both are registered.
 */
package glshaders;

public final class DreamyZoomShader extends TransitionProgram {
    public DreamyZoomShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/DreamyZoom.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("rotation");
        addUniform("scale");
        fetchLocations(program);
    }
}
