/*
 * Compiles the single asset TransitionMainVertexShader.glsl as a vertex shader. This class
 * registers no uniforms of its own.
 */
package glshaders;

import android.opengl.GLES20;

public final class VertexShaderProgram extends ShaderProgram {
    public int positionHandle;
    public int textureCoordHandle;

    public VertexShaderProgram() {
        compileShaders(GLES20.GL_VERTEX_SHADER, new String[]{"transitions/TransitionMainVertexShader.glsl"});
    }
}
