#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
const vec2 texel = vec2(2.0 / 720.0, 2.0 / 1280.0);
void main() {
    vec4 color = texture2D(uTextureSampler, vTextureCoord);
    vec4 previous = texture2D(uTextureSampler, vTextureCoord - texel);
    float gray = dot(color.rgb - previous.rgb, vec3(0.299, 0.587, 0.114)) + 0.5;
    gl_FragColor = vec4(vec3(gray), color.a);
}
