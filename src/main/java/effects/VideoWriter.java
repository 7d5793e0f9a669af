/*
 * start() creates the encoder, the muxer and an RGBA scratch array. writeFrame() copies each
 * readback frame, converts it to YUV 4:2:0 in either the codec's input Image or a plain I420
 * buffer, queues it and drains any output. finish() queues end of stream, drains to the end and
 * releases everything; cancel() releases and deletes the file. The muxer starts only when the
 * encoder first reports its output format, and callback calls are posted to the main looper, so
 * they run after the calling method has returned.
 */
package effects;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import video.CommandProgressCallback;

/**
 * Encodes the export's frames into an H.264 MP4 (MediaCodec with byte-buffer YUV input, MediaMuxer)
 * written beside the target as an intermediate file; the callback then gets that file, from which
 * ffmpeg builds the target. Frames arrive as RGBA read back from GL (bottom row first). The
 * callback is told on the main thread.
 */
public final class VideoWriter {
    public static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    public static final int FRAME_RATE = 30;
    /**
     * Each dequeue waits at most 10 ms.
     */
    private static final long TIMEOUT_US = 10000L;

    public final int width;
    public final int height;
    public final long totalDuration;
    public final File targetFile;
    /**
     * The intermediate video: tmp_ plus the target's name, in the target's folder.
     */
    public final File outputFile;
    public final CommandProgressCallback callback;
    /**
     * Handler on the main looper; every callback call is posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null before start() and again after release().
     */
    public MediaCodec codec;
    public MediaMuxer muxer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until the encoder reports its output format; after that it is the muxer's video
     * track.
     */
    private int trackIndex = -1;
    /**
     * release() calls muxer.stop() only when this is set.
     */
    private boolean muxerStarted;
    /**
     * Holds the current frame's RGBA bytes; width*height*4 long and allocated in start().
     */
    private byte[] rgba;
    /**
     * Presentation time of the last frame, µs.
     */
    private long lastTimeUs;

    public VideoWriter(int width, int height, long totalDuration, File targetFile, CommandProgressCallback callback) {
        // YUV 4:2:0 needs even sides.
        this.width = width - width % 2;
        // Odd sides lose one pixel: 641 x 361 becomes 640 x 360.
        this.height = height - height % 2;
        this.totalDuration = totalDuration;
        this.targetFile = targetFile;
        // Example: a target of out.mp4 gives tmp_out.mp4 in the same folder.
        this.outputFile = new File(targetFile.getParentFile(), "tmp_" + targetFile.getName());
        this.callback = callback;
    }

    /**
     * Starts the encoder and the muxer.
     */
    public void start() throws IOException {
        // A left-over intermediate file from an earlier run is removed before the muxer opens the
        // path.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // Sets the bit rate at width*height*6 bit/s with a floor of 1,000,000. For 1280 x 720 that
        // is 5,529,600; 320 x 240 would give 460,800, so it is raised to the floor.
        format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1000000, width * height * 6));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // Requests a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The track state is reset on each start, so the first format change adds a fresh track.
        trackIndex = -1;
        muxerStarted = false;
        rgba = new byte[width * height * 4];
    }

    /**
     * Size in bytes of one RGBA frame for glReadPixels.
     */
    public int getFrameSize() {
        return width * height * 4;
    }

    /**
     * Encodes one RGBA frame (rows bottom first, as glReadPixels gives them) shown at timeUs.
     */
    public void writeFrame(ByteBuffer pixels, long timeUs) {
        // Copies at most rgba.length bytes: a longer buffer is cut off, and a shorter one leaves
        // the tail of the previous frame in rgba.
        pixels.position(0);
        pixels.get(rgba, 0, Math.min(rgba.length, pixels.remaining()));
        int index;
        // While no input buffer is free, draining output lets the encoder release input buffers.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        Image image = codec.getInputImage(index);
        int size;
        // An Image exposes the codec's own plane layout and strides; without one, the fixed planar
        // I420 layout is written into the plain buffer.
        if (image != null) {
            fillImage(image);
            // The 4:2:0 size: for 640 x 360 that is 230,400 luma bytes plus 115,200 chroma bytes,
            // 345,600 in all.
            size = width * height * 3 / 2;
        } else {
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            size = fillPlanar(buffer);
        }
        codec.queueInputBuffer(index, 0, size, timeUs, 0);
        // Kept as the time stamp for the end-of-stream buffer in finish().
        lastTimeUs = timeUs;
        // The drain does not block on output: it returns at the first try-again.
        drain(false);
    }

    /**
     * Tells the callback how far the export is, 0..1.
     */
    public void reportProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    /**
     * Ends the stream, closes the file and hands it to the callback.
     */
    public void finish() {
        int index;
        // The end-of-stream marker needs an input buffer too, so finish() waits for one the same
        // way.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            drain(false);
        }
        // An empty buffer carrying the end-of-stream flag, stamped with the last frame's time.
        codec.queueInputBuffer(index, 0, 0, lastTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        // drain(true) keeps polling until the end-of-stream output arrives or about a second
        // passes with no output.
        drain(true);
        // release() stops the muxer, which completes the MP4, before the file is posted to the
        // callback.
        release();
        final File file = outputFile;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.renderVideo(file);
            }
        });
    }

    /**
     * Drops the export: frees the encoder, deletes the partial file and tells the callback.
     */
    public void cancel() {
        // A failed release is only logged, so the file is still deleted and onCancel is still
        // posted.
        try {
            release();
        } catch (RuntimeException e) {
            Log.e("VideoWriter", "release failed", e);
        }
        outputFile.delete();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    private void release() {
        // The null checks let release() run more than once; a later call only clears muxerStarted.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }

    /**
     * Moves the encoded output into the muxer; at the end of the stream until the codec says so.
     */
    private void drain(boolean endOfStream) {
        // Counts empty polls; the count only matters when endOfStream is set.
        int idle = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Example: with endOfStream set, 101 polls of 10 ms each, about a second, end the
            // wait; without it the first empty poll returns.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // An encoder that stays silent for a second at the end has nothing more to give.
                if (!endOfStream || ++idle > 100) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder reports its format before its first encoded output. The track is
                // added and the muxer started here, because a MediaMuxer needs its tracks added
                // before start.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Sent to the muxer with the format already.
                    info.size = 0;
                }
                // Output is written only after the muxer has started; output that comes earlier is
                // dropped.
                if (info.size > 0 && muxerStarted && data != null) {
                    // Offset and limit bound the sample inside the buffer for writeSampleData.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, data, info);
                }
                // Every output buffer goes back to the codec, whether it was written or not.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Converts the RGBA frame (BT.601) into the codec's YUV 4:2:0 image, turning it upright.
     */
    private void fillImage(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPixel = planes[0].getPixelStride();
        int uRow = planes[1].getRowStride();
        int uPixel = planes[1].getPixelStride();
        int vRow = planes[2].getRowStride();
        int vPixel = planes[2].getPixelStride();
        // Source rows are read bottom up: output row 0 takes RGBA row height-1, which undoes the
        // bottom-first order of glReadPixels.
        for (int row = 0; row < height; row++) {
            int src = (height - 1 - row) * width * 4;
            for (int col = 0; col < width; col++, src += 4) {
                int r = rgba[src] & 0xff;
                int g = rgba[src + 1] & 0xff;
                int b = rgba[src + 2] & 0xff;
                // Positions use each plane's row and pixel strides, so row padding and interleaved
                // chroma with a pixel stride of 2 are both followed.
                y.put(row * yRow + col * yPixel, (byte) luma(r, g, b));
                // One chroma sample per 2x2 block, taken from its top-left pixel without
                // averaging.
                if ((row & 1) == 0 && (col & 1) == 0) {
                    u.put((row / 2) * uRow + (col / 2) * uPixel, (byte) chromaU(r, g, b));
                    v.put((row / 2) * vRow + (col / 2) * vPixel, (byte) chromaV(r, g, b));
                }
            }
        }
    }

    /**
     * Writes the frame as planar I420 (Y, then U, then V) and returns its size.
     */
    private int fillPlanar(ByteBuffer buffer) {
        // Y fills 0..frame-1, U starts at frame and V at frame+quarter. For 640 x 360, U starts at
        // 230,400 and V at 288,000, and the total is 345,600.
        int frame = width * height;
        int quarter = frame / 4;
        for (int row = 0; row < height; row++) {
            int src = (height - 1 - row) * width * 4;
            for (int col = 0; col < width; col++, src += 4) {
                int r = rgba[src] & 0xff;
                int g = rgba[src + 1] & 0xff;
                int b = rgba[src + 2] & 0xff;
                buffer.put(row * width + col, (byte) luma(r, g, b));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    // The chroma index in a half-width plane: pixel (row 4, col 6) at width 640
                    // gives 2*320+3 = 643.
                    int c = (row / 2) * (width / 2) + col / 2;
                    buffer.put(frame + c, (byte) chromaU(r, g, b));
                    buffer.put(frame + quarter + c, (byte) chromaV(r, g, b));
                }
            }
        }
        return frame + 2 * quarter;
    }

    private static int luma(int r, int g, int b) {
        // Studio-range luma in fixed point, with weights times 256 and +128 for rounding. White
        // gives ((220*255+128)>>8)+16 = 235 and black gives 16.
        return ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
    }

    private static int chromaU(int r, int g, int b) {
        // The weights sum to 0, so any grey gives 128. Pure blue gives ((112*255+128)>>8)+128 =
        // 240.
        return ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
    }

    private static int chromaV(int r, int g, int b) {
        // Negative sums shift arithmetically: pure green gives 128 + ((-94*255+128)>>8) = 128 - 94
        // = 34, and pure red gives 240.
        return ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
    }
}
