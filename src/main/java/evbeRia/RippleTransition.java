package evbeRia;

public final class RippleTransition extends TransitionProgram {
    public RippleTransition() {
        loadShader(35632, new String[]{});
    }

    @Override
    public final void registerUniforms(int i) {
        super.registerUniforms(i);
        addUniform("amplitude");
        addUniform("waves");
        addUniform("colorSeparation");
        fetchLocations(i);
    }
}
