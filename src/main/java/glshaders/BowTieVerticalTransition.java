/*
 * Compiles the shared main fragment shader plus BowTieVertical.glsl as a fragment shader, adding
 * no uniforms of its own before resolving locations.
 */
package glshaders;

public final class BowTieVerticalTransition extends TransitionProgram {
    public BowTieVerticalTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/BowTieVertical.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
