/*
 * Robolectric tests that diagnose a motor measured over the network. Each test starts a
 * MotorDevice on a free port and registers a matching account with SingleNetManager. Replies
 * arrive through EventBus into one blocking queue, so queries run one at a time and take their
 * replies in order. measure builds a MeasureGroupList from parameter queries of types 0, 2 and
 * 112. The tests open the analysis screens with Robolectric controllers, pass each started intent
 * on to the next screen, and check the shown limits, results and hand-over data. Every controller
 * is kept so teardown can destroy the screens before the connection and device are closed.
 */
package com.obbefen.pro3200.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.TestUtil;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisExceptionUserSelectType;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.Constants;
import com.obbefen.pro3200.utils.IntentData;

import org.achartengine.GraphicalView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import device.MotorDevice;

/** A motor measured on the device stand-in, diagnosed through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
    private MotorDevice device;
    /**
     * One queue serves registration results and query replies alike; callers poll it in the order
     * they expect replies.
     */
    private final Replies replies = new Replies();
    /**
     * Controllers from open, destroyed in disconnect before the network is torn down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public static class Replies {
        final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void onRegistered(RegisterResultEvent event) {
            // Queues the registration type, compared with RegisterSuccess in connect.
            queue.add(event.getEvent());
        }

        @Subscribe
        public void onAck(Pro3200Response.PPQueryParaListACK ack) {
            // Only the parameter list is queued; query casts it back.
            queue.add(ack.mAllParaListInfo);
        }
    }

    @Before
    public void connect() throws Exception {
        // Port 0 picks a free port. The id "100" and password "123456" match the account
        // registered below, and the port is set as a system property before registering.
        device = MotorDevice.start(0, "100", "123456");
        System.setProperty("iom.device.port", String.valueOf(device.port()));
        // The subscriber is registered before the account, so the registration result reaches the
        // queue.
        EventBus.getDefault().register(replies);
        SingleNetManager.instance().register(new SimpleAccount("100", "123456", "127.0.0.1", "motor"));
        // poll returns null after 5 s, which fails this assertion.
        assertEquals(RegisterResultEvent.RegisterType.RegisterSuccess, replies.queue.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void disconnect() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(replies);
        SingleNetManager.instance().unregister();
        // The static measure group list is cleared so the next test starts without it.
        Constants.measureGroupList = null;
        System.clearProperty("iom.device.port");
        device.close();
    }

    private HashMap<Integer, HashMap<Integer, GroupInfo>> query(int type, int index) throws InterruptedException {
        // Sends a query and waits 5 s for its reply; a timeout leaves info null, so reading result
        // throws. Result 0 is required, and the reply is regrouped as type → group id → GroupInfo.
        SingleNetManager.instance().sendCommand(new Pro3200Command.PPQueryParaListCMD("", type, index, -1));
        Pro3200Response.AllParaListInfo info = (Pro3200Response.AllParaListInfo) replies.queue.poll(5, TimeUnit.SECONDS);
        assertEquals(0, info.result);
        return CommonUtils.formatParasByGroup(info, false);
    }

    /** the groups as VibrationMeasurementActivity lists them and DEMeasureActivity stores their RMS and PMS */
    private MeasureGroupList measure() throws InterruptedException {
        MeasureGroupList list = new MeasureGroupList();
        // Groups come from the type-2 entry of the type 0 query, and their RMS values from a
        // separate type-2 query.
        HashMap<Integer, GroupInfo> groups = query(0, 0).get(2);
        HashMap<Integer, GroupInfo> rms = query(2, 0).get(2);
        for (GroupInfo groupInfo : groups.values()) {
            MeasureGroup group = new MeasureGroup();
            group.groupId = groupInfo.getGroupID();
            group.paraIndexs = groupInfo.getParaIndex();
            GroupInfo pms = new GroupInfo(112, group.groupId);
            pms.setParaIndex(new ArrayList<>());
            for (GroupItemInfo item : group.paraIndexs) {
                // A group supports PMS if any of its items does.
                group.isPMSSupport |= item.isSupportPMS();
                // One type-112 query per item, taking the first entry for the group, so the PMS
                // GroupInfo lists items in the group's item order.
                pms.getParaIndex().add(query(112, item.getParaIndex()).get(112).get(group.groupId).getParaIndex().get(0));
            }
            group.integerHashMapHashMap = new HashMap<>();
            group.integerHashMapHashMap.put(2, byGroup(rms.get(group.groupId)));
            group.integerHashMapHashMap.put(112, byGroup(pms));
            list.measureGroups.put(group.groupId, group);
        }
        return list;
    }

    private static HashMap<Integer, GroupInfo> byGroup(GroupInfo info) {
        // Wraps one GroupInfo keyed by its own group id, the inner shape of integerHashMapHashMap.
        HashMap<Integer, GroupInfo> map = new HashMap<>();
        map.put(info.getGroupID(), info);
        return map;
    }

    /** a motor as InputDeviceDataActivity describes it: rigid mounting, no load */
    private static DeviceInfo motor(String ratedPower, String bearing) {
        // The rigid installation is appended to the rated power field; load type is EMPTY and
        // drive is DIRECT.
        DeviceInfo info = new DeviceInfo("M1_[type:1]_[deviceNumber:A7]_[installSite:Hall]_[vibrationOne:]_[vibrationTwo:]");
        info.setDeviceOtherInfo(ratedPower + "_[installArchitecture:RIGIDITY]", "380_[insulation:F]", "56", "1480", "",
                bearing, "4", "50", "", "", CommonUtils.getString(R.string.layout_device_info_advanced),
                DeviceInfo.LoadType.EMPTY, DeviceInfo.DriveMode.DIRECT);
        return info;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume; the controller is kept for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** opens DiagnosisAnalysisActivity as VibrationMeasurementActivity does once every group is measured */
    private ActivityController<DiagnosisAnalysisActivity> analyse(MeasureGroupList list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisAnalysisActivity.class);
        IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", list);
        return open(DiagnosisAnalysisActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the Z RMS shown in each group's row */
    private static float[] zValues(Activity a) {
        ViewGroup rows = a.findViewById(R.id.ll_rms_container);
        float[] z = new float[rows.getChildCount()];
        for (int i = 0; i < z.length; i++) {
            // Commas are removed before parsing each row's Z text as a float.
            z[i] = Float.parseFloat(((TextView) rows.getChildAt(i).findViewById(R.id.rms_vibr_zstatus)).getText().toString().replace(",", ""));
        }
        return z;
    }

    private static Intent clicked(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void normalAndAlarmingGroup() throws Exception {
        MeasureGroupList measurement = measure();
        // 30 kW, rigid, no load: 1.8 mm/s
        measurement.deviceInfo = motor("30", "6308");
        DiagnosisAnalysisActivity normal = analyse(measurement).get();
        // With 30 kW, rigid and no load, the limit is 1.8 mm/s and both groups' Z values stay
        // below it.
        assertEquals("1.8mm/s", text(normal, R.id.txt_rms));
        float[] z = zValues(normal);
        assertTrue(z[0] < 1.8f && z[1] < 1.8f);
        assertEquals(normal.getString(R.string.layout_diagnosis_result_rms_normal), text(normal, R.id.txt_dig));

        // the bearing's own limit, between the drive end's and the other end's vibration
        measurement.deviceInfo = motor("30", "BZ0115");
        ActivityController<DiagnosisAnalysisActivity> analysis = analyse(measurement);
        DiagnosisAnalysisActivity alarm = analysis.get();
        // The BZ0115 bearing sets the limit to 1.15 mm/s; group 0 is above it and group 1 below,
        // giving the abnormal result.
        assertEquals("1.15mm/s", text(alarm, R.id.txt_rms));
        z = zValues(alarm);
        assertTrue(z[1] < 1.15f && 1.15f < z[0]);
        assertEquals(alarm.getString(R.string.layout_diagnosis_result_rms_abnormal), text(alarm, R.id.txt_dig));

        // motor diagnosis: the unbalance class with its live spectrum, switched to the waveform, answered "watch"
        Intent moreIntent = clicked(alarm, R.id.motor_anlysis_diagnosis_btn);
        MoreInformationActivity more = open(MoreInformationActivity.class, moreIntent).get();
        more.findViewById(R.id.out_off_balance_tr).performClick();
        // The unbalance row starts the modes screen for a result with request code 100.
        ShadowActivity.IntentForResult forResult = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        Intent modesIntent = forResult.intent;
        DiagnosisModesActivity modes = open(DiagnosisModesActivity.class, modesIntent).get();
        assertEquals(more.getString(R.string.layout_diagnosis_analysis_out_off_balance), text(modes, R.id.layout_header_center_tv));
        // Waits for a chart, keeps it, then taps the toggle's first child and waits for a
        // different chart view to replace it.
        TestUtil.waitFor(() -> chart(modes) != null, 20000);
        View spectrum = chart(modes);
        ((ViewGroup) modes.findViewById(R.id.layout_diag_modes_item_content_chart_toggle_btn)).getChildAt(0).performClick();
        TestUtil.waitFor(() -> chart(modes) != null && chart(modes) != spectrum, 20000);
        // Ticking track sets result 101, which is fed back to the more screen by hand; its
        // unbalance track box must then be checked.
        modes.findViewById(R.id.layout_diag_modes_item_track_cb).performClick();
        assertEquals(101, shadowOf(modes).getResultCode());
        shadowOf(more).receiveResult(modesIntent, 101, shadowOf(modes).getResultIntent());
        assertTrue(((CheckBox) more.findViewById(R.id.cb_no_balance_track)).isChecked());

        // back on the analysis (PMS supported), submitted: the result lists the unbalance to watch
        analysis.newIntent(clicked(more, R.id.submit_btn));
        assertTrue(((CheckBox) alarm.findViewById(R.id.cb_motor_status)).isChecked());
        Intent resultIntent = clicked(alarm, R.id.submit_btn);
        DiagnosisResultList results = (DiagnosisResultList) resultIntent.getSerializableExtra("KEY_DIAGNOSIS_RESULT");
        // Index 1 of userSelect holds the unbalance answer, WATCH after tracking.
        assertEquals(DiagnosisExceptionUserSelectType.WATCH, results.userSelect[1]);
        DiagnosisResultActivity result = open(DiagnosisResultActivity.class, resultIntent).get();
        ListView track = result.findViewById(R.id.list_track);
        // One tracked fault, with the reason list hidden.
        assertEquals(1, track.getAdapter().getCount());
        assertEquals(View.GONE, result.findViewById(R.id.list_reason).getVisibility());

        Intent report = clicked(result, R.id.output_report_btn);
        assertEquals(TemperatureMeasurementActivity.class.getName(), report.getComponent().getClassName());
        MeasureGroupList handedOn = (MeasureGroupList) IntentData.getExtra(report, "KEY_MEASURED_GROUP_INFO");
        // The limit travels on to the temperature screen as the text shown on the analysis.
        assertEquals("1.15mm/s", handedOn.standardValue);
    }

    private static View chart(DiagnosisModesActivity modes) {
        ViewGroup chart = modes.findViewById(R.id.layout_diag_modes_item_content_chartlayout);
        // Returns the first child only if it is a GraphicalView, so the identity comparison above
        // detects a replaced chart.
        return chart == null || chart.getChildCount() == 0 || !(chart.getChildAt(0) instanceof GraphicalView)
                ? null : chart.getChildAt(0);
    }

    @Test
    public void pmsProbabilitiesOfTheDevice() throws Exception {
        MeasureGroupList measurement = measure();
        measurement.deviceInfo = motor("30", "BZ0115");
        ActivityController<DiagnosisAnalysisActivity> analysis = analyse(measurement);

        DiagnosisPMSActivity pms = open(DiagnosisPMSActivity.class, clicked(analysis.get(), R.id.pms_anlysis_diagnosis_btn)).get();
        View done = pms.findViewById(R.id.measure_completed_btn);
        TestUtil.waitFor(() -> done.getVisibility() == View.VISIBLE, 20000); // 14 steps of 1 s
        DiagnosisPMSResultActivity result = open(DiagnosisPMSResultActivity.class, clicked(pms, R.id.measure_completed_btn)).get();

        // each of the 17 faults shows the highest probability any channel of the device gave it
        int[] highest = new int[17];
        for (MeasureGroup group : measurement.measureGroups.values()) {
            for (GroupItemInfo item : group.integerHashMapHashMap.get(112).get(group.groupId).getParaIndex()) {
                String[] codes = item.getPmsDiagnosis().split(",");
                for (int i = 0; i < 17; i++) {
                    highest[i] = Math.max(highest[i], Integer.parseInt(codes[i]));
                }
            }
        }
        ListView rows = result.findViewById(R.id.pms_diagnosis_lv);
        assertEquals(17, rows.getAdapter().getCount());
        for (int i = 0; i < 17; i++) {
            // Rows are built straight from the adapter, with no layout needed.
            View row = rows.getAdapter().getView(i, null, rows);
            String probability = ((TextView) row.findViewById(R.id.probability_tv)).getText().toString();
            // A positive maximum shows the abnormal tip with that number, and zero shows the
            // normal tip.
            assertEquals(highest[i] > 0 ? result.getString(R.string.diagnosis_pms_result_abnormal_tip, String.valueOf(highest[i]))
                    : result.getString(R.string.diagnosis_pms_result_normal_tip), probability);
        }
        // Fault 0 must be positive on this device, so the abnormal text is checked at least once.
        assertTrue(highest[0] > 0);

        // The next button hands its intent back to the analysis screen, where the PMS status box
        // must then be checked.
        analysis.newIntent(clicked(result, R.id.next_button));
        assertTrue(((CheckBox) analysis.get().findViewById(R.id.cb_pms_status)).isChecked());
    }
}
