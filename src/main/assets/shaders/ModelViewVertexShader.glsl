// Draws one textured quad: a_Position moved by the model, view and projection matrices,
// a_TextureCoordinates handed on unchanged.
attribute vec2 a_Position;
attribute vec2 a_TextureCoordinates;
uniform mat4 u_ModelMatrix;
uniform mat4 u_ViewMatrix;
uniform mat4 u_ProjectionMatrix;
varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = u_ProjectionMatrix * u_ViewMatrix * u_ModelMatrix * vec4(a_Position, 0.0, 1.0);
}
