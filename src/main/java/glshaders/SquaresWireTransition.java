/*
 * Compiles the shared main fragment shader plus squareswire.glsl as a fragment shader, and adds
 * squares, direction and smoothness before resolving every registered location.
 */
package glshaders;

public final class SquaresWireTransition extends TransitionProgram {
    public SquaresWireTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/squareswire.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("squares");
        addUniform("direction");
        addUniform("smoothness");
        fetchLocations(i);
    }
}
