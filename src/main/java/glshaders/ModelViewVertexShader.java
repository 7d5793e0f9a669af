package glshaders;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Vertex-stage program compiled from a single source file.
 */
public final class ModelViewVertexShader extends ShaderProgram {
    public int alphaLocation;
    public int textureCoordLocation;
    public int vertexLocation;
    public int colorLocation;
    public int texCoordLocation;
    public int modelMatrixLocation;
    public int viewMatrixLocation;
    public int projectionMatrixLocation;

    public ModelViewVertexShader() {
        // 35633 = GL_VERTEX_SHADER
        compileShaders(35633, new String[]{"shaders/ModelViewVertexShader.glsl"});
    }

    public final void bindTextureCoords(FloatBuffer buffer) {
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        // glVertexAttribPointer reads from the buffer's current position, so rewind to start at
        // the first vertex.
        buffer.position(0);
        // two floats (5126 = GL_FLOAT) per vertex, tightly packed
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, 5126, false, 0, buffer);
    }
}
