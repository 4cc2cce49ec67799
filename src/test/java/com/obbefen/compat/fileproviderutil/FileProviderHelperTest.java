package com.obbefen.compat.fileproviderutil;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A report on external storage is shared through the manifest's provider and paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileProviderHelperTest {

    @Test
    public void externalFileGetsAContentUriOfTheAppsProvider() {
        File pdf = new File(Environment.getExternalStorageDirectory(), "pro3200/report.pdf");
        assertEquals("content://com.obbefen.pro3200.fileprovider/external/pro3200/report.pdf",
                FileProviderHelper.getUriForFile(RuntimeEnvironment.getApplication(), pdf).toString());
    }
}
