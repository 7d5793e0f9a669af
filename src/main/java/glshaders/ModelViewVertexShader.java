/*
 * Compiles a single vertex shader source and keeps attribute and uniform locations in public int
 * fields. bindTextureCoords enables the texture-coordinate attribute, rewinds the given buffer and
 * points the attribute at it.
 */
package glshaders;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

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
        compileShaders(GLES20.GL_VERTEX_SHADER, new String[]{"shaders/ModelViewVertexShader.glsl"});
    }

    public final void bindTextureCoords(FloatBuffer buffer) {
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        // The client-side glVertexAttribPointer reads from the buffer's current position, so
        // rewinding here makes the attribute start at the first vertex's two floats.
        buffer.position(0);
        // two floats per vertex, tightly packed
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }
}
