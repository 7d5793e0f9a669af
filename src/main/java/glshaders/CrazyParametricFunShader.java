/*
 * Combines the shared main fragment source with CrazyParametricFun.glsl; its four extra uniforms,
 * "a", "b", "amplitude" and "smoothness", are added after the base uniforms and before
 * fetchLocations.
 */
package glshaders;

public final class CrazyParametricFunShader extends TransitionProgram {
    public CrazyParametricFunShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/CrazyParametricFun.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("a");
        addUniform("b");
        addUniform("amplitude");
        addUniform("smoothness");
        fetchLocations(program);
    }
}
