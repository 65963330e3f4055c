package com.samsung.android.uds.ui.uds.uploadcompression;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Estimates the quality factor (1..100) a JPEG was saved with, from its luminance quantisation
 * table compared with the IJG standard table.
 */
public class QFEstimate {
    private static final int[] STD_LUMINANCE = {
            16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55,
            14, 13, 16, 24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62,
            18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92,
            49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99};

    /**
     * @return the estimated quality, or 0 when the file is no JPEG or has no luminance table
     */
    public int callQFEstimater(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readUnsignedShort() != 0xFFD8) {
                return 0;
            }
            while (true) {
                int marker = in.readUnsignedShort();
                if ((marker & 0xFF00) != 0xFF00 || marker == 0xFFDA || marker == 0xFFD9) {
                    return 0;
                }
                int length = in.readUnsignedShort() - 2;
                if (marker != 0xFFDB) {
                    in.skipBytes(length);
                    continue;
                }
                while (length > 0) {
                    int pqTq = in.readUnsignedByte();
                    boolean wide = (pqTq >> 4) != 0;
                    long sum = 0;
                    for (int i = 0; i < 64; i++) {
                        sum += wide ? in.readUnsignedShort() : in.readUnsignedByte();
                    }
                    length -= 1 + (wide ? 128 : 64);
                    if ((pqTq & 0x0F) == 0) {
                        return qualityOf(sum);
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        }
    }

    // The order of the entries does not matter for their sum, so the zigzag order of the file
    // needs no reordering.
    private static int qualityOf(long tableSum) {
        long stdSum = 0;
        for (int v : STD_LUMINANCE) {
            stdSum += v;
        }
        double scale = tableSum * 100.0 / stdSum;
        double quality = scale <= 100 ? (200 - scale) / 2 : 5000 / scale;
        return (int) Math.max(1, Math.min(100, Math.round(quality)));
    }
}
