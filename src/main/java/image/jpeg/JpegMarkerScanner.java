/*
 * Follows a JPEG byte stream with a resumable state machine and counts start-of-scan and
 * end-of-image markers, so a caller can tell when another such marker has arrived. scanSource
 * reopens the source, skips the bytes already consumed and hands the reader to scan. scan advances
 * one byte at a time and skips each segment body by its declared length. All fields persist
 * between calls, so each call continues where the last one stopped, and state 6 is terminal.
 */
package image.jpeg;

import java.io.IOException;
import java.util.Objects;

import app.js.JsParamUtils;

import app.common.IoUtils;

import common.ObjectUtils;

import stream.BufferedStreamReader;

import source.ImageSource;

import pool.ByteBufferPool;

// Incrementally walks the JPEG marker structure of an image source.
public final class JpegMarkerScanner {

    /**
     * Set on the end-of-image marker; any byte read after it ends scanning with state 6.
     */
    public boolean eoiSeen;
    public final ByteBufferPool bufferPool;
    /**
     * Bytes consumed from the start of the source, including skipped segment bodies; scanSource
     * uses it as the resume offset.
     */
    public int bytesRead;
    public int lastByte;
    public int segmentCount;
    /**
     * Offset of the 0xFF that began the latest start-of-scan or end-of-image marker; it is not set
     * for the first such marker.
     */
    public int lastSegmentOffset;
    /**
     * The segmentCount value before the latest marker was counted; scan compares it with its
     * starting value to detect progress.
     */
    public int restartIndex;
    /**
     * 0 expects 0xFF, 1 expects SOI (0xD8), 2 looks for 0xFF, 3 reads a marker code, 4 and 5 read
     * a two-byte length, and 6 means finished or not a JPEG.
     */
    public int state;

    public JpegMarkerScanner(ByteBufferPool bufferPool) {
        this.bufferPool = Objects.requireNonNull(bufferPool);
        bytesRead = 0;
        lastByte = 0;
        segmentCount = 0;
        lastSegmentOffset = 0;
        restartIndex = 0;
        state = 0;
    }

    // Returns true when a new start-of-scan or end-of-image marker was reached.
    public boolean scan(BufferedStreamReader reader) {
        // Snapshot taken so the result reports only markers found during this call.
        int previousRestartIndex = restartIndex;
        try {
            while (state != 6) {
                int value = reader.read();
                // No more data is available yet: stop without changing state so that a later call
                // can resume.
                if (value == -1) {
                    break;
                }
                bytesRead += 1;
                if (eoiSeen) {
                    state = 6;
                    eoiSeen = false;
                    return false;
                }
                switch (state) {
                    case 0: {
                        if (value == 255) {
                            state = 1;
                        } else {
                            state = 6;
                        }
                        break;
                    }
                    case 1: {
                        if (value == 216) {
                            state = 2;
                        } else {
                            state = 6;
                        }
                        break;
                    }
                    case 2: {
                        if (value == 255) {
                            state = 3;
                        }
                        break;
                    }
                    case 3: {
                        if (value == 255) {
                            state = 3;
                            break;
                        }
                        // 0xFF 0x00 is a stuffed byte inside entropy-coded data, not a marker.
                        if (value == 0) {
                            state = 2;
                            break;
                        }
                        if (value == 217) {
                            eoiSeen = true;
                            // Minus two points back at the 0xFF; for example, with bytesRead at
                            // 500 the marker starts at offset 498.
                            int thisMarkerEnd = bytesRead - 2;
                            if (segmentCount > 0) {
                                lastSegmentOffset = thisMarkerEnd;
                            }
                            restartIndex = segmentCount;
                            segmentCount += 1;
                            state = 2;
                            break;
                        }
                        if (value == 218) {
                            int thisMarkerEnd = bytesRead - 2;
                            if (segmentCount > 0) {
                                lastSegmentOffset = thisMarkerEnd;
                            }
                            restartIndex = segmentCount;
                            segmentCount += 1;
                        }
                        // TEM, RST0-RST7, EOI and SOI carry no length. Every other marker, SOS
                        // included, has one, so the SOS header is skipped and its scan data is
                        // then searched in state 2.
                        if (value == 1
                                || (value >= 208 && value <= 215)
                                || value == 217
                                || value == 216) {
                            state = 2;
                        } else {
                            state = 4;
                        }
                        break;
                    }
                    case 4: {
                        state = 5;
                        break;
                    }
                    case 5: {
                        // The length counts its own two bytes, so 0x00 0x10 gives 16 - 2 = 14
                        // bytes to skip.
                        int segmentLength = ((lastByte << 8) + value) - 2;
                        JsParamUtils.skipFully(reader, segmentLength);
                        bytesRead += segmentLength;
                        state = 2;
                        break;
                    }
                    default:
                        ObjectUtils.check(false);
                }
                lastByte = value;
            }
        } catch (IOException exception) {
            ObjectUtils.handleError(exception);
        }
        // An EOI that is the last available byte still yields true; any byte that arrives after it
        // ends the scan.
        return state != 6 && restartIndex != previousRestartIndex;
    }

    public boolean scanSource(ImageSource source) {
        // Nothing to do once finished, or when the source holds no bytes beyond those already
        // consumed.
        if (state == 6 || source.size() <= bytesRead) {
            return false;
        }
        BufferedStreamReader reader =
                new BufferedStreamReader(
                        Objects.requireNonNull(source.getInputStream()), bufferPool.get(16384), bufferPool);
        try {
            // Skips what earlier calls consumed, so scanning resumes at bytesRead with a
            // 16384-byte pooled buffer.
            JsParamUtils.skipFully(reader, bytesRead);
            return scan(reader);
        } catch (IOException e) {
            ObjectUtils.handleError(e);
        }
        finally {
            IoUtils.closeQuietly(reader);
        }
        return false;
    }
}
