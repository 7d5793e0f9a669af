package glshaders;

public final class PixelizeShader extends TransitionProgram {
    public PixelizeShader() {
        compileShaders(35632, new String[]{"transitions/TransitionMainFragmentShader.glsl", "transitions/pixelize.glsl"});
    }

    @Override
    public final void registerUniforms(int program) {
        super.registerUniforms(program);
        // squaresMin and steps are added before fetchLocations; names must match pixelize.glsl.
        addUniform("squaresMin");
        addUniform("steps");
        fetchLocations(program);
    }
}
