package com.iom.sdk.app.pro3200;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the device SDK's replies (stubs/iom, see README). PPQueryParaListACK is posted on
 * the default EventBus once per sent PPQueryParaListCMD; its AllParaListInfo (never null) echoes
 * the command's para_type, para_index and statistics_type, carries the result (0 success, 1
 * timeout, 2 no such attribute, 3 error, 4 disconnected, 5 invalid arguments) and the parameters
 * by type and index. The device sends AllParaListInfo as JSON of these fields.
 */
public class Pro3200Response {

    public static class PPQueryParaListACK {
        public AllParaListInfo mAllParaListInfo;

        public PPQueryParaListACK(AllParaListInfo info) {
            mAllParaListInfo = info;
        }
    }

    public static class AllParaListInfo {
        public int para_type;
        public int para_index;
        public int statistics_type;
        public int result;
        public List<ParaListTypeItemInfo> para_list;
    }

    public static class ParaListTypeItemInfo {
        public int para_type;
        public List<ParaListIndexItemInfo> list;
    }

    public static class ParaListIndexItemInfo {
        public int para_index;
        public String value;
        public String attribute;
        public List<Statistics> statistics;
        public String FFT_start;
        public String FFT_interval;
        public String FFT_number;
        public String FFT_revise;
        public String pms_diagnosis;
        public String ehi_diagnosis;
    }

    /**
     * One point of a series: trend sample number or spectrum frequency (Hz) and its value.
     */
    public static class Statistics implements Parcelable, Serializable {
        private static final long serialVersionUID = 1L;

        public String point;
        public String value;

        public Statistics() {
        }

        protected Statistics(Parcel in) {
            point = in.readString();
            value = in.readString();
        }

        public String getPoint() {
            return point;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(point);
            dest.writeString(value);
        }

        public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
            @Override
            public Statistics createFromParcel(Parcel in) {
                return new Statistics(in);
            }

            @Override
            public Statistics[] newArray(int size) {
                return new Statistics[size];
            }
        };
    }
}
