package com.obbefen.pro3200.utils;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisExceptionType;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import com.obbefen.pro3200.bean.MeasureGroupList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonUtils {

    /**
     * 获取健康度
     */
    public static String getHealthIndex(MeasureGroupList list){
        String healthIndex = "";
        // The maximum starts at 0, so negative or unparseable values never raise it, and an empty
        // group set grades as the top band.
        float rmsLarger = 0;
        Iterator<MeasureGroup> it = list.measureGroups.values().iterator();
        ArrayList<MeasureGroup> measureGroupArrayList = new ArrayList<>();
        while (it.hasNext()){
            MeasureGroup value = it.next();
            measureGroupArrayList.add(value);
        }
        // The groups are sorted by MeasureGroup's own ordering before scanning. The maximum itself
        // does not depend on that order.
        Collections.sort(measureGroupArrayList);
        for (int i = 0; i < measureGroupArrayList.size(); i++) {
            //测量组信息
            MeasureGroup measureGroupTmp = measureGroupArrayList.get(i);
            HashMap<Integer, GroupInfo> saveZdmge = measureGroupTmp.
                    integerHashMapHashMap.get(2);
            GroupInfo groupInfo = saveZdmge.get(measureGroupTmp.groupId);
            //当前的组的有效值。循环判断
            for (GroupItemInfo groupItemInfo : groupInfo.getParaIndex()) {
                // The para index starts at 1, so indexes 3, 6, 9 and so on give 2 and are the only
                // ones that count. An index of 0 gives -1 under Java's remainder and matches no
                // case.
                int index = (groupItemInfo.getParaIndex() - 1) % 3;
                UnitSettings.convertToStringERMS(groupItemInfo.getValue());
                switch (index){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        //每三个参数中的第三个，取最大有效值
                        try {
                            if (Float.parseFloat(groupItemInfo.getValue())>rmsLarger){
                                rmsLarger = Float.parseFloat(groupItemInfo.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        }
        try {
            // Any failure here, including a missing device info, becomes an
            // IllegalArgumentException. A NaN rated power matches neither branch and returns "".
            float ratedPower = Float.parseFloat(list.deviceInfo.getRatedPower());
            LogUtils.d("CommonUtils", "ratedPower= "+ratedPower);
            LogUtils.d("CommonUtils", "rmsLarger= "+ rmsLarger);
            // Example: at rated power 11 an RMS of 2.0 grades "7", while at 22 the same RMS grades
            // "8".
            if (ratedPower <=15){
                if (0 <= rmsLarger && rmsLarger<0.71){
                    healthIndex = "9";
                }else if (0.71 <= rmsLarger && rmsLarger<1.8){
                    healthIndex = "8";
                }else if (1.8 <= rmsLarger && rmsLarger<2.8){
                    healthIndex = "7";
                }else if (2.8 <= rmsLarger && rmsLarger<4.5){
                    healthIndex = "6";
                }else if (4.5 <= rmsLarger && rmsLarger<7.1){
                    healthIndex = "5";
                }else if (7.1 <= rmsLarger && rmsLarger<11.2){
                    healthIndex = "4";
                }else if (11.2 <= rmsLarger && rmsLarger<18){
                    healthIndex = "3";
                }else if (18 <= rmsLarger && rmsLarger<28){
                    healthIndex = "2";
                }else if (28 <= rmsLarger){
                    healthIndex = "1";
                }
            }else if (ratedPower > 15){
                if (0 <= rmsLarger && rmsLarger<1.12){
                    healthIndex = "9";
                }else if (1.12 <= rmsLarger && rmsLarger<2.8){
                    healthIndex = "8";
                }else if (2.8 <= rmsLarger && rmsLarger<4.5){
                    healthIndex = "7";
                }else if (4.5 <= rmsLarger && rmsLarger<7.1){
                    healthIndex = "6";
                }else if (7.1 <= rmsLarger && rmsLarger<11.2){
                    healthIndex = "5";
                }else if (11.2 <= rmsLarger && rmsLarger<18){
                    healthIndex = "4";
                }else if (18 <= rmsLarger && rmsLarger<28){
                    healthIndex = "3";
                }else if (28 <= rmsLarger && rmsLarger<45){
                    healthIndex = "2";
                }else if (45 <= rmsLarger){
                    healthIndex = "1";
                }
            }
        }catch (Exception e){
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }


        return healthIndex;
    }

    /*
    轻中级
      电机功率 ≤7.5KW     （7.5KW，300KW]  >300KW
    刚体、   	1.3      1.8      2.3
    弹簧      1.6      2.2      2.8

     state value：
     1 -- normal
     2 -- medium
     3 -- abnormal
     */
    /**
     * 合格、良好、优良等级
     */
    public static int isVibrationException(DeviceInfo info, float value)
            throws IllegalArgumentException {
        int ret = 1;
        String DesignationStr = info.getBearingDesignation();
        // A designation of "BZ" plus four characters holds its own limit in hundredths. Example:
        // "BZ0350" gives 350 / 100 = 3.5, so 3.6 returns 3 and 3.5 returns 1. This path never
        // returns 2. A null designation throws NullPointerException before any fallback.
        if (DesignationStr.startsWith("BZ") == true){
            if (DesignationStr.length() == 6){
                String substring = DesignationStr.substring(2, DesignationStr.length());
                try {
                    double bearingDesignationDb = Double.parseDouble(substring);
                    LogUtils.d("CommonUtils", "bearingDesignationDb="+bearingDesignationDb);
                    if (value > bearingDesignationDb / 100.0) {
                        return 3;
                    } else {
                        return 1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An unparseable suffix falls back to the power and mounting tables.
                    ret = originalStandard(info, value);
                }
            }else{
                ret = originalStandard(info, value);
            }
        }else{
            ret = originalStandard(info, value);
        }
        return ret;
    }

    public static int originalStandard(DeviceInfo info, float value){
        int ret = 1;
        try {
            float ratedPower = Float.parseFloat(info.getRatedPower());
            LogUtils.d("CommonUtils", "ratedPower= "+ratedPower);
            LogUtils.d("CommonUtils", "value= "+value);
            DeviceInfo.InstallArchitecture DesignType = info.getInstallArchitecture();
            // Full and half load use three levels with power bands at 15 and 300. Any other load
            // uses two levels with bands at 7.5 and 300. A mounting type other than ELASTIC or
            // RIGIDITY, or a NaN rated power, keeps 1.
            if (info.getLoadStatus() == DeviceInfo.LoadType.FULL ||
                    info.getLoadStatus() == DeviceInfo.LoadType.HALF){
                if (DesignType == DeviceInfo.InstallArchitecture.ELASTIC){
                    // Example: full load, elastic mounting, 20 kW and value 5.0 fall in the 15 to
                    // 300 band, and 4.5 <= 5.0 <= 7.1 returns 2.
                    if (ratedPower <=15){
                        if (value<3.5){
                            ret = 1;
                        }else if(3.5 <= value && value <=4.5){
                            ret = 2;
                        }else if(value>4.5){
                            ret = 3;
                        }
                    }else if (ratedPower > 15 && ratedPower <=300){
                        if (value<4.5){
                            ret = 1;
                        }else if(4.5 <= value && value <=7.1){
                            ret = 2;
                        }else if(value>7.1){
                            ret = 3;
                        }
                    }else if (ratedPower >300){
                        if (value<7.1){
                            ret = 1;
                        }else if(7.1 <= value && value <=11){
                            ret = 2;
                        }else if(value>11){
                            ret = 3;
                        }
                    }
                }else if ( DesignType == DeviceInfo.InstallArchitecture.RIGIDITY){
                    if (ratedPower <=15){
                        if (value<2.8){
                            ret = 1;
                        }else if(2.8 <= value && value <=3.5){
                            ret = 2;
                        }else if(value>3.5){
                            ret = 3;
                        }
                    }else if (ratedPower > 15 && ratedPower <=300){
                        if (value<2.8){
                            ret = 1;
                        }else if(2.8 <= value && value <=4.5){
                            ret = 2;
                        }else if(value>4.5){
                            ret = 3;
                        }
                    }else if (ratedPower >300){
                        if (value<4.5){
                            ret = 1;
                        }else if(4.5 <= value && value <=7.1){
                            ret = 2;
                        }else if(value>7.1){
                            ret = 3;
                        }
                    }
                }
            }else{
                //轻中级
                if (DesignType == DeviceInfo.InstallArchitecture.ELASTIC){
                    if (ratedPower <=7.5){
                        if (value<1.6){
                            ret = 1;
                        }else if (value>1.6){
                            ret = 3;
                        }
                    }else if (ratedPower > 7.5 && ratedPower <=300){
                        if (value<2.2){
                            ret = 1;
                        }else if (value>2.2){
                            ret = 3;
                        }
                    }else if (ratedPower > 300){
                        if (value<2.8){
                            ret = 1;
                        }else if (value>2.8){
                            ret = 3;
                        }
                    }
                }else if (DesignType == DeviceInfo.InstallArchitecture.RIGIDITY){
                    if (ratedPower <=7.5){
                        if (value<1.3){
                            ret = 1;
                        }else if (value>1.3){
                            ret = 3;
                        }
                    }else if (ratedPower > 7.5 && ratedPower <=300){
                        if (value<1.8){
                            ret = 1;
                        }else if (value>1.8){
                            ret = 3;
                        }
                    }else if (ratedPower > 300){
                        if (value<2.3){
                            ret = 1;
                        }else if (value>2.3){
                            ret = 3;
                        }
                    }
                }
            }
        }catch (Exception e){
            throw new IllegalArgumentException("isVibrationException getRatedPower invalid");
        }
        return ret;
    }

    /**
     * 正常或者异常
     */
    public static boolean isVibrationKurNormal(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {
        boolean isExUr = false;
        boolean isExVibration = false;
        HashMap<Integer, GroupInfo> KURTOSIS = item.get(27);
        // Both kurtosis (group 27) and vibration (group 2) data must be present and every group
        // must carry para indexes, or this throws. An unparseable item is skipped and does not
        // count as abnormal.
        if (KURTOSIS == null || KURTOSIS.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis is null");
        }
        //峭度异常 找到4以上
        //峭度有数据的时候不能return，还要求rms值是否异常
        for (GroupInfo groupInfo : KURTOSIS.values()) {
            ArrayList<GroupItemInfo> parasUr = groupInfo.getParaIndex();
            if (parasUr == null || parasUr.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: kurtosis has not para index");
            }
            for (int j = 0; j < parasUr.size(); j++) {
                GroupItemInfo groupItemInfo = parasUr.get(j);
                try {
                    if (Float.parseFloat(groupItemInfo.getValue())>4){
                        isExUr = true;
                    }
                }catch (Exception e){

                }
            }
        }

        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION == null || VIBRATION.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION is null");
        }
        for (GroupInfo groupInfo : VIBRATION.values()) {
            ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
            if (paras == null || paras.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION has not para index");
            }
            for (int j = 0; j < paras.size(); j++) {
                GroupItemInfo groupItemInfo = paras.get(j);
                try {
                    float value = Float.parseFloat(groupItemInfo.getValue());
                    int exception = isVibrationException(info, value);
                    if (exception == 3){
                        isExVibration = true;
                    }
                }catch (Exception e){
                }
            }
        }
        // Normal only when no kurtosis value exceeds 4 and no vibration value reaches level 3.
        return (!isExUr) && (!isExVibration);
    }

    public static int isVibNormal(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {
        int ret = 1;
        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION == null || VIBRATION.size() <= 0) {
            throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION is null");
        }
        float value;
        // The value is overwritten for each group, so the result reflects the last group visited
        // in HashMap order. A group whose first third-position item fails to parse leaves the
        // previous group's level in place.
        for (GroupInfo groupInfo : VIBRATION.values()) {
            ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
            if (paras == null || paras.size() <= 0) {
                throw new IllegalArgumentException("diagnosis BEARING_EXCEPTION error: VIBRATION has not para index");
            }
            for (GroupItemInfo groupItemInfo : paras) {
                int index = (groupItemInfo.getParaIndex() - 1) % 3;
                if ( index == 2){
                    try {
                        value = Float.parseFloat(groupItemInfo.getValue());
                        LogUtils.d("CommonUtils", "value="+value);
                        ret = CommonUtils.isVibrationException(info,value);
                        // Only the first item at a third position in each group is graded.
                        break;
                    }catch (Exception e){
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 根据各种指标，设备信息，诊断综合结果
     * 最多返回五条诊断结果，不足五条返回实际数量
     *
     * @param item 根据手机设备配置的集合
     */
    public static HashMap<DiagnosisExceptionType, DiagnosisResult> diagnosis(DeviceInfo info, HashMap<Integer, HashMap<Integer, GroupInfo>> item)
            throws IllegalArgumentException {

        //轴承故障、不平衡、不对中、基础异常、机械松动

            /*
            初期：峭度异常，诊断轴承异常
            中期：1倍频值过高，判不平衡；2倍频值过高，判不对中
            松动异常要和不平衡分开进行判断，1倍频以下的最大值超过总值的80%判松动
             */

            if (info == null || item == null) {
                throw new IllegalArgumentException("diagnosis in parm invalid,can not be null");
            }
            // The map is keyed by type, so each of the five fault types appears at most once.
            HashMap<DiagnosisExceptionType, DiagnosisResult> diagnosisResults = new HashMap<>(5);

            //判断轴承
            if (info.getBearingUseHistory().equals(CommonUtils.getString(R.string.layout_device_info_early_stage))) {
                HashMap<Integer, GroupInfo> KURTOSIS = item.get(27);
                if (KURTOSIS != null && KURTOSIS.size() > 0) {
                    int groupIndex = 0;
                    for (GroupInfo groupInfo : KURTOSIS.values()) {
                        boolean isException = false;
                        ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
                        if (paras != null && paras.size() > 0) {
                            for (int j = 0; j < paras.size(); j++) {
                                try {
                                    GroupItemInfo groupItemInfo = paras.get(j);
                                    if (Float.parseFloat(groupItemInfo.getValue()) > 4) {
                                        isException = true;
                                        DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BEARING_EXCEPTION);
                                        result.setIsException(true);
                                        result.setGroupIndex(groupIndex);
                                        result.setParaIndex(groupItemInfo.getParaIndex());
                                        diagnosisResults.put(DiagnosisExceptionType.BEARING_EXCEPTION, result);
                                        break;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (isException) {
                            break;
                        }
                        groupIndex++;
                    }
                }
            }else {
                //轴承标准
                HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
                if (VIBRATION != null && VIBRATION.size() > 0) {
                    int groupIndex = 0;
                    for (GroupInfo groupInfo : VIBRATION.values()) {
                        boolean isException = false;
                        ArrayList<GroupItemInfo> paras = groupInfo.getParaIndex();
                        if (paras != null && paras.size() > 0) {
                            for (int j = 0; j < paras.size(); j++) {
                                GroupItemInfo groupItemInfo = paras.get(j);
                                try {
                                    float value = Float.parseFloat(groupItemInfo.getValue());
                                    int exception = isVibrationException(info, value);
                                    if (exception == 3) {
                                        isException = true;
                                        DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BEARING_EXCEPTION);
                                        result.setIsException(true);
                                        result.setGroupIndex(groupIndex);
                                        result.setParaIndex(groupItemInfo.getParaIndex());
                                        diagnosisResults.put(DiagnosisExceptionType.BEARING_EXCEPTION, result);
                                        break;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (isException) {
                            break;
                        }
                        groupIndex++;
                    }
                }
            }



        //不平衡判断标准：1倍频值超过总体值的80%
        int VIBRATION_index = 0;

        HashMap<Integer, GroupInfo> VIBRATION = item.get(2);
        if (VIBRATION != null && VIBRATION.size() > 0) {
            for (GroupInfo groupInfo : VIBRATION.values()) {
                GroupItemInfo maxFFTParam = getMaxFFT(groupInfo);
                //没有FFT最大值的组跳过
                if (maxFFTParam == null) {
                    // The index still advances so that later results point at the right position
                    // in iteration order.
                    VIBRATION_index++;
                    // A group without an FFT maximum is skipped without an exception.
                    continue;
                }
                int fftParaIndex = maxFFTParam.getParaIndex();
                //根据测量点找出频率数据的para index
                HashMap<Integer, GroupInfo> SPEED = item.get(28);
                // Speed data comes from group 28, or else from group 30. If both are missing,
                // every group skips the spectrum step and only a bearing result can be returned.
                if (SPEED == null) {
                    SPEED = item.get(30);
                    if (SPEED == null) {
                        continue;
                    }
                }
                GroupInfo SPEEDGroupinfo = SPEED.get(groupInfo.getGroupID());
                List<GroupItemInfo> speedParas = SPEEDGroupinfo.getParaIndex();
                for (int j = 0; j < speedParas.size(); j++) {
                    GroupItemInfo groupItemInfo = speedParas.get(j);
                    // The speed item is paired with the FFT maximum by equal para index within the
                    // same group ID.
                    if (fftParaIndex == groupItemInfo.getParaIndex()){
                        int LoadSpeedFrequency = CommonUtils.getLoadSpeedFrequency(info);
                        List<Pro3200Response.Statistics> groupBxability = groupItemInfo.getStatisticses();
                        if (groupBxability != null && groupBxability.size() > LoadSpeedFrequency) {
                            double sum0 = 0;        //总和
                            double sum1 = 0;        //1倍频
                            double sum2 = 0;        //2倍频总和
                            double other = 0;        //所有在1倍频点以下的点的最大值
                            for (Pro3200Response.Statistics statistics : groupBxability) {
                                // A non-numeric point or value is not caught in this block, so the
                                // NumberFormatException leaves diagnosis.
                                int point = Integer.parseInt(statistics.point);
                                float pointValue = Float.parseFloat(statistics.value);
                                float pointPower = pointValue*pointValue;
                                //1倍频+-1Hz的点
                                if (Math.abs(point - LoadSpeedFrequency) <= 1) {
                                    sum1 += pointPower;
                                }
                                //2倍频+-1Hz的点
                                if (Math.abs(point - LoadSpeedFrequency * 2) <= 1) {
                                    sum2 += pointPower;
                                }
                                //载荷1倍频-1Hz点之前的最大值
                                if (point < (LoadSpeedFrequency - 1)) {
                                    if (pointValue>other){
                                        other = pointValue;
                                    }
                                }
                                sum0 += pointValue;
                            }
                            // sum0 adds raw amplitudes while sum1 adds squared ones, so sqrt(sum1)
                            // is the energy of the 1x window set against 80% of the plain
                            // amplitude sum. Example: amplitudes 0, 3 and 4 at the three points
                            // around 1x give sqrt(25) = 5, and with sum0 = 6 the limit is 4.8, so
                            // the group is flagged unbalanced.
                            if (Math.sqrt(sum1) > sum0 * 0.8f){
                                //不平衡：1倍频值超过总值的80% 判断为异常
                                DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.UNBALANCED);
                                result.setIsException(true);
                                result.setGroupIndex(VIBRATION_index);
                                result.setParaIndex(maxFFTParam.getParaIndex());
                                diagnosisResults.put(DiagnosisExceptionType.UNBALANCED, result);
                            }
                            if (groupBxability.size() > LoadSpeedFrequency * 2) {
                                //不对中 2倍频大，判定不对中
                                if (Math.sqrt(sum2) > sum0 * 0.8f){
                                    DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.NOT_CENTER);
                                    result.setIsException(true);
                                    result.setGroupIndex(VIBRATION_index);
                                    result.setParaIndex(maxFFTParam.getParaIndex());
                                    diagnosisResults.put(DiagnosisExceptionType.NOT_CENTER, result);
                                }
                            }

                            //基础异常 1，2倍频的点的值大，判定基础异常
                            if (groupBxability.size() > LoadSpeedFrequency * 2) {
                                // Because sqrt(sum1 + sum2) is never below sqrt(sum2), a flagged
                                // misalignment always flags a basic anomaly too. When the list is
                                // longer than twice the load frequency, a flagged imbalance does
                                // as well.
                                double bx_sum = sum1 + sum2;
                                if (Math.sqrt(bx_sum) >sum0 * 0.8f){
                                    DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.BASIC_ANOMALIES);
                                    result.setIsException(true);
                                    result.setGroupIndex(VIBRATION_index);
                                    result.setParaIndex(maxFFTParam.getParaIndex());
                                    diagnosisResults.put(DiagnosisExceptionType.BASIC_ANOMALIES, result);
                                }
                            }
                            //1倍频以下存在大的峰值，判定为机械部分松动
                            if (other > sum0 * 0.8f){
                                DiagnosisResult result = new DiagnosisResult(false, false, 0, 0, DiagnosisExceptionType.PARTS_LOOSE);
                                result.setIsException(true);
                                result.setGroupIndex(VIBRATION_index);
                                result.setParaIndex(maxFFTParam.getParaIndex());
                                diagnosisResults.put(DiagnosisExceptionType.PARTS_LOOSE, result);
                            }
                        }
                        // The method returns as soon as one speed item matches, even when its
                        // statistics are too short to test. Only the first vibration group, in
                        // HashMap iteration order, that has an FFT maximum and a matching speed
                        // item is ever analysed.
                        return diagnosisResults;
                    }
                }
                VIBRATION_index++;
            }
        }
        return diagnosisResults;
    }





    /**
     * get protocol request result code
     *
     * @param resultCode result code
     * @return result string
     */
    public static String getProtocolErrResult(int resultCode) {
        switch (resultCode) {
            // Both -1 and 0 mean success and, like any unknown code, yield "".
            case -1:
                //成功
                break;
            case 0:
                //成功
                break;
            case 1:
                //超时
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_timeout);
            case 2:
                //无属性
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_noattr);
            case 3:
                //err
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_err);
            case 4:
                //断开连接
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_disconn);
            case 5:
                //参数无效
                return CommonUtils.getString(R.string.toast_for_protocol_request_result_error_invalid_args);
        }
        return "";
    }

    /**
     * 根据设备配置到的name来获取设备类型
     * name中以 _[type:num] 标记设备类型
     *
     * @param deviceName 设备码
     * @return deviceType，没有类型标记时为1，解析失败时为0
     */
    public static int getDeviceType(String deviceName) {
        int type;
        LogUtils.d("getDeviceType", "name=" + deviceName);
        int startIndex = deviceName.indexOf("_[type:");
        int endIndex = deviceName.indexOf("]");
        LogUtils.d("CommonUtils", "startIndex=" + startIndex);
        LogUtils.d("CommonUtils", "endIndex=" + endIndex);
        // A name without the marker is type 1. A marker with a non-numeric or empty number is type
        // 0.
        if (startIndex == -1 || endIndex == -1) {
            type = 1;
        } else {
            //"_[type:"的长度 = 7
            String type_str = deviceName.substring(startIndex + 7, endIndex);
            //设备号
            try {
                type = Integer.parseInt(type_str);
            } catch (Exception e) {
                e.printStackTrace();
                type = 0;
            }
        }
        LogUtils.d("CommonUtils", "deviceType=" + type);
        return type;
    }

    /**
     * 根据设备配置到的name来获取设备具体的名字
     * 去掉 _[type:num] 部分
     *
     * @param deviceName 原始设备名
     * @return 显示名字
     */
    public static String getDeviceName(String deviceName) {
        LogUtils.d("getDeviceName", "name=" + deviceName);
        String deviceName_str = deviceName;
        int startIndex = deviceName_str.indexOf("[");
        int vernierIndex = deviceName_str.indexOf("_");
        int endIndex = deviceName_str.indexOf("]");
        int deviceNameEndIndex = deviceName_str.indexOf("_[type:");
        LogUtils.d("CommonUtils", "startIndex=" + startIndex);
        LogUtils.d("CommonUtils", "lineIndex=" + vernierIndex);
        LogUtils.d("CommonUtils", "endIndex=" + endIndex);
        LogUtils.d("CommonUtils", "typeSign=" + deviceNameEndIndex);
        // All four marks must be present. Otherwise the name is returned unchanged. Example:
        // "Pump_[type:3]" becomes "Pump".
        if (startIndex != -1 && vernierIndex != -1 && endIndex != -1 && deviceNameEndIndex != -1) {
            //设备具体名字 0~deviceNameEndIndex
            deviceName_str = deviceName_str.substring(0, deviceNameEndIndex);
        }
        LogUtils.d("CommonUtils", "deviceName=" + deviceName_str);
        return deviceName_str;
    }
}
