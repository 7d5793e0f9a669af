/*
 * Compiles the shared main fragment shader followed by angular.glsl as one shader of type 35632
 * (GL_FRAGMENT_SHADER). registerUniforms keeps the startingAngle location in its own field, not in
 * the uniform map.
 */
package glshaders;

import android.opengl.GLES20;

public final class AngularTransition extends TransitionProgram {
    public int startingAngleLocation;

    public AngularTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/angular.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        this.startingAngleLocation = GLES20.glGetUniformLocation(i, "startingAngle");
        fetchLocations(i);
    }
}
