/*
 * Compiles the shared main fragment shader plus InvertedPageCurl.glsl as a fragment shader, adding
 * no uniforms of its own before resolving locations.
 */
package glshaders;

public final class InvertedPageCurlTransition extends TransitionProgram {
    public InvertedPageCurlTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/InvertedPageCurl.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
