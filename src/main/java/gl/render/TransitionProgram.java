package gl.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import glshaders.VertexShaderProgram;

/**
 * A linked transition program: the shared vertex shader (transitions/TransitionMainVertexShader.glsl,
 * attributes a_Position and a_TextureCoordinates) and the fragment shader that createTransition
 * stores in transition. It blends u_InputTexture into u_InputTexture2 by progress. Build and draw
 * it on the GL thread that owns the current EGL context.
 */
public abstract class TransitionProgram extends GlProgram {
    /**
     * The fragment shader and its uniform table; createTransition sets it.
     */
    public glshaders.TransitionProgram transition;
    public VertexShaderProgram vertexShader;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public TransitionProgram() {
        vertexShader = new VertexShaderProgram();
        createTransition();
        link(vertexShader.shaderId, transition.shaderId);
        vertexShader.positionHandle = GLES20.glGetAttribLocation(programId, "a_Position");
        vertexShader.textureCoordHandle = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
        transition.registerUniforms(programId);
        // A quad filling clip space in triangle-strip order, with texture coordinates in the GL
        // convention (0,0 at the bottom left) that the transition shaders expect.
        vertexBuffer = toFloatBuffer(new float[]{
                -1.0f, 1.0f,
                -1.0f, -1.0f,
                1.0f, 1.0f,
                1.0f, -1.0f
        });
        textureBuffer = toFloatBuffer(new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f
        });
    }

    /**
     * Stores a new glshaders fragment shader in transition.
     */
    public abstract void createTransition();

    /**
     * Uses the program and sets the common uniforms: from on texture unit 0, to on unit 1, the
     * progress (0..1) and the ratios of both inputs. A transition's own uniforms follow, then draw.
     */
    public final void prepare(int fromTexture, int toTexture, float progress, float ratio, float ratio2) {
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fromTexture);
        transition.setUniform1i(0, "u_InputTexture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toTexture);
        transition.setUniform1i(1, "u_InputTexture2");
        transition.setUniform1f("progress", progress);
        transition.setUniform1f("ratio", ratio);
        transition.setUniform1f("ratio2", ratio2);
    }

    /**
     * Draws the quad with the uniforms set so far.
     */
    public final void draw() {
        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(vertexShader.positionHandle);
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(vertexShader.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexShader.textureCoordHandle);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(vertexShader.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexShader.positionHandle);
        GLES20.glDisableVertexAttribArray(vertexShader.textureCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /**
     * Deletes the GL program; the object can't draw afterwards.
     */
    public final void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
