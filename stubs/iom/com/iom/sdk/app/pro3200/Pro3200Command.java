package com.iom.sdk.app.pro3200;

import com.iom.sdk.core.protocol.AbstractCommand;

/**
 * Stand-in for the device SDK's commands (stubs/iom, see README). PPQueryParaListCMD asks the
 * device for parameters: para_type (0 = all), para_index (0 = all), statistics_type (-1 = current
 * values, 0 = one item with its series, 10 = a whole group with trends); pms_settings, when set,
 * is written to the device. Sent as JSON of these fields.
 */
public class Pro3200Command {

    public static class PPQueryParaListCMD extends AbstractCommand {
        public int para_type;
        public int para_index;
        public int statistics_type;
        public String pms_settings;

        public PPQueryParaListCMD(String address) {
            super(address);
        }

        public PPQueryParaListCMD(String address, int para_type, int para_index, int statistics_type) {
            super(address);
            this.para_type = para_type;
            this.para_index = para_index;
            this.statistics_type = statistics_type;
        }
    }
}
