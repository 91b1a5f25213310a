/*
 * Images arrive through setImages as a pending pair; the next onDrawFrame uploads them as textures
 * and keeps the bitmaps as the current pair, so a recreated surface can upload them again. Each
 * frame draws one full-screen quad whose fragment shader reads the depth map and offsets the image
 * lookup by the sensor tilt.
 */
package renderers;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sensors.ParallaxSensor;

/**
 * Draws a parallax wallpaper with OpenGL ES 2: each pixel of the original image is shifted by the
 * device tilt, more where the depth map is bright (near) than where it is dark (far).
 */
public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    /**
     * Maps clip-space corners from -1..1 to texture coordinates 0..1, flipping y so the bitmap's
     * top row shows at the top; aPos (-1, 1) gives vUv (0, 0).
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vUv = vec2((aPos.x + 1.0) * 0.5, 1.0 - (aPos.y + 1.0) * 0.5);\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "}\n";
    /**
     * Uses only the middle 94% of the image (0.03 to 0.97) to leave margin for the shift, then
     * moves the lookup by uOffset times depth minus 0.5, so mid-grey stays still and bright and
     * dark areas move opposite ways; vUv 0.5 with offset 0.05 and depth 1 reads 0.525.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uImage;\n"
            + "uniform sampler2D uDepth;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  float d = texture2D(uDepth, vUv).r;\n"
            + "  vec2 uv = clamp(vUv * 0.94 + 0.03 + uOffset * (d - 0.5), 0.0, 1.0);\n"
            + "  gl_FragColor = texture2D(uImage, uv);\n"
            + "}\n";
    /** How far the picture may move, as a share of its size. */
    private static final float STRENGTH = 0.05f;

    public final Context context;
    public final ParallaxSensor sensor;
    private final FloatBuffer quad;
    private int program;
    private int imageTexture;
    private int depthTexture;
    /**
     * Pending bitmaps wait for upload on the next frame; the current pair is the last one
     * uploaded, kept for re-upload after the GL context is recreated.
     */
    private Bitmap pendingImage;
    private Bitmap pendingDepth;
    private Bitmap currentImage;
    private Bitmap currentDepth;

    public ParallaxRenderer(Context context, ParallaxSensor sensor) {
        this.context = context;
        this.sensor = sensor;
        // Corners run bottom-left, bottom-right, top-left, top-right so a four-vertex triangle
        // strip covers the screen; GL reads them from a direct native-order buffer rewound to the
        // start.
        float[] vertices = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        quad = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(vertices).position(0);
    }

    /** Called on the GL thread (queueEvent) once both images are downloaded. */
    public void setImages(Bitmap image, Bitmap depth) {
        pendingImage = image;
        pendingDepth = depth;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // A new surface brings a new GL context, so the old texture ids are dropped; when nothing
        // is pending, the last shown pair is queued again to rebuild them.
        imageTexture = 0;
        depthTexture = 0;
        if (pendingImage == null && pendingDepth == null) {
            pendingImage = currentImage;
            pendingDepth = currentDepth;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Only a complete pair replaces the textures; the old ids are deleted first, and GL
        // ignores id 0, so the first upload works too.
        if (pendingImage != null && pendingDepth != null) {
            GLES20.glDeleteTextures(2, new int[] {imageTexture, depthTexture}, 0);
            imageTexture = upload(pendingImage);
            depthTexture = upload(pendingDepth);
            currentImage = pendingImage;
            currentDepth = pendingDepth;
            pendingImage = null;
            pendingDepth = null;
        }
        if (imageTexture == 0 || depthTexture == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);
        // On the first frame with tiltX 1, the offset is 0.05, which shifts a fully bright pixel
        // by 0.025 of the width.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"),
                sensor.tiltX * STRENGTH, sensor.tiltY * STRENGTH);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Linear filtering and edge clamping are set before the bitmap is copied in; the new id is
     * what onDrawFrame binds.
     */
    private static int upload(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
