// Stand-in for RxFFmpeg (io.microshow.rxffmpeg.RxFFmpegInvoke, not served here): instead of the
// bundled native ffmpeg it runs the machine's ffmpeg (Debian's, on the PATH) with the given
// arguments through ProcessBuilder, on an io thread. It reads ffmpeg's log: the first input's
// "Duration:" and each "time=" give the progress (percent and microseconds), reported on the main
// thread, then finish on exit code 0, else an error with ffmpeg's last log line. Cancelling the
// subscription stops the process.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static RxFFmpegInvoke instance;
    private boolean debug;

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    /** When on, every line of ffmpeg's log is logged. */
    public RxFFmpegInvoke setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && "ffmpeg".equals(args.get(0))) {
            args.remove(0);
        }
        args.add(0, "ffmpeg");
        Handler main = new Handler(Looper.getMainLooper());
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(args, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(main::post));
    }

    private void run(List<String> args, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
        emitter.setCancellable(process::destroy);
        process.getOutputStream().close();
        long durationUs = -1;
        String lastLine = "";
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                lastLine = line.toString();
                line.setLength(0);
                if (debug) {
                    Log.d(TAG, lastLine);
                }
                Matcher m = DURATION.matcher(lastLine);
                if (durationUs < 0 && m.find()) {
                    durationUs = micros(m);
                }
                m = TIME.matcher(lastLine);
                if (m.find()) {
                    long timeUs = micros(m);
                    int percent = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : -1;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, percent, timeUs));
                }
            }
        }
        int exit = process.waitFor();
        // A cancelled run returns here without sending any event, so a subscriber's onCancel is
        // not reached from this path.
        if (emitter.isCancelled()) {
            return;
        }
        if (exit == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, durationUs));
            emitter.onComplete();
        } else {
            emitter.onError(new IOException("ffmpeg exited with " + exit + ": " + lastLine));
        }
    }

    private static long micros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return Math.round(seconds * 1000000);
    }
}
