/*
 * Links the common transition main source with Swirl.glsl, and fetches its uniform locations once
 * the parent's registerUniforms has run.
 */
package glshaders;

public final class SwirlShader extends TransitionProgram {
    public SwirlShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Swirl.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
