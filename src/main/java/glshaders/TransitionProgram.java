/*
 * Registers the transition uniform names through addUniform: two input textures, progress and two
 * ratios.
 */
package glshaders;

public class TransitionProgram extends ShaderProgram {

    public void registerUniforms(int i) {
        addUniform("u_InputTexture");
        addUniform("u_InputTexture2");
        addUniform("progress");
        addUniform("ratio");
        addUniform("ratio2");
    }
}
