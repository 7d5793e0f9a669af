/*
 * Pairs the shared main fragment source with windowblinds.glsl; no uniforms are added here, so
 * only the base registration runs before fetchLocations.
 */
package glshaders;

public final class WindowBlindsShader extends TransitionProgram {
    public WindowBlindsShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/windowblinds.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        fetchLocations(program);
    }
}
