// The quad of a transition: a_Position in clip space, a_TextureCoordinates (0,0 at the bottom left)
// handed on to the fragment shader as the uv of the gl-transitions body.
attribute vec2 a_Position;
attribute vec2 a_TextureCoordinates;
varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = vec4(a_Position, 0.0, 1.0);
}
