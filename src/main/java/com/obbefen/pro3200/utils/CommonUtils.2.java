package com.obbefen.pro3200.utils;
import androidx.annotation.NonNull;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * formatted value into GroupInfo List by para type
     *
     * @param input      Origin para list information
     * @param addSummary add a summary item to each group of types 2, 36 and 37
     * @return           Key- para type, Value HashMap<>
     *                   Inner HashMap Key- group index, Inner HashMap Value- GroupInfo
     */
    public static HashMap<Integer, HashMap<Integer, GroupInfo>> formatParasByGroup(Pro3200Response.AllParaListInfo input, boolean addSummary) {
        int x, y;
        // Stays null, not empty, when input or its para list is null or empty. A type whose own
        // list is empty gets no entry.
        HashMap<Integer, HashMap<Integer, GroupInfo>> parasByPumpArray = null;
        HashMap<Integer, GroupInfo> parasByPump;
        GroupInfo groupInfo;
        ArrayList<GroupItemInfo> listTemp;
        GroupItemInfo item;
        GroupItemInfo itemMotor;
        if (input != null && input.para_list != null && input.para_list.size() > 0) {
            // sort by para type, so the vibration type (2) is handled before the types that copy its flags
            Collections.sort(input.para_list, new Comparator<Pro3200Response.ParaListTypeItemInfo>() {
                @Override
                public int compare(Pro3200Response.ParaListTypeItemInfo o1, Pro3200Response.ParaListTypeItemInfo o2) {
                    return o1.para_type < o2.para_type ? -1 : (o1.para_type == o2.para_type ? 0 : 1);
                }
            });
            parasByPumpArray = new HashMap<>(6, 1.0f);
            for (Pro3200Response.ParaListTypeItemInfo itemPara : input.para_list) {
                if (itemPara.list != null && itemPara.list.size() > 0) {
                    // Groups are keyed by para type, then by group number. Repeated entries of one
                    // type in the input merge into the same map.
                    parasByPump = parasByPumpArray.get(itemPara.para_type);
                    if (parasByPump == null) {
                        parasByPump = new HashMap<>(2);
                        parasByPumpArray.put(itemPara.para_type, parasByPump);
                    }
                    final int t = itemPara.para_type;
                    for (Pro3200Response.ParaListIndexItemInfo itemIndex : itemPara.list) {

                        // para_index counts from 1. Moving it to 0-based keeps indexes 1, 2 and 3
                        // in group 0 and 4, 5 and 6 in group 1.
                        x = itemIndex.para_index - 1;
                        // three para indexes per group
                        y = x / 3;

                        groupInfo = parasByPump.get(y);
                        if (groupInfo == null) {
                            groupInfo = new GroupInfo(itemPara.para_type, y);
                            // Capacity 4 fits a full group of three para items plus one summary
                            // item.
                            listTemp = new ArrayList<>(4);
                            groupInfo.setParaIndex(listTemp);
                            parasByPump.put(y, groupInfo);
                        }

                        item = new GroupItemInfo(y,
                                itemPara.para_type,
                                itemIndex.para_index,
                                itemIndex.value,
                                itemIndex.attribute,
                                itemIndex.statistics,
                                itemIndex.FFT_start,
                                itemIndex.FFT_interval,
                                itemIndex.FFT_number,
                                itemIndex.FFT_revise,
                                itemIndex.pms_diagnosis,
                                itemIndex.ehi_diagnosis);
                        // The do/while(false) lets the vibration lookups break straight to the add
                        // below, so an item with no type 2 match is still kept, with its flags as
                        // built.
                        do {
                            if (t == 28 ||
                                    t == 30 ||
                                    t == 27 ||
                                    t == 36 ||
                                    t == 37) {
                                HashMap<Integer, GroupInfo> vibration = parasByPumpArray.get(2);
                                // Only the type 2 group with the same group number is searched. If
                                // it is missing, this just logs and the flags stay as built.
                                if (vibration == null || !vibration.containsKey(y)) {
                                    LogUtils.i("CommonUtils", "NODE_TYPE_VIBRATION is null");
                                    break;
                                }
                                List<GroupItemInfo> itemVibrations = vibration.get(y).getParaIndex();
                                if (itemVibrations == null)
                                    break;
                                for (GroupItemInfo one : itemVibrations) {
                                    // Both the group number and the para index must match, so
                                    // flags copy only from the vibration item in the same slot of
                                    // the same group.
                                    if (one.getGroupID() == item.getGroupID()
                                            && one.getParaIndex() == item.getParaIndex()) {
                                        // synchronize flags, even FFT part
                                        item.setSupportSpeedFFT(one.isSupportSpeedFFT());
                                        item.setSupportAcceleFFT(one.isSupportAcceleFFT());
                                        item.setSupportKurtosis(one.isSupportKurtosis());
                                        item.setSupportAcceleRMS(one.isSupportAcceleRMS());
                                        item.setSupportDisplacement(one.isSupportDisplacement());
                                        break;
                                    }
                                }
                            }

                        } while (false);
                        groupInfo.getParaIndex().add(item);
                    }
                }
            }

            // add summary item for types 2, 36 and 37
            for (Map.Entry<Integer, HashMap<Integer, GroupInfo>> e : parasByPumpArray.entrySet()) {
                switch (e.getKey()) {
                    case 2:
                    case 36:
                    case 37:
                        parasByPump = e.getValue();
                        if (parasByPump == null)
                            break;
                        for (GroupInfo groupInfoTemp : parasByPump.values()) {
                            listTemp = groupInfoTemp.getParaIndex();
                            if (listTemp == null || listTemp.isEmpty())
                                continue;

                            do {
                                // The slot in a group is (para_index - 1) % 3, and slot 2 is the z
                                // axis. A group holding nothing but a z item, e.g. para_index 6,
                                // gets no summary item.
                                if (listTemp.size() == 1 && ((listTemp.get(0).getParaIndex() - 1) % 3) == 2) {// only z direction
                                    LogUtils.i("CommonUtils", "Only z axis");
                                    break;
                                }
                                if (addSummary) {
                                    // The summary item is appended after all para items of the
                                    // group and carries only the group number and para type.
                                    itemMotor = new GroupItemInfo(groupInfoTemp.getGroupID(), e.getKey());
                                    groupInfoTemp.getParaIndex().add(itemMotor);
                                }
                            } while (false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return parasByPumpArray;
    }

    /**
     * formatted the incoming data
     *
     * @param input      原始数据
     * @param addSummary add a summary item to each group of types 2, 36 and 37
     * @param isFilter   add items of types 36, 28, 30, 27 and 37 for the vibration items that support them
     * @return Key- para type, Value- group index to GroupInfo; null if there is no para list
     */
    public static HashMap<Integer, HashMap<Integer, GroupInfo>> formatParasByGroupNew(Pro3200Response.AllParaListInfo input, boolean addSummary, boolean isFilter) {
        int x, y;
        HashMap<Integer, HashMap<Integer, GroupInfo>> parasByPumpArray = null;
        HashMap<Integer, GroupInfo> parasByPump;
        GroupInfo groupInfo;
        ArrayList<GroupItemInfo> listTemp;
        GroupItemInfo item;
        if (input != null && input.para_list != null && input.para_list.size() > 0) {
            Collections.sort(input.para_list, new Comparator<Pro3200Response.ParaListTypeItemInfo>() {
                @Override
                public int compare(Pro3200Response.ParaListTypeItemInfo o1, Pro3200Response.ParaListTypeItemInfo o2) {
                    return o1.para_type < o2.para_type ? -1 : (o1.para_type == o2.para_type ? 0 : 1);
                }
            });
            parasByPumpArray = new HashMap<>(6, 1.0f);
            for (Pro3200Response.ParaListTypeItemInfo itemPara : input.para_list) {
                if (itemPara.list == null || itemPara.list.size() <= 0)
                    continue;
                // 先过滤一次，只保留 2 1 110 111 112
                if ((itemPara.para_type != 2 &&
                        itemPara.para_type != 1 &&
                        itemPara.para_type != 110 &&
                        itemPara.para_type != 111 &&
                        itemPara.para_type != 112)){
                    // Types other than 1, 2, 110, 111 and 112 are dropped here. So groups of types
                    // 27, 28, 30, 36 and 37 in the result hold only the items generated below from
                    // vibration items.
                    continue;
                }
                // 按组号存储相关数据
                parasByPump = parasByPumpArray.get(itemPara.para_type);
                if (parasByPump == null) {
                    parasByPump = new HashMap<>(2);
                    parasByPumpArray.put(itemPara.para_type, parasByPump);
                }
                final int t = itemPara.para_type;
                for (Pro3200Response.ParaListIndexItemInfo itemIndex : itemPara.list) {

                    x = itemIndex.para_index - 1;
                    // 组号
                    y = x / 3;

                    groupInfo = parasByPump.get(y);
                    // 按照不同的组号生成 GroupInfo
                    if (groupInfo == null) {
                        groupInfo = new GroupInfo(itemPara.para_type, y);
                        listTemp = new ArrayList<>(4);
                        groupInfo.setParaIndex(listTemp);
                        parasByPump.put(y, groupInfo);
                    }

                    item = new GroupItemInfo(y,
                            itemPara.para_type,
                            itemIndex.para_index,
                            itemIndex.value,
                            itemIndex.attribute,
                            itemIndex.statistics,
                            itemIndex.FFT_start,
                            itemIndex.FFT_interval,
                            itemIndex.FFT_number,
                            itemIndex.FFT_revise,
                            itemIndex.pms_diagnosis,
                            itemIndex.ehi_diagnosis);
                    groupInfo.getParaIndex().add(item);
                    // 为振动项按支持的类型添加对应组
                    if (isFilter) {
                        // Each type 2 item adds one item per supported flag, in the group with the
                        // same number under the derived type. A derived group therefore lists only
                        // the vibration indexes that support that type.
                        if (t == 2) {
                            List<Integer> indexListTemp = new ArrayList<>(5);
                            if (item.isSupportAcceleRMS()) {
                                indexListTemp.add(36);
                            }
                            if (item.isSupportSpeedFFT()) {
                                indexListTemp.add(28);
                            }
                            if (item.isSupportAcceleFFT()) {
                                indexListTemp.add(30);
                            }
                            if (item.isSupportKurtosis()) {
                                indexListTemp.add(27);
                            }
                            if (item.isSupportDisplacement()) {// 位移
                                indexListTemp.add(37);
                            }
                            for (Integer type : indexListTemp) {
                                HashMap<Integer, GroupInfo> typeGroups = parasByPumpArray.get(type);
                                if (typeGroups == null) {
                                    typeGroups = new HashMap<>(2);
                                    parasByPumpArray.put(type, typeGroups);
                                }

                                GroupInfo typeGroup = typeGroups.get(y);
                                // 按照不同的组号生成 GroupInfo
                                if (typeGroup == null) {
                                    typeGroup = new GroupInfo(type, y);
                                    listTemp = new ArrayList<>(4);
                                    typeGroup.setParaIndex(listTemp);
                                    typeGroups.put(y, typeGroup);
                                }

                                // Derived items keep the vibration para index, attribute and FFT
                                // settings, but get an empty value and no statistics.
                                GroupItemInfo typeItem = new GroupItemInfo(y,
                                        type,
                                        itemIndex.para_index,
                                        "",
                                        itemIndex.attribute,
                                        null,
                                        itemIndex.FFT_start,
                                        itemIndex.FFT_interval,
                                        itemIndex.FFT_number,
                                        itemIndex.FFT_revise,
                                        itemIndex.pms_diagnosis,
                                        itemIndex.ehi_diagnosis);
                                typeGroup.getParaIndex().add(typeItem);
                            }
                        }
                    }
                }
            }

            // add summary item for types 2, 36 and 37
            for (Map.Entry<Integer, HashMap<Integer, GroupInfo>> e : parasByPumpArray.entrySet()) {
                switch (e.getKey()) {
                    case 2:
                    case 36:
                    case 37:
                        parasByPump = e.getValue();
                        if (parasByPump == null)
                            break;
                        for (GroupInfo groupInfoTemp : parasByPump.values()) {
                            listTemp = groupInfoTemp.getParaIndex();
                            if (listTemp == null || listTemp.isEmpty())
                                continue;

                            do {
                                if (listTemp.size() == 1 && ((listTemp.get(0).getParaIndex() - 1) % 3) == 2) {// only z axis
                                    LogUtils.i("CommonUtils", "Only z axis");
                                    break;
                                }
                                // Types 36 and 37 exist here only when isFilter created them, so
                                // without it only type 2 groups can get a summary item.
                                if (addSummary) {
                                    item = new GroupItemInfo(groupInfoTemp.getGroupID(), e.getKey());
                                    groupInfoTemp.getParaIndex().add(item);
                                }
                            } while (false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return parasByPumpArray;
    }

    /**
     * 获取振动超标能量 .
     *
     * @param groupItemInfo item with the statistics values
     * @return squared ratio of the maximum value to the root of the sum of squares;
     *         Double.MAX_VALUE if there are no statistics
     */
    public static double getVibrExcessiveEnergy(@NonNull GroupItemInfo groupItemInfo) {
        List<Pro3200Response.Statistics> statisticsList = groupItemInfo.getStatisticses();
        // No statistics returns Double.MAX_VALUE. For non-negative values a real result is at most
        // 1, so this compares above any of them.
        if (statisticsList == null || statisticsList.isEmpty())
            return Double.MAX_VALUE;

        double maxL = Integer.MIN_VALUE;
        double sum = 0.0;
        // Values that fail to parse are skipped and count in neither the maximum nor the sum.
        for (Pro3200Response.Statistics statistics : statisticsList) {
            try {
                double tempValue = Double.parseDouble(statistics.getValue());
                maxL = Math.max(maxL, tempValue);
                sum += (tempValue * tempValue);
            } catch (Exception e) {

            }
        }
        // The result is max² / sum of squares. For values 3 and 4 that is 16 / 25 = 0.64, and a
        // single non-zero value gives 1.
        double temp = (maxL / Math.sqrt(sum));
        return (temp * temp);
    }

    /**
     * @param deviceInfo
     * @return
     * @function 负载转速频率
     */
    public static int getLoadSpeedFrequency(DeviceInfo deviceInfo) {
        // Synchronous speed in rpm is frequency × 120 / poles, so 50 Hz and 4 poles give 1500. A
        // non-numeric string throws NumberFormatException out of this method.
        float motoSpeed = Float.parseFloat(deviceInfo.getPowerFrequency()) * 120.f / Float.
                parseFloat(deviceInfo.getPloesNumber());
        LogUtils.d("CommonUtils", "getSpeedFrequency motoSpeed = " + motoSpeed);
        //理论标准频率
        float idleSpeedFrequency = motoSpeed / 60.f;
        LogUtils.d("CommonUtils", "getSpeedFrequency idleSpeedFrequency = " + idleSpeedFrequency);
        //滑差
        float slip = (motoSpeed - Float.parseFloat(deviceInfo.getRatedSpeed())) / motoSpeed;
        LogUtils.d("CommonUtils", "getSpeedFrequency slip = " + slip);
        //负载转速频率
        float overloadSpeedFrequency = idleSpeedFrequency;
        // EMPTY keeps the no-load frequency, 25 Hz in the example. FULL and HALF apply slip: 25 ×
        // (1 - 0.033) ≈ 24.17 Hz. Any other load status gives 0.
        if (deviceInfo.getLoadStatus() != DeviceInfo.LoadType.EMPTY) {
            if (deviceInfo.getLoadStatus() == DeviceInfo.LoadType.FULL || deviceInfo.getLoadStatus() == DeviceInfo.LoadType.HALF) {
                overloadSpeedFrequency = idleSpeedFrequency * (1.f - slip);
            } else {
                overloadSpeedFrequency = 0.f;
            }
        }

        LogUtils.d("CommonUtils", "getSpeedFrequency overloadSpeedFrequency = " + overloadSpeedFrequency);

        //四舍五入
        String string = overloadSpeedFrequency + "";
        int index = string.indexOf(".");
        int integerPart = (int) Float.parseFloat(string);
        LogUtils.d("CommonUtils", "before getSpeedFrequency ret = " + integerPart);

        if (index != -1) {
            String fs = string.substring(index + 1, index + 2);//四舍五入
            // If that digit does not parse, numfs stays -1 and the integer part is returned
            // unrounded.
            int numfs = -1;
            try {
                numfs = Integer.parseInt(fs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (numfs >= 5) {
                integerPart += 1;
            }
        }

        LogUtils.d("CommonUtils", "after getSpeedFrequency ret = " + integerPart);
        return integerPart;

    }


    /**
     * @param deviceInfo
     * @return
     * @function 负载转速频率 in filled template
     */
    public static float getLoadSpeedFrequencyInPDF(DeviceInfo deviceInfo) {
        // Same calculation as getLoadSpeedFrequency, but returned without rounding. A change to
        // one needs the same change in the other.
        float motoSpeed = Float.parseFloat(deviceInfo.getPowerFrequency()) * 120.f / Float.
                parseFloat(deviceInfo.getPloesNumber());
        LogUtils.d("CommonUtils", "getSpeedFrequency motoSpeed = " + motoSpeed);
        //理论标准频率
        float idleSpeedFrequency = motoSpeed / 60.f;
        LogUtils.d("CommonUtils", "getSpeedFrequency idleSpeedFrequency = " + idleSpeedFrequency);
        //滑差
        float slip = (motoSpeed - Float.parseFloat(deviceInfo.getRatedSpeed())) / motoSpeed;
        LogUtils.d("CommonUtils", "getSpeedFrequency slip = " + slip);
        //负载转速频率
        float overloadSpeedFrequency = idleSpeedFrequency;
        if (deviceInfo.getLoadStatus() != DeviceInfo.LoadType.EMPTY) {
            if (deviceInfo.getLoadStatus() == DeviceInfo.LoadType.FULL || deviceInfo.getLoadStatus() == DeviceInfo.LoadType.HALF) {
                overloadSpeedFrequency = idleSpeedFrequency * (1.f - slip);
            } else {
                overloadSpeedFrequency = 0.f;
            }
        }

        LogUtils.d("CommonUtils", "getSpeedFrequency overloadSpeedFrequency = " + overloadSpeedFrequency);

        return overloadSpeedFrequency;

    }

    /**
     *
     * @param groupInfo
     * @function 取组内数值最大的项
     * @return
     */
    private static GroupItemInfo getMaxFFT(GroupInfo groupInfo) {
        // An empty group and any unparsable value both throw IllegalArgumentException instead of
        // being skipped.
        ArrayList<GroupItemInfo> items = groupInfo.getParaIndex();
        if (items == null || items.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis has not para index");
        }
        int index = -1;
        float value, temp = 0;
        for (int i = 0; i < items.size(); ++i) {
            GroupItemInfo itemInfo = items.get(i);
            try {
                value = Float.parseFloat(itemInfo.getValue());
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "diagnosis BEARING_EXCEPTION error: kurtosis value invalid " + itemInfo.getParaIndex());
            }
            // The comparison is strict and starts from 0. The first of equal maxima wins, and null
            // comes back when no value is above 0.
            if (value > temp) {
                index = i;
                temp = value;
            }
        }
        if (index >= 0) {
            return items.get(index);
        } else {
            return null;
        }
    }

    /**
     * @param value     最大振幅
     * @param ratePower 额定功率
     * @return 根据额定功率得到对应的健康指数
     * @function Health index Calculation
     */
    public static String getHealthIndexFromJson(String value, String ratePower) {

        String bearingFaultLabel = "";
        float ratedPower;
        try {
            ratedPower = Float.parseFloat(ratePower);
            float attr = Float.parseFloat(value);
            LogUtils.d("CommonUtils", "ratedPower= " + ratedPower);
            LogUtils.d("CommonUtils", "value= " + attr);
            // Value bands map to labels "9", the lowest vibration, down to "1". Rated power up to
            // 15 uses the lower table: 3.0 gives "6" here but "7" above 15. A negative value
            // matches no band and returns "".
            if (ratedPower <= 15) {
                if (attr >= 0 && attr < 0.71) {
                    bearingFaultLabel = "9";
                } else if (attr >= 0.71 && attr < 1.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 1.8 && attr < 2.8) {
                    bearingFaultLabel = "7";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "6";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "5";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "4";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 28.0) {
                    bearingFaultLabel = "1";
                }
            } else if (ratedPower > 15) {
                if (attr >= 0 && attr < 1.12) {
                    bearingFaultLabel = "9";
                } else if (attr >= 1.12 && attr < 2.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "7";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "6";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "5";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "4";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 28.0 && attr < 45.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 45.0) {
                    bearingFaultLabel = "1";
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a null string, surfaces as IllegalArgumentException.
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return bearingFaultLabel;
    }

    /**
     * @param DeviceInfo 设备信息
     * @param value      振动值
     * @return 根据额定功率得到对应的健康指数
     * @function Health index Calculation
     */
    public static String getGroupHealthIndex(DeviceInfo DeviceInfo, String value) {
        String bearingFaultLabel = "";
        float ratedPower;
        try {
            // A null DeviceInfo or rated power fails inside the try and is reported as
            // IllegalArgumentException.
            ratedPower = Float.parseFloat(DeviceInfo.getRatedPower());
            float attr = Float.parseFloat(value);
            LogUtils.d("CommonUtils", "ratedPower= " + ratedPower);
            LogUtils.d("CommonUtils", "value= " + attr);
            // Same bands as getHealthIndexFromJson. A change to one table needs the same change in
            // the other.
            if (ratedPower <= 15) {
                if (attr >= 0 && attr < 0.71) {
                    bearingFaultLabel = "9";
                } else if (attr >= 0.71 && attr < 1.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 1.8 && attr < 2.8) {
                    bearingFaultLabel = "7";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "6";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "5";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "4";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 28.0) {
                    bearingFaultLabel = "1";
                }
            } else if (ratedPower > 15) {
                if (attr >= 0 && attr < 1.12) {
                    bearingFaultLabel = "9";
                } else if (attr >= 1.12 && attr < 2.8) {
                    bearingFaultLabel = "8";
                } else if (attr >= 2.8 && attr < 4.5) {
                    bearingFaultLabel = "7";
                } else if (attr >= 4.5 && attr < 7.1) {
                    bearingFaultLabel = "6";
                } else if (attr >= 7.1 && attr < 11.2) {
                    bearingFaultLabel = "5";
                } else if (attr >= 11.2 && attr < 18.0) {
                    bearingFaultLabel = "4";
                } else if (attr >= 18.0 && attr < 28.0) {
                    bearingFaultLabel = "3";
                } else if (attr >= 28.0 && attr < 45.0) {
                    bearingFaultLabel = "2";
                } else if (attr >= 45.0) {
                    bearingFaultLabel = "1";
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return bearingFaultLabel;
    }

}
