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
    public int shaderId;
    public HashMap<String, ShaderUniform> uniforms = new HashMap<>();

    public final class ShaderUniform {
        public int location = -1;
        public boolean isUniform = true;
    }

    public final void addUniform(String str) {
        this.uniforms.put(str, new ShaderUniform());
    }

    public final void fetchLocations(int i) {
        for (String str : this.uniforms.keySet()) {
            ShaderUniform shaderUniform = (ShaderUniform) this.uniforms.get(str);
            if (shaderUniform.isUniform) {
                shaderUniform.location = GLES20.glGetUniformLocation(i, str);
            } else {
                shaderUniform.location = GLES20.glGetAttribLocation(i, str);
            }
        }
    }

    public final void setUniform2i(int i, int i2, String str) {
        int[] iArr = new int[2];
        iArr[0] = i;
        iArr[1] = i2;
        GLES20.glUniform2iv(((ShaderUniform) this.uniforms.get(str)).location, 1, iArr, 0);
    }

    public final void setUniform1i(int i, String str) {
        GLES20.glUniform1i(((ShaderUniform) this.uniforms.get(str)).location, i);
    }

    public final void setUniform1f(String str, float f) {
        GLES20.glUniform1f(((ShaderUniform) this.uniforms.get(str)).location, f);
    }

    public final void setUniform2f(String str, float f, float f2) {
        float[] fArr = new float[2];
        fArr[0] = f;
        fArr[1] = f2;
        GLES20.glUniform2fv(((ShaderUniform) this.uniforms.get(str)).location, 1, fArr, 0);
    }

    public final void setUniform3f(String str, float f, float f2, float f3) {
        float[] fArr = new float[3];
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        GLES20.glUniform3fv(((ShaderUniform) this.uniforms.get(str)).location, 1, fArr, 0);
    }

    public final void setUniform4f(String str, float f, float f2, float f3, float f4) {
        float[] fArr = new float[4];
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        fArr[3] = f4;
        GLES20.glUniform4fv(((ShaderUniform) this.uniforms.get(str)).location, 1, fArr, 0);
    }

    public final boolean compileShaders(int i, String[] strArr) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        int[] iArr = new int[1];
        this.shaderId = GLES20.glCreateShader(i);
        StringBuilder sb = new StringBuilder();
        String sb2 = null;
        // The shader source is the concatenation of all given asset files
        try {
            for (String str : strArr) {
                AssetManager assets = EffectManager.SingletonHolder.INSTANCE.context.getAssets();
                inputStream = assets.open(str);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append("\n");
                }
                bufferedReader.close();
            }
            sb2 = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
