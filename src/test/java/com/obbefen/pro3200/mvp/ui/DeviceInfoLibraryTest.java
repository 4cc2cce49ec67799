/*
 * Drives the equipment library screen through its stored-file, share, delete, open-with and
 * download paths, reading results from the screen's expandable list. Before each test, the library
 * file Constants.DEVICEINFOS is deleted and PreferUtils' cached preferences are dropped; after
 * each test, screens started through TestUtil are ended. openLibrary waits until the screen shows
 * either the empty hint or a list adapter. list measures and lays out the list at 1080 by 1800 so
 * that its rows exist, and first and firstName read child 0 of group 0. The download test serves
 * one JSON record from a temporary folder through ReportServer, which has a single account.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DeviceInfoJson;
import com.obbefen.pro3200.bean.DeviceInfoList;
import com.obbefen.pro3200.stub.server.ReportServer;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.GsonUtils;
import com.obbefen.pro3200.utils.PreferUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Equipment library (job 5): export, delete, import of a shared file, download from the web server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoLibraryTest {
    /**
     * One record in the JSON form that GsonUtils reads into DeviceInfoJson; the same text seeds
     * both the stored library and the server's file.
     */
    static final String PUMP = "{\"deviceType\":\"motor\",\"deviceName\":\"Pump A\",\"deviceNumber\":\"P-1\","
            + "\"installationSite\":\"Hall 2\",\"deviceInfoFirstvbSite\":\"#0\",\"deviceInfoSecondvbSite\":\"#0\","
            + "\"ratedPower\":\"7.5\",\"ratedPower_unit\":\"KW\",\"ratedVoltage\":\"380\",\"ratedCurrent\":\"15\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void storage() {
        TestUtil.mountStorage();
        new File(Constants.DEVICEINFOS).delete();
        PreferUtils.preferences = null; // the cached default prefs hold the last server account
    }

    static DeviceInfoManagerActivity openLibrary(Intent intent) throws InterruptedException {
        DeviceInfoManagerActivity a = TestUtil.start(DeviceInfoManagerActivity.class, intent);
        TestUtil.waitFor(() -> {
            TextView hint = a.findViewById(R.id.layout_empty_view_hint_tv);
            // Either condition ends the wait, so an empty library and a filled one both return.
            return hint.getVisibility() == View.VISIBLE || list(a).getExpandableListAdapter() != null;
        }, 15000);
        return a;
    }

    static ExpandableListView list(DeviceInfoManagerActivity a) {
        ExpandableListView list = a.findViewById(R.id.layout_account_manager_listview);
        // Without a measure and layout pass the list creates no row views, and getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    static String firstName(DeviceInfoManagerActivity a) {
        DeviceInfo first = first(a);
        return first == null ? null : first.getDeviceName();
    }

    static DeviceInfo first(DeviceInfoManagerActivity a) {
        ExpandableListView list = list(a);
        // Null stands for an empty library, whether no adapter was set or it has no groups.
        if (list.getExpandableListAdapter() == null || list.getExpandableListAdapter().getGroupCount() == 0) {
            return null;
        }
        return (DeviceInfo) list.getExpandableListAdapter().getChild(0, 0);
    }

    private static Intent libraryIntent(int deviceType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoManagerActivity.class);
        // Every test opens type 1, under which the pump record is listed.
        intent.putExtra("KEY_DEVICE_TYPE", deviceType);
        return intent;
    }

    @After
    public void endScreens() {
        TestUtil.destroyStarted();
    }

    @Test
    public void exportDeleteAndImportTheSharedFile() throws Exception {
        DeviceInfoList stored = new DeviceInfoList();
        // The record goes through the same JSON-to-DeviceInfo conversion the app uses before it is
        // written as the stored library.
        stored.deviceInfos.add(CommonUtils.DeviceInfoJsonConvertToDeviceInfo(GsonUtils.fromJson(PUMP, DeviceInfoJson.class)));
        CommonUtils.writeObjectToFile(stored, Constants.DEVICEINFODIRECTORY, Constants.DEVICEINFOS);

        DeviceInfoManagerActivity a = openLibrary(libraryIntent(1));
        assertEquals("Pump A", firstName(a));

        // export: share mode, select all, share
        a.findViewById(R.id.layout_header_right_btn).performClick();
        a.findViewById(R.id.layout_header_left_txt).performClick();
        list(a);
        a.findViewById(R.id.share).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is started after background work, so the looper is idled until an activity
        // start appears; the one-element array carries the intent out of the lambda.
        TestUtil.waitFor(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null, 15000);
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The exported file name is digits followed by _deviceinfo.json, for example
        // 42_deviceinfo.json.
        assertTrue(shared.getLastPathSegment().matches("\\d+_deviceinfo\\.json"));

        // delete the record: long press toggles the delete buttons, then confirm
        a.findViewById(R.id.layout_header_right_txt).performClick();
        // Flat position 1 is the first record row, below the group row at position 0; the same
        // holds for the tap further down.
        list(a).getChildAt(1).performLongClick();
        list(a).getChildAt(1).findViewById(R.id.layout_deviceInfo_item_delete_btn).performClick();
        // Confirming in the delete panel removes the record, and the success toast comes after
        // background work.
        a.findViewById(R.id.layout_account_manager_confirmdel_btn).performClick();
        TestUtil.waitFor(() -> a.getString(R.string.deviceinfomanager_ui_delete_success_hint).equals(ShadowToast.getTextOfLatestToast()), 15000);
        // A freshly opened library has no first record, showing the deletion reached the stored
        // file.
        assertNull(firstName(openLibrary(libraryIntent(1))));

        // another app opens the exported file with this screen
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/json")
                .setClass(RuntimeEnvironment.getApplication(), DeviceInfoManagerActivity.class);
        // The ACTION_VIEW intent carries the exported URI as its data, and the screen imports that
        // file while starting.
        DeviceInfoManagerActivity imported = openLibrary(view);
        assertEquals(a.getString(R.string.import_deviceinfo_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Pump A", firstName(imported));
        // Opening the library again reads what the import stored, and its fields match PUMP.
        DeviceInfo back = first(openLibrary(libraryIntent(1)));
        assertEquals(Arrays.asList("Pump A", "P-1", "Hall 2", "7.5", "380"), Arrays.asList(back.getDeviceName(),
                back.getDeviceNumber(), back.getInstallSite(), back.getRatedPower(), back.getRatedVoltage()));
    }

    @Test
    public void downloadFromTheServerAndARefusedPassword() throws Exception {
        File data = tmp.newFolder();
        new File(data, "devices").mkdirs();
        Files.write(new File(data, "devices/pump.json").toPath(), PUMP.getBytes(StandardCharsets.UTF_8));
        // With port 0 the server's actual port is read back through port().
        ReportServer server = ReportServer.start(0, Collections.singletonMap("admin", "se&cret"), data);
        try {
            DeviceInfoManagerActivity library = openLibrary(libraryIntent(1));
            // The library file was deleted in setup, so the record can only arrive by download.
            assertNull(firstName(library));
            library.findViewById(R.id.download).performClick();
            Intent next = shadowOf(library).getNextStartedActivity();
            DeviceInfoDownloadActivity d = TestUtil.start(DeviceInfoDownloadActivity.class, next);

            ((EditText) d.findViewById(R.id.username)).setText("admin");
            ((EditText) d.findViewById(R.id.address)).setText("127.0.0.1");
            ((EditText) d.findViewById(R.id.port)).setText(String.valueOf(server.port()));
            d.findViewById(R.id.download).performClick();
            // With no password entered, the failure hint is already shown when the click returns,
            // with no waiting.
            assertEquals(d.getString(R.string.login_ui_validate_empty_password_hint), ShadowToast.getTextOfLatestToast());

            ((EditText) d.findViewById(R.id.password)).setText("wrong");
            d.findViewById(R.id.download).performClick();
            // A wrong password is refused by the server, so the failure toast arrives only after
            // the request; waitFor idles for it up to 20 s.
            TestUtil.waitFor(() -> d.getString(R.string.login_ui_authen_failed_hint).equals(ShadowToast.getTextOfLatestToast()), 20000);

            ((EditText) d.findViewById(R.id.password)).setText("se&cret");
            ((EditText) d.findViewById(R.id.content)).setText("pump");
            // The folder serves only devices/pump.json, so the record downloaded here is PUMP.
            d.findViewById(R.id.download).performClick();
            TestUtil.waitFor(() -> d.getString(R.string.deviceinfo_download_success).equals(ShadowToast.getTextOfLatestToast()), 20000);

            // The header's left button leaves the download screen and starts the library again.
            d.findViewById(R.id.layout_header_left_btn).performClick();
            DeviceInfoManagerActivity back = openLibrary(shadowOf(d).getNextStartedActivity());
            assertEquals("Pump A", firstName(back));
            // a tap opens the record in the form
            ExpandableListView list = list(back);
            // Clicking flat position 1, the record row, opens the form with that record as
            // KEY_DEVICE_INFO.
            list.performItemClick(list.getChildAt(1), 1, 0);
            Intent form = shadowOf(back).getNextStartedActivity();
            assertEquals(InputDeviceDataActivity.class.getName(), form.getComponent().getClassName());
            assertEquals("Pump A", ((DeviceInfo) form.getSerializableExtra("KEY_DEVICE_INFO")).getDeviceName());
        } finally {
            // Closing in finally stops the server even when an assertion fails.
            server.close();
        }
    }
}
