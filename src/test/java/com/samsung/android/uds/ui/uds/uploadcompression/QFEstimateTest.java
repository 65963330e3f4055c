/*
 * Checks that QFEstimate.callQFEstimater recovers, within 2, the quality ImageIO wrote a JPEG
 * with, and that it returns 0 for a PNG or a missing file. Test JPEGs are 16x16 images written to
 * a temporary folder at an explicit quality.
 */
package com.samsung.android.uds.ui.uds.uploadcompression;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QFEstimateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void estimatesTheQualityAJpegWasSavedWith() throws Exception {
        // Quality 0.5 is expected back as 50 and 0.9 as 90, each within 2 either way.
        assertEquals(50, new QFEstimate().callQFEstimater(jpeg(0.5f).getPath()), 2);
        assertEquals(90, new QFEstimate().callQFEstimater(jpeg(0.9f).getPath()), 2);
    }

    @Test
    public void givesNoEstimateForOtherFiles() throws Exception {
        File png = folder.newFile("a.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals(0, new QFEstimate().callQFEstimater(png.getPath()));
        // A path with no file behind it also gives 0.
        assertEquals(0, new QFEstimate().callQFEstimater(new File(folder.getRoot(), "missing.jpg").getPath()));
    }

    private File jpeg(float quality) throws Exception {
        File file = folder.newFile("q" + quality + ".jpg");
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // setCompressionQuality is allowed only in MODE_EXPLICIT, so the mode is set first.
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), null, null), param);
        }
        // Frees the writer's native resources once the stream is closed.
        writer.dispose();
        return file;
    }
}
