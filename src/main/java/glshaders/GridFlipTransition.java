/*
 * Compiles the shared main fragment shader plus GridFlip.glsl as a fragment shader. It adds five
 * uniforms (size, pause, dividerWidth, bgcolor and randomness), then resolves them all in one
 * fetchLocations pass.
 */
package glshaders;

public final class GridFlipTransition extends TransitionProgram {
    public GridFlipTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/GridFlip.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("size");
        addUniform("pause");
        addUniform("dividerWidth");
        addUniform("bgcolor");
        addUniform("randomness");
        fetchLocations(i);
    }
}
