/*
 * Registers the SDK with a MotorDevice, sends one parameter query through TimerUtils.ProTimerTask
 * and checks how CommonUtils.formatParasByGroupNew groups the reply. Both subscribers feed one
 * queue, so the test takes the register event first and then the query ack, waiting up to 10 s for
 * each.
 */
package com.obbefen.pro3200.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.iom.sdk.app.pro3200.Pro3200Command;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.beans.SimpleAccount;
import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;

import device.MotorDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Registered with the device stand-in on loopback, the app's periodic query (0, 0, -1) comes back
 * as the device's groups: two measuring points of X, Y, Z for vibration and every type its
 * attributes offer, and one temperature sensor per point.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceQueryTest {
    /**
     * A blocking queue, because the subscribers add on the posting thread while the test polls
     * from its own thread.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onRegister(RegisterResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onAck(Pro3200Response.PPQueryParaListACK ack) {
        events.add(ack);
    }

    @Test
    public void timerQueryTurnsIntoTheDeviceGroups() throws Exception {
        SingleNetManager manager = SingleNetManager.instance();
        EventBus.getDefault().register(this);
        try (MotorDevice device = MotorDevice.start(0, "100", "abc123")) {
            System.setProperty("iom.device.port", String.valueOf(device.port()));
            manager.register(new SimpleAccount("100", "abc123", "127.0.0.1", "motor"));
            assertEquals(RegisterResultEvent.RegisterType.RegisterSuccess,
                    ((RegisterResultEvent) events.poll(10, TimeUnit.SECONDS)).getEvent());

            Pro3200Command.PPQueryParaListCMD cmd = new Pro3200Command.PPQueryParaListCMD("", 0, 0, -1);
            // run() is called directly, so the command is sent once, now, not on a timer.
            new TimerUtils.ProTimerTask(manager, cmd).run();
            Pro3200Response.AllParaListInfo info =
                    ((Pro3200Response.PPQueryParaListACK) events.poll(10, TimeUnit.SECONDS)).mAllParaListInfo;
            // The ack echoes the query's three fields and carries result 0.
            assertEquals(Arrays.asList(cmd.para_type, cmd.para_index, cmd.statistics_type, 0),
                    Arrays.asList(info.para_type, info.para_index, info.statistics_type, info.result));

            HashMap<Integer, HashMap<Integer, GroupInfo>> groups = CommonUtils.formatParasByGroupNew(info, false, true);
            // Sorted through a TreeSet because the order of HashMap keys is not fixed.
            assertEquals(Arrays.asList(1, 2, 27, 28, 30, 36, 37), new ArrayList<>(new TreeSet<>(groups.keySet())));
            for (int type : groups.keySet()) {
                // Every type has points 0 and 1, which carry indexes 1–3 and 4–6.
                assertEquals(Arrays.asList(1, 2, 3), indexes(groups.get(type).get(0)));
                assertEquals(Arrays.asList(4, 5, 6), indexes(groups.get(type).get(1)));
            }
            for (GroupInfo point : groups.get(2).values()) {
                for (GroupItemInfo axis : point.getParaIndex()) {
                    // Type 2 values are read as mm/s and must lie between 0.2 and 4.5.
                    double mmPerS = Double.parseDouble(axis.getValue());
                    assertTrue(mmPerS > 0.2 && mmPerS < 4.5);
                }
            }
            List<GroupItemInfo> temperature = groups.get(1).get(0).getParaIndex();
            // For type 1, the first item is a reading above 30 and the second item holds "X".
            assertTrue(Double.parseDouble(temperature.get(0).getValue()) > 30);
            assertEquals("X", temperature.get(1).getValue());
        } finally {
            // Runs after try-with-resources has closed the device; the bus subscription is dropped
            // next.
            manager.unregister();
            EventBus.getDefault().unregister(this);
        }
    }

    private static List<Integer> indexes(GroupInfo group) {
        List<Integer> list = new ArrayList<>();
        for (GroupItemInfo item : group.getParaIndex()) {
            list.add(item.getParaIndex());
        }
        return list;
    }
}
