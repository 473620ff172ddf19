// Stand-in for the game's server (not part of the app; the app talks to it over HTTP): generated
// media bytes, solid-colour PNG stills, silent MP3 music, the first FLV tags of a live stream.
package cn.ralvefen.stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Makes the bytes of the media the state's URLs point to. */
final class Media {
    private static final Map<String, byte[]> PNG_CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    /** A PNG of one colour picked from the name (the same name always gives the same colour). */
    static byte[] png(String name, int width, int height) {
        String key = name + "@" + width + "x" + height;
        byte[] cached = PNG_CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.95f);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(img, "png", out)) {
                throw new IOException("no PNG writer");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] bytes = out.toByteArray();
        PNG_CACHE.put(key, bytes);
        return bytes;
    }

    /**
     * Silent MPEG-1 Layer III: {@code frames} frames of 128 kbit/s, 44.1 kHz, joint stereo (417
     * bytes each, about 26 ms), all side information zero, so they decode to silence.
     */
    static byte[] silentMp3(int frames) {
        int frameLength = 144 * 128000 / 44100;
        byte[] out = new byte[frames * frameLength];
        for (int f = 0; f < frames; f++) {
            int at = f * frameLength;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x90;
            out[at + 3] = (byte) 0x44;
        }
        return out;
    }

    /** The FLV file header (audio and/or video) followed by PreviousTagSize0. */
    static byte[] flvHeader(boolean video) {
        return new byte[]{'F', 'L', 'V', 1, (byte) (video ? 0x05 : 0x04), 0, 0, 0, 9, 0, 0, 0, 0};
    }

    /**
     * One FLV tag followed by its PreviousTagSize: a video tag holds an AVC key frame NALU packet
     * header plus blank payload, an audio tag an AAC raw frame header plus blank payload.
     */
    static byte[] flvTag(boolean video, int timestampMs, int payload) {
        int dataSize = 5 + payload;
        byte[] tag = new byte[11 + dataSize + 4];
        tag[0] = (byte) (video ? 9 : 8);
        tag[1] = (byte) (dataSize >> 16);
        tag[2] = (byte) (dataSize >> 8);
        tag[3] = (byte) dataSize;
        tag[4] = (byte) (timestampMs >> 16);
        tag[5] = (byte) (timestampMs >> 8);
        tag[6] = (byte) timestampMs;
        tag[7] = (byte) (timestampMs >> 24);
        // Only frame tags are made here, never the AVC sequence header or AAC AudioSpecificConfig
        // tag (packet type 0) that a real FLV stream sends first, and the payload is zeros, so a
        // player can parse the framing but gets nothing it can decode.
        if (video) {
            tag[11] = 0x17;           // key frame, AVC
            tag[12] = 0x01;           // NALU
        } else {
            tag[11] = (byte) 0xAF;    // AAC, 44 kHz, 16 bit, stereo
            tag[12] = 0x01;           // raw frame
        }
        int prev = 11 + dataSize;
        int at = 11 + dataSize;
        tag[at] = (byte) (prev >> 24);
        tag[at + 1] = (byte) (prev >> 16);
        tag[at + 2] = (byte) (prev >> 8);
        tag[at + 3] = (byte) prev;
        return tag;
    }
}
