package com.obbefen.logger;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log file and its encrypted zip, set up with the keys SMPApp sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void loggedTextReachesTheFileAndTheZipHoldsItBehindThePassword() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "pro3200");
        File log = new File(dir, "log.txt");
        File zip = new File(dir, "log.zip");
        Settings.set("com.obbefen.logger.log_file_path", log.getPath());
        Settings.set("com.obbefen.logger.zip_file_path", zip.getPath());
        Settings.set("com.obbefen.logger.zip_file_pwd", "secret");

        Logger.d("test", "measured 4.2 mm/s");
        for (int i = 0; i < 100 && !(log.exists() && read(log).contains("measured 4.2 mm/s")); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(log).contains("measured 4.2 mm/s"));

        assertTrue(Logger.zipLogFile());
        ZipFile zipFile = new ZipFile(zip);
        assertTrue(zipFile.isEncrypted());
        zipFile.setPassword("secret");
        File out = new File(dir, "out");
        zipFile.extractAll(out.getPath());
        assertTrue(read(new File(out, "log.txt")).contains("measured 4.2 mm/s"));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
