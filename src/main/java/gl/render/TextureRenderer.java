/*
 * Links a textured-quad program once and looks up its attribute and uniform locations. It keeps
 * the vertex buffer, two texture coordinate buffers and three 4x4 matrices. Each draw selects the
 * program and sets the viewport. It rebuilds the matrices with only a scale on the model matrix
 * and binds the quad and the chosen texture coordinates. It then samples the texture from unit 0
 * and draws four vertices as a triangle strip.
 */
package gl.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import glshaders.TextureFragmentShader;
import glshaders.ModelViewVertexShader;

/**
 * This class draws a 2D texture into a viewport, scaled and optionally flipped.
 */
public final class TextureRenderer extends GlProgram {
    public ModelViewVertexShader vertexShader;
    public TextureFragmentShader fragmentShader;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer flippedTextureBuffer;
    public float[] modelMatrix;
    public float[] viewMatrix;
    public float[] projectionMatrix;

    public TextureRenderer() {
        vertexShader = new ModelViewVertexShader();
        fragmentShader = new TextureFragmentShader();
        // Linking must come first, because every location lookup below reads programId.
        link(vertexShader.shaderId, fragmentShader.shaderId);
        // vertexLocation receives the a_Position attribute, and textureCoordLocation receives the texture
        // coordinates.
        vertexShader.vertexLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        vertexShader.textureCoordLocation = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
        vertexShader.modelMatrixLocation = GLES20.glGetUniformLocation(programId, "u_ModelMatrix");
        vertexShader.viewMatrixLocation = GLES20.glGetUniformLocation(programId, "u_ViewMatrix");
        vertexShader.projectionMatrixLocation = GLES20.glGetUniformLocation(programId, "u_ProjectionMatrix");
        fragmentShader.inputTextureLocation = GLES20.glGetUniformLocation(programId, "u_InputTexture");
        // texture coordinates for the normal and the flipped orientation
        final float usualTextureCoords[] = {
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f
        };
        // A full clip-space quad in triangle-strip order: top-left, bottom-left, top-right,
        // bottom-right; each vertex pairs with the same index in the texture coordinate arrays.
        final float[] vertexCoords = {
                -1.0f, 1.0f,
                -1.0f, -1.0f,
                1.0f, 1.0f,
                1.0f, -1.0f
        };
        // Swaps v so the image is mirrored vertically, e.g. the top-left vertex samples v=0
        // instead of v=1.
        float flippedTextureCoords[] = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        vertexBuffer = toFloatBuffer(vertexCoords);
        textureBuffer = toFloatBuffer(usualTextureCoords);
        flippedTextureBuffer = toFloatBuffer(flippedTextureCoords);
        // Each matrix holds 16 floats, the column-major 4x4 layout that android.opengl.Matrix
        // works on.
        modelMatrix = new float[16];
        viewMatrix = new float[16];
        projectionMatrix = new float[16];
    }

    public final void draw(final int textureId, int x, int y, int width, int height, boolean flipped, float scaleX, float scaleY) {
        GLES20.glUseProgram(programId);
        GLES20.glViewport(x, y, width, height);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        // Only the model matrix gets a transform; e.g. scaleX=0.5 maps vertex x=1 to 0.5, while
        // view and projection stay identity.
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1.0f);
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, 0.0f);
        if (modelMatrix != null && modelMatrix.length == 16) {
            GLES20.glUniformMatrix4fv(vertexShader.modelMatrixLocation, 1, false, modelMatrix, 0);
        }
        if (viewMatrix != null && viewMatrix.length == 16) {
            GLES20.glUniformMatrix4fv(vertexShader.viewMatrixLocation, 1, false, viewMatrix, 0);
        }
        if (projectionMatrix != null && projectionMatrix.length == 16) {
            GLES20.glUniformMatrix4fv(vertexShader.projectionMatrixLocation, 1, false, projectionMatrix, 0);
        }
        GLES20.glEnableVertexAttribArray(vertexShader.vertexLocation);
        ((Buffer) vertexBuffer).position(0);
        // Two floats per vertex with stride 0 means tightly packed x,y pairs read from position 0.
        GLES20.glVertexAttribPointer(vertexShader.vertexLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        FloatBuffer ft = flipped ? flippedTextureBuffer : textureBuffer;

        // The flipped flag only changes which coordinate buffer is handed over here; vertex
        // positions stay the same.
        vertexShader.bindTextureCoords(ft);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler uniform takes the unit index 0, matching GL_TEXTURE0 activated above, not
        // the texture id.
        GLES20.glUniform1i(fragmentShader.inputTextureLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Both attribute arrays are disabled again so later draws do not inherit them enabled.
        GLES20.glDisableVertexAttribArray(vertexShader.vertexLocation);
        GLES20.glDisableVertexAttribArray(vertexShader.textureCoordLocation);
    }
}
