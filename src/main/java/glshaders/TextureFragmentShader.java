/*
 * Compiles a single fragment shader from shaders/TextureFragmentShader.glsl; inputTextureLocation
 * is public and starts at 0.
 */
package glshaders;

import android.opengl.GLES20;

public final class TextureFragmentShader extends ShaderProgram {
    public int inputTextureLocation;

    public TextureFragmentShader() {
        compileShaders(GLES20.GL_FRAGMENT_SHADER, new String[]{"shaders/TextureFragmentShader.glsl"});
    }
}
