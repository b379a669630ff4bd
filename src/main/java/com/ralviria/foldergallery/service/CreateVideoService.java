/*
 * onStartCommand reads the job on the main thread and hands it to one worker thread running
 * makeVideo. encode converts each photo with toPicture and writes it as an H.264 frame, then
 * addSound adds the music as PCM. The outcome is posted back to finishJob on the main thread,
 * which clears the job, opens the Studio on success and stops the service.
 */
package com.ralviria.foldergallery.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralviria.foldergallery.MyApplication;
import com.ralviria.foldergallery.activity.StudioActivity;
import com.ralviria.foldergallery.util.SessionPrefs;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.mpa.Mp3Decoder;
import org.jcodec.codecs.wav.WavHeader;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Encodes the saved video job (SessionPrefs) into BsSlideShow/Video_<date_time>.mp4 with JCodec on
 * a worker thread: one H.264 picture per photo lasting the chosen seconds, and the music, decoded
 * to PCM (WAV or MP3) and cut to the video's length, as the sound track. Then it clears the job,
 * opens the Studio and stops, so MyApplication.isServiceRunning turns false. A job left by an
 * interrupted run is encoded at the next start.
 */
public class CreateVideoService extends Service {
    /**
     * Set on the first accepted start and never cleared, so this instance runs at most one job and
     * ignores later starts; a new instance after stopSelf starts over.
     */
    private Thread worker;

    public static void start(Context context) {
        context.startService(new Intent(context, CreateVideoService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker != null) {
            return START_NOT_STICKY;
        }
        SessionPrefs prefs = new SessionPrefs(this);
        if (!prefs.hasSession()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The job is read once here, so later changes to the preferences do not affect this run.
        List<String> images = prefs.getPaths();
        float seconds = prefs.getSeconds();
        String music = prefs.getMusicPath();
        // Locale.US keeps the digits ASCII; the name has one-second resolution.
        String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File out = new File(Environment.getExternalStorageDirectory(), "BsSlideShow/" + name + ".mp4");
        Handler main = new Handler(Looper.getMainLooper());
        worker = new Thread(() -> {
            boolean saved = makeVideo(images, seconds, music, out);
            main.post(() -> finishJob(saved));
        });
        worker.start();
        return START_NOT_STICKY;
    }

    private void finishJob(boolean saved) {
        // Cleared even on failure, so a failed job is not tried again at the next start.
        new SessionPrefs(this).clearSession();
        if (saved) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
            startActivity(new Intent(this, StudioActivity.class)
                    .putExtra(StudioActivity.FROM_VIDEO_EXTRA, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        stopSelf();
    }

    /** Encodes into a file the Studio does not list, renamed to out once complete. */
    private boolean makeVideo(List<String> images, float seconds, String music, File out) {
        // The temp file sits in the same directory as out, so the last step is a rename rather
        // than a copy; renameTo returning false is reported as failure.
        File temp = new File(out.getParentFile(), ".video.tmp");
        try {
            encode(images, seconds, music, temp);
            return temp.renameTo(out);
        } catch (IOException e) {
            // An IOException deletes the partial temp file before failure is reported.
            temp.delete();
            return false;
        }
    }

    private void encode(List<String> images, float seconds, String music, File out) throws IOException {
        out.getParentFile().mkdirs();
        int width = MyApplication.videoWidth;
        int height = MyApplication.videoHeight;
        // Per-photo duration in milliseconds, rounded: 2.5 seconds gives 2500.
        int millis = Math.round(seconds * 1000);
        SeekableByteChannel channel = NIOUtils.writableChannel(out);
        try {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack track = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            // Output buffer of 3 bytes per pixel, for example 2,764,800 bytes at 720 by 1280,
            // reused and cleared for every frame.
            ByteBuffer buffer = ByteBuffer.allocate(width * height * 3);
            for (int i = 0; i < images.size(); i++) {
                Bitmap frame = ImageCreatorService.createFrame(images.get(i));
                buffer.clear();
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(toPicture(frame), buffer);
                // The picture holds its own YUV copy of the pixels, so the bitmap can be recycled
                // before the next photo is decoded.
                frame.recycle();
                // Timestamps use a timescale of 1000 per second: at 2500 ms per photo, frames
                // start at 0, 2500 and 5000, each lasting 2500; the frame type follows the
                // encoder's key-frame flag.
                track.addFrame(Packet.createPacket(encoded.getData(), (long) i * millis, 1000, millis, i,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            if (music != null) {
                try {
                    // The sound is limited to the video length: 3 photos at 2500 ms allow 7500 ms
                    // of audio.
                    addSound(muxer, music, (long) images.size() * millis);
                } catch (IOException | RuntimeException e) {
                    // a sound JCodec cannot decode (neither WAV nor MP3) leaves the video silent
                }
            }
            // finish writes the MP4 index, and the finally block closes the channel even when
            // encoding throws.
            muxer.finish();
        } finally {
            channel.close();
        }
    }

    /** ARGB to JCodec's full-range YUV 4:2:0 (samples stored minus 128). */
    private static Picture toPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
        byte[] y = picture.getPlaneData(0);
        byte[] u = picture.getPlaneData(1);
        byte[] v = picture.getPlaneData(2);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                // The masks keep red, green and blue and drop alpha.
                int r = c >> 16 & 255;
                int g = c >> 8 & 255;
                int b = c & 255;
                // The luma weights 77, 150 and 29 sum to 256, so with +128 rounding white gives
                // 255, stored as 127, and black gives 0, stored as -128.
                y[j * width + i] = (byte) (((77 * r + 150 * g + 29 * b + 128) >> 8) - 128);
                // Chroma comes from the top-left pixel of each 2 by 2 block, not from an average
                // of the four.
                if ((i & 1) == 0 && (j & 1) == 0) {
                    // Index into the quarter-size planes: at width 720, pixel (4, 2) maps to 1 ×
                    // 360 + 2 = 362.
                    int k = (j >> 1) * (width >> 1) + (i >> 1);
                    // The U and V weights each sum to 0, so grey yields 0 and needs no offset; the
                    // arithmetic shift rounds negative values down.
                    u[k] = (byte) ((-43 * r - 84 * g + 127 * b + 128) >> 8);
                    v[k] = (byte) ((127 * r - 106 * g - 21 * b + 128) >> 8);
                }
            }
        }
        return picture;
    }

    /** Adds the music (WAV or MP3, from a URI or a file path) as PCM, at most millis long. */
    private void addSound(MP4Muxer muxer, String path, long millis) throws IOException {
        Uri uri = Uri.parse(path);
        // A string without a scheme is a plain file path; content and file URIs are used as they
        // are.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole file is read into memory in 64 KB chunks before any parsing.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] chunk = new byte[65536];
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
        }
        ByteBuffer data = ByteBuffer.wrap(bytes.toByteArray());
        ByteBuffer pcm;
        AudioFormat format;
        // ByteBuffer reads big-endian, so the four leading bytes compare directly; a file shorter
        // than four bytes makes getInt throw, which encode catches.
        if (data.getInt(0) == 0x52494646) { // "RIFF"
            // The header is read through a duplicate so that data's own position stays at 0 for
            // the slice below.
            WavHeader header = WavHeader.readChannel(ByteBufferSeekableByteChannel.readFromByteBuffer(data.duplicate()));
            format = header.getFormat();
            data.position(header.dataOffset);
            pcm = data.slice();
        } else {
            MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(ByteBufferSeekableByteChannel.readFromByteBuffer(data));
            Mp3Decoder decoder = new Mp3Decoder();
            ByteBuffer frame = ByteBuffer.allocate(1 << 16);
            // The raw bytes were already copied into data, so the stream is reused to collect the
            // decoded PCM.
            bytes.reset();
            format = null;
            // The length check runs before each frame, so decoding stops just after the first
            // frame that reaches the needed size; the overshoot is trimmed below.
            for (Packet packet; (packet = demuxer.nextFrame()) != null
                    && (format == null || bytes.size() < bytesFor(format, millis)); ) {
                if (format == null) {
                    // The format is taken from the first packet and used for every later frame.
                    format = decoder.getCodecMeta(packet.getData()).getFormat();
                }
                frame.clear();
                ByteBuffer decoded = decoder.decodeFrame(packet.getData(), frame).getData();
                // Only the decoded span of the reused 64 KB buffer is copied.
                bytes.write(decoded.array(), decoded.position(), decoded.remaining());
            }
            if (format == null) {
                // No packets at all: encode catches this and keeps the video silent.
                throw new IOException("no sound in " + path);
            }
            pcm = ByteBuffer.wrap(bytes.toByteArray());
        }
        // Trims the audio to the video length; shorter music is kept whole and is not repeated.
        pcm.limit(Math.min(pcm.limit(), bytesFor(format, millis)));
        muxer.addPCMAudioTrack(format).addSamples(pcm);
    }

    private static int bytesFor(AudioFormat format, long millis) {
        // Frames for millis at the sample rate, times the format's bytes per frame: 44100 Hz over
        // 7500 ms gives 330,750 frames, which is 1,323,000 bytes in 16-bit stereo.
        return format.framesToBytes((int) (format.getSampleRate() * millis / 1000));
    }
}
