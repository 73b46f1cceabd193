/*
 * Runs AppRun through JUnitCore with System.out captured, then echoes what it printed. It checks
 * that the run passed, that MainActivity was named as the launcher, that the four tab titles
 * appeared after the "texts on screen:" heading, and that a 720 by 1280 picture was written.
 */
package com.dorronor.waimai;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's run command: the app started from its manifest shows its first screen, as text and as a picture. */
public class AppRunTest {

    @Test
    public void runShowsTheFirstScreenAndSavesItsPicture() throws Exception {
        File screen = new File("target/screen.png");
        // The old picture is deleted first so that a file left by an earlier run cannot satisfy
        // the checks.
        screen.delete();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Result result;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            result = new JUnitCore().run(AppRun.class);
        } finally {
            // Restored in finally so that a thrown run does not leave later output captured.
            System.setOut(console);
        }
        String output = printed.toString(StandardCharsets.UTF_8.name());
        console.print(output);

        assertTrue(result.getFailures().toString(), result.wasSuccessful());
        assertTrue(output, output.contains("launcher: com.dorronor.waimai.activity.MainActivity"));
        int texts = output.indexOf("texts on screen:");
        for (String tab : new String[]{"首页", "订单", "商城", "我的"}) {
            // Each title must appear as its own indented line, and searching from the heading's
            // position ignores earlier mentions in the log.
            assertTrue(output, output.indexOf("  " + tab + "\n", texts) > texts);
        }
        BufferedImage picture = ImageIO.read(screen);
        // AppRun's qualifiers give 360 by 640 dp at xhdpi, twice the base density, hence 720 by
        // 1280 pixels.
        assertEquals(720, picture.getWidth());
        assertEquals(1280, picture.getHeight());
    }
}
