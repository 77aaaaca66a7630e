/*
 * Plays frames passed to feed on a daemon thread, which writes them to a Java Sound line as 16-bit
 * signed little-endian mono at 48 kHz. Both start and stop are synchronized and flip the volatile
 * running flag, and frames reach the worker through a bounded queue. The worker opens its line
 * when it starts, so a name set with setDevice takes effect at the next start.
 */
package com.elvobex.audio;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Single-listener "self-hear" monitor: plays outgoing mic frames to the selected
 * speaker. Bounded queue, drop-oldest under load, and a non-blocking stop.
 */
public final class SelfHearMonitor {

    public static final SelfHearMonitor INSTANCE = new SelfHearMonitor();

    public static final AudioFormat FORMAT =
            new AudioFormat(48000f, 16, 1, true, false);
    private static final int FRAME = 960;

    /**
     * At 25 frames of 960 samples at 48 kHz, this is at most 0.5 s of backlog (25 × 20 ms).
     */
    private final BlockingQueue<short[]> queue = new ArrayBlockingQueue<>(25);
    private volatile boolean running = false;
    private volatile String deviceName = null; // null/empty/"Default" => system default

    private Thread thread;

    private SelfHearMonitor() {}

    public void setDevice(String name) {
        this.deviceName = name;
    }

    /** Start (idempotent). */
    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(this::run, "SVC-SelfHear");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stop (idempotent, never blocks the caller). */
    public synchronized void stop() {
        running = false;
        if (thread != null) {
            // The interrupt ends a pending queue.take, so the worker leaves through the
            // InterruptedException branch; stop does not wait for the worker to exit.
            thread.interrupt();
            thread = null;
        }
        queue.clear();
    }

    public boolean isRunning() {
        return running;
    }

    /** Enqueue a frame. Drops oldest if the consumer can't keep up. */
    public void feed(short[] pcm) {
        if (!running || pcm == null || pcm.length == 0) return;
        // When the queue is full, the oldest frame is discarded to make room for the new one.
        if (!queue.offer(pcm)) {
            queue.poll();
            queue.offer(pcm);
        }
    }

    public SourceDataLine openLine() throws Exception {
        String dev = deviceName;
        // A named device is matched exactly against mixer names; if no name matches or opening
        // that mixer's line throws, the system default line is used.
        if (dev != null && !dev.isEmpty() && !dev.equals("Default")) {
            for (Mixer.Info mi : AudioSystem.getMixerInfo()) {
                if (dev.equals(mi.getName())) {
                    try {
                        return AudioSystem.getSourceDataLine(FORMAT, mi);
                    } catch (Throwable ignored) {
                        // fall through to default
                    }
                }
            }
        }
        return AudioSystem.getSourceDataLine(FORMAT);
    }

    private void run() {
        SourceDataLine line = null;
        try {
            line = openLine();
            // The line buffer holds 12 frames: 960 samples × 2 bytes × 12 = 23040 bytes.
            line.open(FORMAT, FRAME * 2 * 12);
            line.start();
            byte[] buf = new byte[FRAME * 2];
            while (running) {
                short[] frame = queue.take();
                // Frames longer than 960 samples are cut to their first 960; each sample is
                // written low byte first to match the little-endian format.
                int len = Math.min(frame.length, FRAME);
                if (buf.length < frame.length * 2) buf = new byte[frame.length * 2];
                for (int i = 0; i < len; i++) {
                    buf[i * 2] = (byte) (frame[i] & 0xFF);
                    buf[i * 2 + 1] = (byte) ((frame[i] >> 8) & 0xFF);
                }
                line.write(buf, 0, len * 2);
            }
        } catch (InterruptedException ignored) {
            // stopping
        } catch (Throwable ignored) {
            // device busy / unavailable: the monitor stops, so the next start() tries again
            synchronized (this) {
                // State is cleared only if no later start has replaced this thread, so a failing
                // old worker cannot switch off a newer one.
                if (thread == Thread.currentThread()) {
                    running = false;
                    thread = null;
                }
            }
        } finally {
            if (line != null) {
                try {
                    line.stop();
                    line.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
