package glshaders;

public final class SwirlTransition extends TransitionProgram {
    public SwirlTransition() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/Swirl.glsl"});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        fetchLocations(i);
    }
}
