/*
 * Compiles the shared main fragment shader plus heart.glsl as a fragment shader, adding no
 * uniforms of its own before resolving locations.
 */
package glshaders;

public final class HeartTransition extends TransitionProgram {
    public HeartTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/heart.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
