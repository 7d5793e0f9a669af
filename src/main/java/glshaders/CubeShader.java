/*
 * Builds the cube transition from the shared main fragment source and cube.glsl, adding "persp",
 * "unzoom", "reflection" and "floating" after the base uniforms and before fetchLocations.
 */
package glshaders;

public final class CubeShader extends TransitionProgram {
    public CubeShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/cube.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        addUniform("persp");
        addUniform("unzoom");
        addUniform("reflection");
        addUniform("floating");
        fetchLocations(program);
    }
}
