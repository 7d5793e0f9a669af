/*
 * Compiles the shared main fragment source with windowslice.glsl and, instead of using addUniform,
 * stores the "count" and "smoothness" locations directly in two public fields.
 */
package glshaders;

import android.opengl.GLES20;

public final class WindowSliceShader extends TransitionProgram {
    public int countLocation;
    public int smoothnessLocation;

    public WindowSliceShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/windowslice.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        // glGetUniformLocation returns -1 when the linked program has no active uniform of that
        // name, so a name that differs from windowslice.glsl leaves -1 here.
        this.countLocation = GLES20.glGetUniformLocation(program, "count");
        this.smoothnessLocation = GLES20.glGetUniformLocation(program, "smoothness");
        fetchLocations(program);
    }
}
