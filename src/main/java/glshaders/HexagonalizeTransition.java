/*
 * Compiles the shared main fragment shader plus hexagonalize.glsl as a fragment shader, and adds
 * steps and horizontalHexagons before resolving every registered location.
 */
package glshaders;

public final class HexagonalizeTransition extends TransitionProgram {
    public HexagonalizeTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/hexagonalize.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("steps");
        addUniform("horizontalHexagons");
        fetchLocations(i);
    }
}
