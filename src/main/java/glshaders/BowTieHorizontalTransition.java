/*
 * Compiles the shared main fragment shader plus BowTieHorizontal.glsl as a fragment shader, adding
 * no uniforms of its own before resolving locations.
 */
package glshaders;

public final class BowTieHorizontalTransition extends TransitionProgram {
    public BowTieHorizontalTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/BowTieHorizontal.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
