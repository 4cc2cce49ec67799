package com.obbefen.pro3200.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportJson;
import com.obbefen.pro3200.bean.DiagnosisResultList;
import com.obbefen.pro3200.bean.MeasureGroupList;
import com.obbefen.pro3200.bean.OldDiagnosisReportJson;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * 读取诊断报告JSON文件，必要时升级版本并写回文件，返回诊断报告对象。
     */
    public static DiagnosisReport jsonFileToDiagnosisReport(File file) {
        String json = readCharacterFromFile(file.getAbsolutePath());
        OldDiagnosisReportJson diagnosisReportJson = GsonUtils.fromJson(json, OldDiagnosisReportJson.class);

        DiagnosisReport diagnosisReport = null;

        if (diagnosisReportJson.getDiagnosisReport() == null ||
                TextUtils.isEmpty(diagnosisReportJson.getDiagnosisReport())) {//带version
            //这是基于原来的版本做升级时的兼容处理。
            DiagnosisReportJson diagnosisReportJsonLatest = GsonUtils.fromJson(json, DiagnosisReportJson.class);
            MeasureGroupList measureGroupList = new MeasureGroupList();
            measureGroupList.measureGroups = new HashMap<>();
            measureGroupList.deviceInfo = new DeviceInfo();

            diagnosisReport = DiagnosisReport.createDiagnosisReport(measureGroupList, new DiagnosisResultList());
            if (diagnosisReportJsonLatest.getVersion() == null) {
                diagnosisReportJsonLatest.setVersion("1");
                versionOneToTwo(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("1")) {
                diagnosisReportJsonLatest.setVersion("2");
                versionOneToTwo(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("2")) {
                diagnosisReportJsonLatest.setVersion("3");
                versionTwoToThree(diagnosisReportJsonLatest, file);
            }
            if (diagnosisReportJsonLatest.getVersion().equals("3")) {
                diagnosisReportJsonLatest.setVersion("4");
                versionThreeToFour(diagnosisReportJsonLatest, file);
            }
            //版本升级后，设置properties。
            diagnosisReportJsonLatest.deviceNameAndDeviceTypeToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisTimeToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedCurrentToDR(diagnosisReport);
            diagnosisReportJsonLatest.powerFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisResultToDR(diagnosisReport);
            diagnosisReportJsonLatest.diagnosisProblemAndTrackToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceRMSStandardToDR(diagnosisReport);
            diagnosisReportJsonLatest.polesToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedRevolvingSpeedToDR(diagnosisReport);
            diagnosisReportJsonLatest.frontTempToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedPowerToDR(diagnosisReport);
            diagnosisReportJsonLatest.ratedVoltageToDR(diagnosisReport);
            diagnosisReportJsonLatest.vibrationToDR(diagnosisReport);
            diagnosisReportJsonLatest.devicePMSResultDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoMotorNumberToDR(diagnosisReport);
            diagnosisReportJsonLatest.loadStatusToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoMotorDriveModeToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoOutputFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoOutputVoltageToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoRPMToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoWeightThresholdToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoVrmsVibrationThresholdToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingBallDiameterToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingShortCutToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoNumberOfBearingBallsToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingContactAngleToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingInnerRingDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingOuterRingDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoBearingBallDamageFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoNumberOfRotorBarsToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoGearSpeedFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoGearTeethToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoLowFrequencyToDR(diagnosisReport);
            diagnosisReportJsonLatest.deviceInfoHighFrequencyToDR(diagnosisReport);

        } else {
            diagnosisReport = (DiagnosisReport) stringToObject(diagnosisReportJson.getDiagnosisReport());
            String frontTemp = diagnosisReport.getMeasureGroupList().temperatureFront;
            //兼容性处理：将已存储诊断报告中的前端温度转换为摄氏度。
            diagnosisReport.getMeasureGroupList().temperatureFront = UnitSettings.convertToCTemp(frontTemp);
            if (diagnosisReportJson.getVersion() == null) {

                diagnosisReportJson.setVersion("1");
                if (diagnosisReportJson.getDeviceType().equals("motor")) {
                    String tempShell = diagnosisReportJson.getTempShell();
                    String tempShell_unit = diagnosisReportJson.getTempShell_unit();

                    if (tempShell_unit.contains(getString(R.string.o_f_temp)) ||
                            tempShell_unit.contains(getString(R.string.f_temp))) {
                        double fTempDouble = Double.parseDouble(tempShell);
                        //转摄氏度
                        double cTempDouble = (fTempDouble - 32) / 1.8;

                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setMinimumFractionDigits(3);
                        format.setMaximumFractionDigits(3);
                        tempShell = format.format(cTempDouble);
                        diagnosisReportJson.setTempShell(tempShell);
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                    } else if (tempShell_unit.contains(getString(R.string.o_c_temp))) {
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                    }

                } else {

                    String temp = diagnosisReportJson.getTemp1();
                    String temp_unit = diagnosisReportJson.getTemp1_unit();

                    if (temp_unit.contains(getString(R.string.o_f_temp)) ||
                            temp_unit.contains(getString(R.string.f_temp))) {

                        double fTempDouble = Double.parseDouble(temp);
                        //转摄氏度
                        double cTempDouble = (fTempDouble - 32) / 1.8;

                        NumberFormat format = NumberFormat.getNumberInstance();
                        format.setMinimumFractionDigits(3);
                        format.setMaximumFractionDigits(3);

                        temp = format.format(cTempDouble);
                        diagnosisReportJson.setTemp1(temp);
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

                    } else if (temp_unit.contains(getString(R.string.o_c_temp))) {
                        diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                        diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                    }
                }
                if (diagnosisReportJson.getDeviceType().equals("motor")) {
                    for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType(diagnosisReportJson.getVbAbnormalType());
                    }
                } else {
                    diagnosisReportJson.setVbAbnormalType("default");
                    diagnosisReportJson.setTempStateType("default");
                    for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("default");
                    }
                }

                writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getPath(),
                        Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
            }
        }
        return diagnosisReport;
    }


    public static void versionOneToTwo(DiagnosisReportJson diagnosisReportJson, File file) {
        if (diagnosisReportJson.getDeviceType().equals("motor")) {
            //温度单位处理
            String tempShell = diagnosisReportJson.getTempShell();
            String tempShell_unit = diagnosisReportJson.getTempShell_unit();

            if (tempShell_unit.contains(getString(R.string.o_f_temp)) ||
                    tempShell_unit.contains(getString(R.string.f_temp))) {

                double fTempDouble = Double.parseDouble(tempShell);
                //转摄氏度
                double cTempDouble = (fTempDouble - 32) / 1.8;

                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumFractionDigits(3);
                format.setMaximumFractionDigits(3);

                tempShell = format.format(cTempDouble);
                diagnosisReportJson.setTempShell(tempShell);
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
            } else if (tempShell_unit.contains(getString(R.string.o_c_temp))) {
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
            }
            //振动异常设置
            for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {

                String RMSz = diagnosisReportJson.getVibration().get(i).getRMS().getRMSz();

                try {
                    double RMSzDouble = Double.parseDouble(RMSz);
                    double deviceRMSStandardDouble = Double.parseDouble(diagnosisReportJson.getDeviceRMSStandard());
                    if (RMSzDouble > deviceRMSStandardDouble) {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("alarm");
                    } else {
                        diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("normal");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String temp = diagnosisReportJson.getTemp1();
            String temp_unit = diagnosisReportJson.getTemp1_unit();
            if (temp_unit.contains(getString(R.string.o_f_temp)) ||
                    temp_unit.contains(getString(R.string.f_temp))) {

                double fTempDouble = Double.parseDouble(temp);
                //转摄氏度
                double cTempDouble = (fTempDouble - 32) / 1.8;

                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMinimumFractionDigits(3);
                format.setMaximumFractionDigits(3);

                temp = format.format(cTempDouble);
                diagnosisReportJson.setTemp1(temp);
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));

            } else if (temp_unit.contains(getString(R.string.o_c_temp))) {
                diagnosisReportJson.setTemp1_unit(getString(R.string.c_temp));
                diagnosisReportJson.setTempShell_unit(getString(R.string.c_temp));
            }
            diagnosisReportJson.setVbAbnormalType("default");
            diagnosisReportJson.setTempStateType("default");
            for (int i = 0; i < diagnosisReportJson.getVibration().size(); i++) {
                diagnosisReportJson.getVibration().get(i).setSubVbAbnormalType("default");
            }
        }
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    public static void versionTwoToThree(DiagnosisReportJson diagnosisReportJson, File file) {
        //版本2到版本3：新增的设备信息、振动数据等字段均设为默认值（空字符串）。
        diagnosisReportJson.setDeviceInfoMotorNumber("");
        diagnosisReportJson.setDeviceInfoMotorInstallationArchitecture("");
        diagnosisReportJson.setDeviceInfoMotorInsulationGrade("");
        diagnosisReportJson.setDeviceInfoMotorLoadStatus("");
        diagnosisReportJson.setDeviceInfoMotorDriveMode("");
        diagnosisReportJson.setDeviceInfoOutputFrequency("");
        diagnosisReportJson.setDeviceInfoOutputVoltage("");
        diagnosisReportJson.setDeviceInfoRPM("");
        diagnosisReportJson.setDeviceInfoWeightThreshold("");
        diagnosisReportJson.setDeviceInfoVrmsVibrationThreshold("");
        diagnosisReportJson.setDeviceInfoBearingBallDiameter("");
        diagnosisReportJson.setDeviceInfoBearingShortCut("");
        diagnosisReportJson.setDeviceInfoNumberOfBearingBalls("");
        diagnosisReportJson.setDeviceInfoBearingContactAngle("");
        diagnosisReportJson.setDeviceInfoBearingInnerRingDamageFrequency("");
        diagnosisReportJson.setDeviceInfoBearingOuterRingDamageFrequency("");
        diagnosisReportJson.setDeviceInfoBearingBallDamageFrequency("");
        diagnosisReportJson.setDeviceInfoNumberOfRotorBars("");
        diagnosisReportJson.setDeviceInfoGearSpeedFrequency("");
        diagnosisReportJson.setDeviceInfoGearTeeth("");
        diagnosisReportJson.setDeviceInfoLowFrequency("");
        diagnosisReportJson.setDeviceInfoHighFrequency("");

        diagnosisReportJson.setDeviceAcceleratedSpeed_unit("mm/s/s");
        //设备的故障诊断模型诊断结果,空字符串
        List<String> devicePMSResult = new ArrayList<>(17);
        for (int i = 0; i < 17; i++) {
            devicePMSResult.add("");
        }
        diagnosisReportJson.setDevicePMSResult(devicePMSResult);

        List<DiagnosisReportJson.VibrationItem> vibration = diagnosisReportJson.getVibration();
        for (int i = 0; i < vibration.size(); i++) {
            DiagnosisReportJson.VibrationItem vibrationItem = vibration.get(i);
            //添加数据：加速度FFT数据，按照不同的传输项目类型进行判断
            DiagnosisReportJson.FFT fft = vibrationItem.getFFT();
            List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeDataItemList = vibrationItem.getFiveTopAmplitudeData();
            if (!TextUtils.isEmpty(fft.getFftType())) {
                if (fft.getFftType().equals("addFft")) {//传输了加速度FFT结果
                    DiagnosisReportJson.FFT fft1 = new DiagnosisReportJson.FFT();//涡阵FFT_“”
                    fft1.setFftType("");
                    vibrationItem.setFFT(fft1);
                    DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();
                    acceleratedFFT.setFftType("addFft");
                    acceleratedFFT.setX(fft.getFFTx());
                    acceleratedFFT.setY(fft.getFFTy());
                    acceleratedFFT.setZ(fft.getFFTz());
                    vibrationItem.setAcceleratedFFT(acceleratedFFT);
                    //涡阵幅值“”
                    List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();
                    for (int j = 0; j < 5; j++) {
                        DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                        fiveTopAmplitudeDataItem.setId("");
                        fiveTopAmplitudeDataItem.setEnergyScale("");
                        fiveTopAmplitudeDataItem.setFrequency("");
                        fiveTopAmplitudeDataItem.setFrequency_unit("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
                        fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                    }
                    vibrationItem.setFiveTopAmplitudeData(fiveTopAmplitudeData);
                    //加速度FFT幅值、
                    vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(fiveTopAmplitudeDataItemList);
                } else {//传输了 涡阵FFT结果
                    DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();//加速度FFT_“”
                    acceleratedFFT.setFftType("");
                    vibrationItem.setAcceleratedFFT(acceleratedFFT);
                    //加速度FFT幅值、
                    List<DiagnosisReportJson.FiveTopAmplitudeDataItem> fiveTopAmplitudeData = new ArrayList<>();
                    for (int j = 0; j < 5; j++) {
                        DiagnosisReportJson.FiveTopAmplitudeDataItem fiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
                        fiveTopAmplitudeDataItem.setId("");
                        fiveTopAmplitudeDataItem.setEnergyScale("");
                        fiveTopAmplitudeDataItem.setFrequency("");
                        fiveTopAmplitudeDataItem.setFrequency_unit("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes("");
                        fiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
                        fiveTopAmplitudeData.add(fiveTopAmplitudeDataItem);
                    }
                    vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(fiveTopAmplitudeData);
                }
            }
            //GRMS为空字符串
            DiagnosisReportJson.GRMS GRMS = new DiagnosisReportJson.GRMS();
            GRMS.setGRMSx("");
            GRMS.setGRMSy("");
            GRMS.setGRMSz("");
            vibrationItem.setGRMS(GRMS);
            //位移 为空字符串
            DiagnosisReportJson.displacement displacement = new DiagnosisReportJson.displacement();
            displacement.setDisplacementx("");
            displacement.setDisplacementy("");
            displacement.setDisplacementz("");
            vibrationItem.setDisplacement(displacement);
            //原始值为空字符串
            DiagnosisReportJson.RawData rawData = new DiagnosisReportJson.RawData();
            rawData.setRawDatax("");
            rawData.setRawDatay("");
            rawData.setRawDataz("");
            vibrationItem.setRawData(rawData);
            //傅里叶展开式为空字符串
            DiagnosisReportJson.CV cv = new DiagnosisReportJson.CV();
            cv.setCVx("");
            cv.setCVy("");
            cv.setCVz("");
            vibrationItem.setCV(cv);
            //PMS模型判断结果为空字符串
            DiagnosisReportJson.PMSDiagResult pmsDiagResult = new DiagnosisReportJson.PMSDiagResult();
            for (int j = 0; j < pmsDiagResult.getX().size(); j++) {
                pmsDiagResult.getX().add("");
            }
            for (int j = 0; j < pmsDiagResult.getY().size(); j++) {
                pmsDiagResult.getY().add("");
            }
            for (int j = 0; j < pmsDiagResult.getZ().size(); j++) {
                pmsDiagResult.getZ().add("");
            }
            vibrationItem.setPMSDiagResult(pmsDiagResult);
        }
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    public static void versionThreeToFour(DiagnosisReportJson diagnosisReportJson, File file) {
        List<DiagnosisReportJson.VibrationItem> vibration = diagnosisReportJson.getVibration();
        for (int i = 0; i < vibration.size(); i++) {
            DiagnosisReportJson.VibrationItem vibrationItem = vibration.get(i);
            if (diagnosisReportJson.getDeviceType().equals("motor")) {
                vibrationItem.setHealthIndex(getHealthIndexFromJson(vibrationItem.getRMS().getRMSz(), diagnosisReportJson.getRatedPower()));
            } else {
                vibrationItem.setHealthIndex("");
            }
        }
        writeCharacterToFile(GsonUtils.toJson(diagnosisReportJson), file.getParent(),
                Constants.DIAGNOSISREPORT_DIR + "/" + file.getName());
    }

    /**
     * 数字格式化，去掉多余的.和0
     *
     * @param value 数值
     * @param length 小数位数
     * @return 格式化后的字符串
     */
    public static String numberFormart(double value, int length) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(length);//设置小数位
        format.setGroupingUsed(false);//不使用分组
        return format.format(value);
    }

    /**
     * 按千分位向上进位，保留两位小数
     */
    public static String frequencyTimesNumberFormart(float value) {
        int v = (int) (value * 1000);
        int diff = v % 10;
        float result;
        if (diff > 0) {
            result = (v - diff + 10f) / 1000f;
        } else {
            result = v * 1.0f / 1000f;
        }
        return String.format(Locale.US, "%.2f", result);
    }

    /************************************serialize对象和String相互转换的方法***********/
    public static String objectToString(Object object) {
        //序列化为字节数组后转Base64
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(object);
            out.flush();
            bytes = byteArrayOutputStream.toByteArray();
            out.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bytes != null && bytes.length > 0) {
            Log.d("CommonUtils", "objectToString bytes.length = " + bytes.length);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public static Object stringToObject(String source) {
        if (source != null) {
            byte[] data = Base64.decode(source.getBytes(), Base64.DEFAULT);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); //字节数组输出流在内存中创建一个字节数组缓冲区,所有发送到输出流的数据保存在该字节数组缓冲区
            Object object = null;

            //deserialize to object
            try {
                Log.d("CommonUtils", "stringToObject bytes.length = " + data.length);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                ObjectInputStream in = new ObjectInputStream(inputStream);

                object = in.readObject();
                in.close(); //关闭此输入流并释放与该流关联的所有系统资源。
                inputStream.close();

                return object;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 清空文件夹
     *
     * @param path 文件夹路径
     * @return 存在子文件夹时返回true，否则返回false
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            // 判断文件是否存在
            return flag;
        }
        if (!file.isDirectory()) {
            // 判断是否是文件夹
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // 先删除文件夹里面的文件
                delAllFile(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    public static void delFolder(String folderPath) {
        try {
            // 删除完里面所有内容
            delAllFile(folderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 诊断报告中 测量点的描述
     *
     * @param point 测量点
     * @return 测量点的说明，无匹配时原样返回
     */
    public static String showMeasurePoint(String point) {

        if (TextUtils.isEmpty(point)) {
            point = "";
        } else if (point.equals(getString(R.string.measurement_point_one))) {
            point = getString(R.string.measurement_point_one_explain);
        } else if (point.equals(getString(R.string.measurement_point_two))) {
            point = getString(R.string.measurement_point_two_explain);
        } else if (point.equals(getString(R.string.measurement_point_three))) {
            point = getString(R.string.measurement_point_three_explain);
        } else if (point.equals(getString(R.string.measurement_point_four))) {
            point = getString(R.string.measurement_point_four_explain);
        } else if (point.equals(getString(R.string.measurement_point_five))) {
            point = getString(R.string.measurement_point_five_explain);
        } else if (point.equals(getString(R.string.measurement_point_six))) {
            point = getString(R.string.measurement_point_six_explain);
        } else if (point.equals(getString(R.string.measurement_point_seven))) {
            point = getString(R.string.measurement_point_seven_explain);
        } else if (point.equals(getString(R.string.measurement_point_eight))) {
            point = getString(R.string.measurement_point_eight_explain);
        }
        return point;
    }


}
