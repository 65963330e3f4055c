// Replacement for the bundled ffmpeg wrapper library (outside code): runs the host's ffmpeg
// (Debian's /usr/bin/ffmpeg, or the path in the system property "ffmpeg.path") as a kept Process.
package com.samsung.android.uds.ui.uds.uploadcompression.engine.lib;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FfmpegController {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern VIDEO = Pattern.compile("Stream #.*?Video: (\\w+).*?, (\\d{2,5})x(\\d{2,5})");
    private static final Pattern AUDIO = Pattern.compile("Stream #.*?Audio: (\\w+)");

    private final File mTmpDir;
    private volatile Process mProcess;

    public FfmpegController(Context context, File fileTmp) throws IOException {
        mTmpDir = fileTmp;
        if (!new File(ffmpegPath()).canExecute()) {
            throw new IOException("ffmpeg not found at " + ffmpegPath());
        }
    }

    public static String ffmpegPath() {
        return System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg");
    }

    /** Reads duration (seconds), size and codecs from ffmpeg's description of the input. */
    public Clip getInfo(Clip in) throws IOException, InterruptedException {
        final Clip info = new Clip(in.path);
        List<String> cmd = new ArrayList<>();
        cmd.add(ffmpegPath());
        cmd.add("-hide_banner");
        cmd.add("-i");
        cmd.add(in.path);
        run(cmd, new ShellUtils.ShellCallback() {
            @Override
            public void shellOut(String line) {
                Matcher m = DURATION.matcher(line);
                if (m.find()) {
                    info.duration = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                }
                m = VIDEO.matcher(line);
                if (m.find() && info.videoCodec == null) {
                    info.videoCodec = m.group(1);
                    info.width = Integer.parseInt(m.group(2));
                    info.height = Integer.parseInt(m.group(3));
                }
                m = AUDIO.matcher(line);
                if (m.find() && info.audioCodec == null) {
                    info.audioCodec = m.group(1);
                }
            }

            @Override
            public void processComplete(int exitValue) {
            }
        });
        return info;
    }

    /** Transcodes in to out, blocking; each line ffmpeg prints (progress too) goes to sc. */
    public void processVideo(Clip in, Clip out, boolean enableExperimental, ShellUtils.ShellCallback sc)
            throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(ffmpegPath());
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(in.path);
        if (out.videoCodec != null) {
            cmd.add("-vcodec");
            cmd.add(out.videoCodec);
        }
        if (out.videoBitrate > 0) {
            cmd.add("-b:v");
            cmd.add(out.videoBitrate + "k");
        }
        if (out.width > 0 && out.height > 0) {
            cmd.add("-s");
            cmd.add(out.width + "x" + out.height);
        }
        if (out.audioCodec != null) {
            cmd.add("-acodec");
            cmd.add(out.audioCodec);
        }
        if (enableExperimental) {
            cmd.add("-strict");
            cmd.add("experimental");
        }
        cmd.add(out.path);
        run(cmd, sc);
    }

    /** Stops the running ffmpeg process, if any. */
    public void killVideoProcessor(boolean asRoot, boolean waitFor) throws IOException {
        Process p = mProcess;
        if (p != null) {
            p.destroyForcibly();
            if (waitFor) {
                try {
                    p.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void run(List<String> cmd, ShellUtils.ShellCallback sc) throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (mTmpDir != null && mTmpDir.isDirectory()) {
            pb.directory(mTmpDir);
        }
        Process p = pb.start();
        mProcess = p;
        try {
            p.getOutputStream().close();
            // ffmpeg ends its progress lines with '\r', so both '\r' and '\n' end a line here.
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    if (line.length() > 0) {
                        sc.shellOut(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                sc.shellOut(line.toString());
            }
            sc.processComplete(p.waitFor());
        } finally {
            mProcess = null;
            p.destroy();
        }
    }
}
