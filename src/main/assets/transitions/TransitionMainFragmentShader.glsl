// Prelude of every transition fragment shader: a gl-transitions body (transitions/<name>.glsl) is
// appended to it and defines transition(uv). u_InputTexture is the slide going out,
// u_InputTexture2 the slide coming in, progress runs from 0 to 1, ratio and ratio2 are their
// width over height. Bitmaps are uploaded top row first, hence the flipped v. Some bodies give
// globals a non-constant initializer, ask for highp, or declare their own ratio2: the extension, the
// precision below and the ratio2 macro after its uniform let each of them compile after this.
#extension GL_EXT_shader_non_constant_global_initializers : enable
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

uniform sampler2D u_InputTexture;
uniform sampler2D u_InputTexture2;
uniform float progress;
uniform float ratio;
uniform float ratio2;
#define ratio2 bodyRatio2
varying vec2 v_TextureCoordinates;

vec4 getFromColor(vec2 uv) {
    return texture2D(u_InputTexture, vec2(uv.x, 1.0 - uv.y));
}

vec4 getToColor(vec2 uv) {
    return texture2D(u_InputTexture2, vec2(uv.x, 1.0 - uv.y));
}

vec4 transition(vec2 uv);

void main() {
    gl_FragColor = transition(v_TextureCoordinates);
}
