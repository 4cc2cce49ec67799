/*
 * Checks that a line logged through Logger reaches the log file, and that zipLogFile packs that
 * file into an encrypted zip which opens with the password kept in Settings.
 */
package com.obbefen.logger;

import static org.junit.Assert.assertTrue;

import com.obbefen.pro3200.utils.Constants;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log file and its encrypted zip, as SMPApp sets them up. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void loggedTextReachesTheFileAndTheZipHoldsItBehindThePassword() throws Exception {
        File log = new File(Constants.LOG_FILE_PATH);
        File zip = new File(Constants.LOG_ZIP_FILE_PATH);
        // Deleting any earlier zip makes the later checks depend on this run's archive only.
        zip.delete();

        Logger.d("test", "measured 4.2 mm/s");
        // The written line may appear later, so this polls up to 100 times at 50 ms each, about 5
        // s, until the file holds the text.
        for (int i = 0; i < 100 && !(log.exists() && read(log).contains("measured 4.2 mm/s")); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(log).contains("measured 4.2 mm/s"));

        assertTrue(Logger.zipLogFile());
        ZipFile zipFile = new ZipFile(zip);
        assertTrue(zipFile.isEncrypted());
        zipFile.setPassword(Settings.getString(Settings.LOG_ZIP_FILE_PWD));
        File out = new File(zip.getParentFile(), "out");
        // Extraction keeps the entry's file name, so the extracted copy is found under the log
        // file's own name inside out.
        zipFile.extractAll(out.getPath());
        assertTrue(read(new File(out, log.getName())).contains("measured 4.2 mm/s"));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
