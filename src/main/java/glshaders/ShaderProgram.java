/*
 * Compiles a shader from asset files and keeps a name-keyed table of uniform locations for its
 * subclasses. A subclass calls compileShaders in its constructor. Later, given the linked program
 * id, it registers names with addUniform and calls fetchLocations, after which the setUniform
 * methods write values by name. The setters pass the stored location straight to GLES20, so they
 * must run on the thread holding the GL context, with that program in use.
 */
package glshaders;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.util.Log;

import engine.EffectManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class ShaderProgram {
    /**
     * Holds the shader object id from glCreateShader, not a linked program id. It becomes -1 when
     * compilation fails.
     */
    public int shaderId;
    public HashMap<String, ShaderUniform> uniforms = new HashMap<>();

    public final class ShaderUniform {
        /**
         * Stays -1 until fetchLocations resolves it. GL ignores uniform writes to location -1, so
         * setting an unresolved or absent name has no effect.
         */
        public int location = -1;
        /**
         * When false, fetchLocations looks the name up as a vertex attribute with
         * glGetAttribLocation.
         */
        public boolean isUniform = true;
    }

    /**
     * Adding a name twice replaces its entry, which resets the location to -1 until fetchLocations
     * runs again.
     */
    public final void addUniform(String name) {
        this.uniforms.put(name, new ShaderUniform());
    }

    /**
     * Resolves every entry in the map against the given linked program, so it must follow all
     * addUniform calls. Names the program lacks get -1.
     */
    public final void fetchLocations(int program) {
        for (String name : this.uniforms.keySet()) {
            ShaderUniform shaderUniform = this.uniforms.get(name);
            if (shaderUniform.isUniform) {
                shaderUniform.location = GLES20.glGetUniformLocation(program, name);
            } else {
                shaderUniform.location = GLES20.glGetAttribLocation(program, name);
            }
        }
    }

    /**
     * Each setter looks the name up in the map, and a name never passed to addUniform gives null
     * and a NullPointerException. The vector setters copy their arguments into a fresh array and
     * send a count of 1.
     */
    public final void setUniform2i(int i, int i2, String name) {
        int[] iArr = new int[2];
        iArr[0] = i;
        iArr[1] = i2;
        GLES20.glUniform2iv(this.uniforms.get(name).location, 1, iArr, 0);
    }

    public final void setUniform1i(int value, String name) {
        GLES20.glUniform1i(this.uniforms.get(name).location, value);
    }

    public final void setUniform1f(String name, float value) {
        GLES20.glUniform1f(this.uniforms.get(name).location, value);
    }

    public final void setUniform2f(String name, float f, float f2) {
        float[] fArr = new float[2];
        fArr[0] = f;
        fArr[1] = f2;
        GLES20.glUniform2fv(this.uniforms.get(name).location, 1, fArr, 0);
    }

    public final void setUniform3f(String name, float f, float f2, float f3) {
        float[] fArr = new float[3];
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        GLES20.glUniform3fv(this.uniforms.get(name).location, 1, fArr, 0);
    }

    public final void setUniform4f(String name, float f, float f2, float f3, float f4) {
        float[] fArr = new float[4];
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        fArr[3] = f4;
        GLES20.glUniform4fv(this.uniforms.get(name).location, 1, fArr, 0);
    }

    /**
     * Reads the assets in the given order, compiles the combined source, and returns whether
     * compilation succeeded. On failure it logs the info log, deletes the shader, sets shaderId to
     * -1 and returns false.
     */
    public final boolean compileShaders(int type, String[] assetPaths) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        int[] iArr = new int[1];
        this.shaderId = GLES20.glCreateShader(type);
        StringBuilder sb = new StringBuilder();
        String sb2 = null;
        // The shader source is the concatenation of all given asset files
        try {
            for (String assetPath : assetPaths) {
                // The assets come from the context held by the EffectManager singleton, which must
                // be set before any shader is built.
                AssetManager assets = EffectManager.SingletonHolder.INSTANCE.context.getAssets();
                inputStream = assets.open(assetPath);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    // readLine strips line endings, so each line gets a newline again. This also
                    // keeps one file's last line from joining the next file's first line.
                    sb.append("\n");
                }
                bufferedReader.close();
            }
            sb2 = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whatever reader and stream were open when the loop ended or threw. On the
            // normal path the reader is already closed, and closing it again is harmless.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        GLES20.glShaderSource(this.shaderId, sb2);
        GLES20.glCompileShader(this.shaderId);
        GLES20.glGetShaderiv(this.shaderId, GLES20.GL_COMPILE_STATUS, iArr, 0);
        // A compile status of 0 means compilation failed.
        if (iArr[0] != 0) {
            return true;
        }
        String infoLog = GLES20.glGetShaderInfoLog(this.shaderId);
        GLES20.glDeleteShader(this.shaderId);
        this.shaderId = -1;
        Log.e("Load Shader Failed", new StringBuilder("Compilation\n").append(infoLog).toString());
        return false;
    }
}
