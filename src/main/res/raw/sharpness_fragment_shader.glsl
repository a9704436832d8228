#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES uTextureSampler;
const vec2 texel = vec2(1.0 / 720.0, 1.0 / 1280.0);
const float strength = 1.0;
void main() {
    vec4 color = texture2D(uTextureSampler, vTextureCoord);
    vec3 sum = texture2D(uTextureSampler, vTextureCoord + vec2(texel.x, 0.0)).rgb
            + texture2D(uTextureSampler, vTextureCoord - vec2(texel.x, 0.0)).rgb
            + texture2D(uTextureSampler, vTextureCoord + vec2(0.0, texel.y)).rgb
            + texture2D(uTextureSampler, vTextureCoord - vec2(0.0, texel.y)).rgb;
    vec3 sharp = color.rgb * (1.0 + 4.0 * strength) - sum * strength;
    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), color.a);
}
