package evbeRia;

import android.opengl.GLES20;

public final class EmptyShaderProgram extends ShaderProgram {
    public int programHandle;

    public EmptyShaderProgram() {
        loadShader(GLES20.GL_FRAGMENT_SHADER, new String[0]);
    }
}
