package gl.render;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * This class provides methods for programming Gl
 */
public abstract class GlProgram {
    /**
     * GL program id; it stays 0 until a link succeeds.
     */
    public int programId;

    /**
     * Wraps a float array in a float buffer.
     *
     * @param data float array.
     * @return a new, directly allocated, native-ordered float buffer.
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        // GLES20 reads direct buffers in native byte order; for example, 8 floats take 32 bytes.
        FloatBuffer result = ByteBuffer.allocateDirect(data.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) result.put(data)).position(0);
        return result;
    }

    public boolean hasFlag(int bit) {
        // True only when every bit of the mask is set: program 6 with mask 2 gives true, with mask
        // 3 false; mask 0 always gives true.
        return (programId & bit) == bit;
    }

    public boolean hasSignBit() {
        // Integer.MIN_VALUE is the sign bit alone, so this is true exactly when programId is
        // negative.
        return hasFlag(Integer.MIN_VALUE);
    }

    public void link(int... shaderId) {
        int linkStatus[] = new int[1];
        int program = GLES20.glCreateProgram();
        for (int id : shaderId) {
            GLES20.glAttachShader(program, id);
        }
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // On failure programId keeps its previous value and the shaders are not deleted.
        if (linkStatus[0] <= 0) {
            Log.e("Load Program", "Linking Failed");
            GLES20.glDeleteProgram(program);
            return;
        }
        // free shaders after they have been linked
        for (int id : shaderId) {
            // Deleting after a successful link only flags the shaders; they live on while attached
            // to the program.
            GLES20.glDeleteShader(id);
        }
        programId = program;
    }
}
