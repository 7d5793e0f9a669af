/*
 * Joins the shared main fragment source to CrossZoom.glsl and adds a "strength" uniform after the
 * base set, before fetchLocations is called on the program.
 */
package glshaders;

public final class CrossZoomShader extends TransitionProgram {
    public CrossZoomShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/CrossZoom.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("strength");
        fetchLocations(program);
    }
}
