package glshaders;

import android.opengl.GLES20;

public final class EmptyShaderProgram extends ShaderProgram {
    public int location;

    public EmptyShaderProgram() {
        compileShaders(GLES20.GL_FRAGMENT_SHADER, new String[]{"shaders/TextureFragmentShader.glsl"});
    }
}
