/*
 * Checks that IntentData.putExtra stores a snapshot of a MeasureGroupList: changes made to the
 * sent list and its groups after the put do not show in what getExtra returns.
 */
package com.obbefen.pro3200.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;

import com.obbefen.pro3200.utils.IntentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A measurement handed to the next screen through IntentData is a copy the sender can't change. */
@RunWith(RobolectricTestRunner.class)
public class MeasureGroupListTest {

    @Test
    public void handedOverMeasurementIsAnIndependentCopy() {
        MeasureGroupList sent = new MeasureGroupList();
        sent.temperatureFront = "41";
        MeasureGroup group = new MeasureGroup();
        group.groupId = 1;
        group.healthIndex = "90";
        sent.measureGroups.put(1, group);

        Intent intent = new Intent();
        IntentData.putExtra(intent, "KEY_MEASURED_GROUP_INFO", sent);
        // Both edits come after putExtra; if the extra held the same objects, received would show
        // healthIndex 10 and two groups.
        group.healthIndex = "10";
        sent.measureGroups.put(2, new MeasureGroup());

        MeasureGroupList received = (MeasureGroupList) IntentData.getExtra(intent, "KEY_MEASURED_GROUP_INFO");
        // Also rules out getting the very same instance back.
        assertNotSame(sent, received);
        assertEquals(1, received.measureGroups.size());
        assertEquals("90", received.measureGroups.get(1).healthIndex);
        assertEquals("41", received.temperatureFront);
    }
}
