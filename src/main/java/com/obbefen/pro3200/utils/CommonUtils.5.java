package com.obbefen.pro3200.utils;
import android.text.TextUtils;
import com.iom.sdk.app.pro3200.Pro3200Response;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.DiagnosisReport;
import com.obbefen.pro3200.bean.DiagnosisReportFFT;
import com.obbefen.pro3200.bean.DiagnosisReportJson;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.bean.MeasureGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for turning a finished diagnosis report into the JSON file the app stores and
 * shares.
 */
public class CommonUtils {

	/**
	 * Builds the JSON form of a diagnosis report, writes it under
	 * Constants.DIAGNOSISREPORT_DIR_TEMPJSON and returns that file, or null when the write reports
	 * failure. Device type 1 fills the motor fields; every other type writes those fields as empty
	 * strings, so the JSON keeps the same set of keys either way.
	 */
	public static File diagnosisReportToJsonFile(DiagnosisReport diagnosisReport){
		int type = diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType();
		Collection<MeasureGroup> c = diagnosisReport.getMeasureGroupList().measureGroups.values();
		Iterator<MeasureGroup> iterator = c.iterator();
		new DiagnosisReportFFT();
		// Lists of the per-group maps stored under key 28 (speed FFT) and key 30 (acceleration
		// FFT). Later code reads them by the same index i as the sorted group list, so when a list
		// is non-empty each group is expected to have contributed one entry.
		List<HashMap<Integer, GroupInfo>> speedFftData = new ArrayList<>(c.size());
		List<HashMap<Integer, GroupInfo>> addFftData = new ArrayList<>(c.size());
		List<MeasureGroup> data = new ArrayList<>();
	 	while (iterator.hasNext()) {
			MeasureGroup next = iterator.next();
			data.add(next);
			if (next.integerHashMapHashMap.get(28) != null) {
				LogUtils.d("CommonUtils", "remove SPEED FFT ");
				speedFftData.add(next.integerHashMapHashMap.get(28));
			}
			if (next.integerHashMapHashMap.get(30) != null) {
				LogUtils.d("CommonUtils", "remove ACCELE FFT ");
				addFftData.add(next.integerHashMapHashMap.get(30));
			}
		}
		// Orders groups by ascending groupId. Index 0 after this sort is treated as the first
		// vibration point, and index 1 as the second.
		Collections.sort(data, new Comparator<MeasureGroup>() {
			@Override
			public int compare(MeasureGroup measureGroup, MeasureGroup q) {
				if (measureGroup.groupId < q.groupId) {
					return -1;
				} else if (measureGroup.groupId == q.groupId) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// Sorts the speed-FFT maps by their first key so that position i lines up with data.get(i)
		// after the group sort above.
		Collections.sort(speedFftData, new Comparator<HashMap<Integer, GroupInfo>>() {
			@Override
			public int compare(HashMap<Integer, GroupInfo> integerGroupInfoHashMap, HashMap<Integer, GroupInfo> q) {
				if ((integerGroupInfoHashMap.keySet().iterator().next()) < (q.keySet().iterator().next())) {
					return -1;
				} else if (integerGroupInfoHashMap.keySet().iterator().next() == q.keySet().iterator().next()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// Same ordering for the acceleration-FFT maps, for the same reason.
		Collections.sort(addFftData, new Comparator<HashMap<Integer, GroupInfo>>() {
			@Override
			public int compare(HashMap<Integer, GroupInfo> integerGroupInfoHashMap, HashMap<Integer, GroupInfo> q) {
				if ((integerGroupInfoHashMap.keySet().iterator().next()) < (q.keySet().iterator().next())) {
					return -1;
				} else if (integerGroupInfoHashMap.keySet().iterator().next() == q.keySet().iterator().next()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		DiagnosisReportJson jsonData = new DiagnosisReportJson();
		// Schema version of the JSON layout written below.
		jsonData.setVersion("4");//设置版本
		jsonData.setDiagnosisTime(diagnosisReport.getDate() + " " + diagnosisReport.getTime());//设置诊断时间
		jsonData.setDeviceName(diagnosisReport.getDeviceName());//设置设备名称
		jsonData.setDeviceType(diagnosisReport.getDeviceType_Json());//设置设备类型
		jsonData.setDeviceTypeName(diagnosisReport.getDeviceType());//设置设备类型
		jsonData.setDeviceNumber(diagnosisReport.getDeviceNumber());//设备编号
		jsonData.setInstallationSite(diagnosisReport.getInstallSite());//设置安装位置
		String tempUnit;
		if (UnitSettings.getTempType() == UnitSettings.Temp.C) {
			tempUnit = getString(R.string.c_temp);
		} else {
			tempUnit = getString(R.string.f_temp);
		}
		String szTemp = diagnosisReport.getTemperatureFront();
		LogUtils.d("CommonUtils", "temp = " + szTemp);
		String tempStr = "";
		String tempValue = null;
		// The stored temperature carries a unit suffix that is removed before conversion. A match
		// on R.string.o_c_temp drops two characters; every other ending drops one.
		if (!TextUtils.isEmpty(szTemp)) {
			if (szTemp.endsWith(SMPApp.getContext().getString(R.string.c_temp))) {
				tempValue = szTemp.substring(0, szTemp.length() - 1);
			} else if( szTemp.endsWith(SMPApp.getContext().getString(R.string.o_c_temp))) {
				tempValue = szTemp.substring(0, szTemp.length() - 2);
			} else{
				tempValue = szTemp.substring(0, szTemp.length() - 1);
			}
			LogUtils.d("CommonUtils", "tempValue = " + tempValue);
			tempStr = UnitSettings.convertToStringFTemp(tempValue, 3, 3);
		}
		//设置额定功率  电压 电流 电机极数 电机频率
		if (type == 1) {
			//电机
			jsonData.setRatedPower(UnitSettings.convertToStringEPower(diagnosisReport.getPowerRating()));//设置额定功率
			jsonData.setRatedVoltage(diagnosisReport.getRatedVoltage());
			jsonData.setRatedCurrent(diagnosisReport.getRatedCurrent());
			jsonData.setPowerFrequency(diagnosisReport.getPowerFrequency());
			jsonData.setRatedPower_unit(UnitSettings.getPowerType() == UnitSettings.Power.E ? "HP" : "KW");
			jsonData.setRatedVoltage_unit("V");
			jsonData.setRatedCurrent_unit("A");
			jsonData.setPowerFrequency_unit("Hz");
			jsonData.setRatedRevolvingSpeed_unit("RPM");
			jsonData.setPoles(diagnosisReport.getPolesNumber());
			jsonData.setRatedRevolvingSpeed(diagnosisReport.getRatedSpeed());
			jsonData.setTemp1("");
			jsonData.setTemp1_unit(tempUnit);
			jsonData.setTempShell(tempStr);
			jsonData.setTempShell_unit(tempUnit);
			// Removes every space from the result text, not just leading or trailing ones.
			jsonData.setDiagnosisResult(diagnosisReport.getResult().replaceAll(" ", ""));//设置诊断结果
			//电机基础信息
			jsonData.setDeviceInfoMotorNumber(diagnosisReport.measureGroupList.deviceInfo.getMotorNumber());
			jsonData.setDeviceInfoMotorInstallationArchitecture(diagnosisReport.measureGroupList.deviceInfo.getInstallArchitectureStr());
			jsonData.setDeviceInfoMotorInsulationGrade(diagnosisReport.measureGroupList.deviceInfo.getInsulationGradeStr());
			jsonData.setDeviceInfoMotorLoadStatus(diagnosisReport.measureGroupList.deviceInfo.getLoadStatusStr());
			jsonData.setDeviceInfoMotorDriveMode(diagnosisReport.measureGroupList.deviceInfo.getDriveModeStr());
			jsonData.setDeviceInfoOutputFrequency(diagnosisReport.measureGroupList.deviceInfo.getOutputFrequency());
			jsonData.setDeviceInfoOutputVoltage(diagnosisReport.measureGroupList.deviceInfo.getOutputVoltage());
			jsonData.setDeviceInfoRPM(diagnosisReport.measureGroupList.deviceInfo.getNudFa());
			jsonData.setDeviceInfoWeightThreshold(diagnosisReport.measureGroupList.deviceInfo.getNudThreshold());
			jsonData.setDeviceInfoVrmsVibrationThreshold(diagnosisReport.measureGroupList.deviceInfo.getNudVrmsThreshold());
			jsonData.setDeviceInfoBearingBallDiameter(diagnosisReport.measureGroupList.deviceInfo.getNudDiaBall());
			jsonData.setDeviceInfoBearingShortCut(diagnosisReport.measureGroupList.deviceInfo.getNudDiaBearing());
			jsonData.setDeviceInfoNumberOfBearingBalls(diagnosisReport.measureGroupList.deviceInfo.getNudNBalls());
			jsonData.setDeviceInfoBearingContactAngle(diagnosisReport.measureGroupList.deviceInfo.getNudContactAngle());
			jsonData.setDeviceInfoBearingInnerRingDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudInnerFrequency());
			jsonData.setDeviceInfoBearingOuterRingDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudOuterFrequency());
			jsonData.setDeviceInfoBearingBallDamageFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudRollerFrequency());
			jsonData.setDeviceInfoNumberOfRotorBars(diagnosisReport.measureGroupList.deviceInfo.getNudNRotors());
			jsonData.setDeviceInfoGearSpeedFrequency(diagnosisReport.measureGroupList.deviceInfo.getNudFp());
			jsonData.setDeviceInfoGearTeeth(diagnosisReport.measureGroupList.deviceInfo.getNudNGears());
			jsonData.setDeviceInfoLowFrequency(diagnosisReport.measureGroupList.deviceInfo.getCutOffLowFreq());
			jsonData.setDeviceInfoHighFrequency(diagnosisReport.measureGroupList.deviceInfo.getCutOffHighFreq());

			if (diagnosisReport.tempResult == null) {
				jsonData.setTempStateType("default");
			} else {
				// Matched against the localized strings of the current locale. Any other text,
				// like a null value, maps to "default".
				if (diagnosisReport.tempResult.equals(getString(R.string.temp_normal))) {
					jsonData.setTempStateType("normal");
				} else if (diagnosisReport.tempResult.equals(getString(R.string.temp_abnormal))) {
					jsonData.setTempStateType("alarm");
				} else {
					jsonData.setTempStateType("default");
				}
			}
			if (diagnosisReport.diagnosisResultList.isVirNormal) {
				jsonData.setVbAbnormalType("normal");
			} else {
				jsonData.setVbAbnormalType("alarm");
			}
		} else {
			jsonData.setRatedPower("");
			jsonData.setRatedVoltage("");
			jsonData.setRatedCurrent("");
			jsonData.setPowerFrequency("");
			jsonData.setRatedPower_unit("");
			jsonData.setRatedVoltage_unit("");
			jsonData.setRatedCurrent_unit("");
			jsonData.setPowerFrequency_unit("");
			jsonData.setRatedRevolvingSpeed_unit("");
			jsonData.setPoles("");
			jsonData.setRatedRevolvingSpeed("");
			jsonData.setTemp1(tempStr);
			jsonData.setTemp1_unit(tempUnit);
			jsonData.setTempShell("");
			jsonData.setTempShell_unit(tempUnit);
			jsonData.setDiagnosisResult("");//设置诊断结果
			//电机基础信息
			jsonData.setDeviceInfoMotorNumber("");
			jsonData.setDeviceInfoMotorInstallationArchitecture("");
			jsonData.setDeviceInfoMotorInsulationGrade("");
			jsonData.setDeviceInfoMotorLoadStatus("");
			jsonData.setDeviceInfoMotorDriveMode("");
			jsonData.setDeviceInfoOutputFrequency("");
			jsonData.setDeviceInfoOutputVoltage("");
			jsonData.setDeviceInfoRPM("");
			jsonData.setDeviceInfoWeightThreshold("");
			jsonData.setDeviceInfoVrmsVibrationThreshold("");
			jsonData.setDeviceInfoBearingBallDiameter("");
			jsonData.setDeviceInfoBearingShortCut("");
			jsonData.setDeviceInfoNumberOfBearingBalls("");
			jsonData.setDeviceInfoBearingContactAngle("");
			jsonData.setDeviceInfoBearingInnerRingDamageFrequency("");
			jsonData.setDeviceInfoBearingOuterRingDamageFrequency("");
			jsonData.setDeviceInfoBearingBallDamageFrequency("");
			jsonData.setDeviceInfoNumberOfRotorBars("");
			jsonData.setDeviceInfoGearSpeedFrequency("");
			jsonData.setDeviceInfoGearTeeth("");
			jsonData.setDeviceInfoLowFrequency("");
			jsonData.setDeviceInfoHighFrequency("");
			jsonData.setTempStateType("default");
			jsonData.setVbAbnormalType("default");
		}

		String rmsTypeUnit;
		if (UnitSettings.getRMSType() == UnitSettings.RMS.C) {//设置速度标准值
			rmsTypeUnit = getString(R.string.rms_c_unit);
		} else {
			rmsTypeUnit = getString(R.string.rms_e_unit);
		}
		String strStandValue = diagnosisReport.getStandardValue();
		String standardValue = "";
		// Drops the last four characters of the stored value before conversion, so a non-empty
		// value must be at least four characters long.
		if (!TextUtils.isEmpty(strStandValue)) {
			String str = strStandValue.substring(0, strStandValue.length() - 4);
			standardValue = UnitSettings.convertToStringERMS(str, 3, 3);
		}
		jsonData.setDeviceRMSStandard(standardValue);
		jsonData.setDeviceRMSStandard_unit(rmsTypeUnit);
		if (UnitSettings.getAccelerationType() == UnitSettings.Acceleration.G) {//设置加速度标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_g_unit));
		} else if (UnitSettings.getAccelerationType() == UnitSettings.Acceleration.E) {//E加速度FFT标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_e_unit));
		} else {//M加速度FFT标准值
			jsonData.setDeviceAcceleratedSpeed_unit(getString(R.string.acceleration_c_unit));
		}
		if (diagnosisReport.isTemperatureMeasure) {
			jsonData.setIsOpenTemp("YES");
		} else {
			jsonData.setIsOpenTemp("NO");
		}
		//设置诊断结果
		if (TextUtils.isEmpty(diagnosisReport.getProblem())) {
			jsonData.setReportState("normal");
		} else {
			jsonData.setReportState("alarm");
		}
		List<DiagnosisReportJson.resultItem> resultItemList = new ArrayList<>();
		String szResult = diagnosisReport.getProblem();
		// Findings are detected by searching for the localized titles in the problem text. The
		// JSON stores the resource names, not the translated text, so the reader can localize them
		// itself. Item order is fixed by the order of these checks, not by the order in the text.
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_bearing_anomaly_content");
			item.setResultIV("Diagnose-bearing-abnormal");
			item.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_wrong_heart_content");
			item.setResultIV("Diagnose-not-center");
			item.setResultTitle("layout_diagnosis_analysis_wrong_heart");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_out_off_balance_content");
			item.setResultIV("Diagnose-unbalanced");
			item.setResultTitle("layout_diagnosis_analysis_out_off_balance");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_error_or_soft_feet_content");
			item.setResultIV("Diagnose-deformation-of-foundation");
			item.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
			resultItemList.add(item);
		}
		if (szResult.contains(getString(R.string.layout_diagnosis_analysis_parts_loose))) {
			DiagnosisReportJson.resultItem item = new DiagnosisReportJson.resultItem();
			item.setResultContent("layout_diagnosis_result_parts_loose_content");
			item.setResultIV("Diagnose-parts-loose");
			item.setResultTitle("layout_diagnosis_analysis_parts_loose");
			resultItemList.add(item);
		}
		jsonData.setResultArr(resultItemList);

		List<DiagnosisReportJson.trackItem> trackItems = new ArrayList<>();
		String szTrack = diagnosisReport.getTrack();
		// Same detection against the track text. Track items carry no content key.
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_bearing_anomaly))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-bearing-abnormal");
			item.setResultTitle("layout_diagnosis_analysis_bearing_anomaly");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_wrong_heart))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-not-center");
			item.setResultTitle("layout_diagnosis_analysis_wrong_heart");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_out_off_balance))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-unbalanced");
			item.setResultTitle("layout_diagnosis_analysis_out_off_balance");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_error_or_soft_feet))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-deformation-of-foundation");
			item.setResultTitle("layout_diagnosis_analysis_error_or_soft_feet");
			trackItems.add(item);
		}
		if (szTrack.contains(getString(R.string.layout_diagnosis_analysis_parts_loose))) {
			DiagnosisReportJson.trackItem item = new DiagnosisReportJson.trackItem();
			item.setResultIV("Diagnose-parts-loose");
			item.setResultTitle("layout_diagnosis_analysis_parts_loose");
			trackItems.add(item);
		}
		jsonData.setTracArr(trackItems);
		// Newlines become ';' so each text stays on one line. For example, "A\nB" becomes "A;B".
		jsonData.setDiagnosisProblem(diagnosisReport.getProblem().replace("\n", ";"));
		jsonData.setBeTraced(diagnosisReport.getTrack().replace("\n", ";"));
		jsonData.setMaintenanceAdvice(diagnosisReport.getSuggest().replace("\n", ";"));

		List<DiagnosisReportJson.VibrationItem> vibrationItems = new ArrayList<>();

		LogUtils.d("CommonUtils", "data.size()=" + data.size());
		// One vibration item per measure group, in groupId order.
		for (int i = 0; i < data.size(); i++) {
			DiagnosisReportJson.VibrationItem vibrationItem = new DiagnosisReportJson.VibrationItem();
			if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
				String[] SubVbAbnormalType = diagnosisReport.getMeasureGroupList().deviceInfo.getSubVbAbnormalType();
				if (SubVbAbnormalType != null) {
					// The first group reads entry 1 of the array and every later group reads entry
					// 3, so the array needs at least four entries. Without the array, the whole
					// report's vibration flag is used instead.
					if (i == 0) {
						vibrationItem.setSubVbAbnormalType(SubVbAbnormalType[1]);
					} else {
						vibrationItem.setSubVbAbnormalType(SubVbAbnormalType[3]);
					}
				} else {
					if (diagnosisReport.diagnosisResultList.isVirNormal) {
						vibrationItem.setSubVbAbnormalType("normal");
					} else {
						vibrationItem.setSubVbAbnormalType("alarm");
					}
				}
			} else {
				vibrationItem.setSubVbAbnormalType("default");
			}
			DiagnosisReportJson.RMS rms = new DiagnosisReportJson.RMS();
			MeasureGroup measureGroup = data.get(i);
			// Axis mapping used for all keyed values: paraIndex % 3 gives 1 for x, 2 for y and 0
			// for z. For example, indices 4, 5 and 6 map to x, y and z. This lookup expects key 2
			// to exist for every group.
			for (GroupItemInfo rmsGroupItemInfo : measureGroup.integerHashMapHashMap.get(2).get(measureGroup.groupId).getParaIndex()) {
				if (rmsGroupItemInfo.getParaIndex() % 3 == 1) {
					rms.setRMSx(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
				if (rmsGroupItemInfo.getParaIndex() % 3 == 2) {
					rms.setRMSy(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
				if (rmsGroupItemInfo.getParaIndex() % 3 == 0) {
					rms.setRMSz(UnitSettings.convertToStringERMS(rmsGroupItemInfo.getValue()));
				}
			}
			vibrationItem.setRMS(rms);
			DiagnosisReportJson.GRMS grms = new DiagnosisReportJson.GRMS();
			GroupInfo gRmsgroupInfo = null;
			Map<Integer, GroupInfo> groupInfoMap = measureGroup.integerHashMapHashMap.get(36);
			if (groupInfoMap != null) {
				gRmsgroupInfo = groupInfoMap.get(measureGroup.groupId);
			}
			ArrayList<GroupItemInfo> gRmsGroupItemInfoList = gRmsgroupInfo == null ? null : gRmsgroupInfo.getParaIndex();
			// A missing key-36 entry, or an empty one, writes all three GRMS axes as empty strings
			// rather than leaving them unset.
			if (gRmsGroupItemInfoList != null && !gRmsGroupItemInfoList.isEmpty()) {
				for (GroupItemInfo gRmsGroupItemInfo : gRmsGroupItemInfoList) {
					if (gRmsGroupItemInfo.getParaIndex() % 3 == 1) {
						grms.setGRMSx(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					} else if (gRmsGroupItemInfo.getParaIndex() % 3 == 2) {
						grms.setGRMSy(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					} else if (gRmsGroupItemInfo.getParaIndex() % 3 == 0) {
						grms.setGRMSz(UnitSettings.convertToStringAcceleration(gRmsGroupItemInfo.getValue()));
					}
				}
			} else {
				grms.setGRMSx("");
				grms.setGRMSy("");
				grms.setGRMSz("");
			}
			vibrationItem.setGRMS(grms);
			DiagnosisReportJson.displacement displacement = new DiagnosisReportJson.displacement();
			GroupInfo displacementInfo = null;
			Map<Integer, GroupInfo> displacementMap = measureGroup.integerHashMapHashMap.get(37);
			if (displacementMap != null) {
				displacementInfo = displacementMap.get(measureGroup.groupId);
			}
			ArrayList<GroupItemInfo> displacementItems = displacementInfo == null ? null : displacementInfo.getParaIndex();
			if (displacementItems != null && !displacementItems.isEmpty()) {
				for (GroupItemInfo info : displacementItems) {
					if (info.getParaIndex() % 3 == 1) {
						// Displacement uses the same converter as RMS but with the 0, 4 arguments.
						// The speed FFT values below use the same arguments.
						displacement.setDisplacementx(UnitSettings.convertToStringERMS(info.getValue(),0, 4));
					} else if (info.getParaIndex() % 3 == 2) {
						displacement.setDisplacementy(UnitSettings.convertToStringERMS(info.getValue(), 0, 4));
					} else if (info.getParaIndex() % 3 == 0) {
						displacement.setDisplacementz(UnitSettings.convertToStringERMS(info.getValue(), 0, 4));
					}
				}
			} else {
				displacement.setDisplacementx("");
				displacement.setDisplacementy("");
				displacement.setDisplacementz("");
			}
			vibrationItem.setDisplacement(displacement);
			DiagnosisReportJson.KTS kts = new DiagnosisReportJson.KTS();
			// KTS is filled only for motors, and then key 27 must exist for every group. Other
			// types leave kts unset.
			if (type == 1) {
				for (GroupItemInfo kInfo : measureGroup.integerHashMapHashMap.get(
						27).get(measureGroup.groupId).getParaIndex()) {
					if (kInfo.getParaIndex() % 3 == 1) {
						kts.setKTSx((kInfo.getValue()));
					}
					if (kInfo.getParaIndex() % 3 == 2) {
						kts.setKTSy((kInfo.getValue()));
					}
					if (kInfo.getParaIndex() % 3 == 0) {
						kts.setKTSz((kInfo.getValue()));
					}
				}
			}
			vibrationItem.setKTS(kts);
			DiagnosisReportJson.FFT fft = new DiagnosisReportJson.FFT();
			List<DiagnosisReportJson.FFTItem> fftx = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> ffty = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> fftz = new ArrayList<DiagnosisReportJson.FFTItem>();

			DiagnosisReportJson.AcceleratedFFT acceleratedFFT = new DiagnosisReportJson.AcceleratedFFT();
			List<DiagnosisReportJson.FFTItem> acceleratedX = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> acceleratedY = new ArrayList<DiagnosisReportJson.FFTItem>();
			List<DiagnosisReportJson.FFTItem> acceleratedZ = new ArrayList<DiagnosisReportJson.FFTItem>();

			// When speed FFT data exists, it fills FFT and the acceleration spectrum fills
			// AcceleratedFFT. When it doesn't, the acceleration spectrum is written into FFT with
			// type "addFft", and AcceleratedFFT stays empty with type "".
			if (speedFftData.size() > 0) {
				GroupInfo groupInfo = speedFftData.get(i).get(measureGroup.groupId);
				if (groupInfo != null) {
					for (GroupItemInfo speedFftGroupItemInfo : groupInfo.getParaIndex()) {
						for (int j = 0; j < speedFftGroupItemInfo.getStatisticses().size(); j++) {
							DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
							FFTItem.setPoint(speedFftGroupItemInfo.getStatisticses().get(j).getPoint());
							FFTItem.setValue(UnitSettings.convertToStringERMS(speedFftGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,4));
							// Points are added in the order of getStatisticses(), so each axis
							// list keeps the device's frequency order.
							if ((speedFftGroupItemInfo.getParaIndex() % 3) == 1) {
								fftx.add(FFTItem);
							} else if ((speedFftGroupItemInfo.getParaIndex() % 3) == 2) {
								ffty.add(FFTItem);
							} else if ((speedFftGroupItemInfo.getParaIndex() % 3) == 0) {
								fftz.add(FFTItem);
							}
						}
					}
					fft.setFftType("speedFft");
				}
				if (addFftData.size() > 0) {
					GroupInfo addFftGroupInfo = addFftData.get(i).get(measureGroup.groupId);

					if (addFftGroupInfo != null) {
						for (GroupItemInfo rmsGroupItemInfo : addFftGroupInfo.getParaIndex()) {
							for (int j = 0; j < rmsGroupItemInfo.getStatisticses().size(); j++) {
								DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
								FFTItem.setPoint(rmsGroupItemInfo.getStatisticses().get(j).getPoint());
								LogUtils.d("CommonUtils", "rmsGroupItemInfo.getStatisticses().get(j).getValue() = " + rmsGroupItemInfo.getStatisticses().get(j).getValue());
								// Acceleration spectra use the acceleration converter with 0, 3,
								// so they differ in unit and precision from the speed spectra.
								FFTItem.setValue(UnitSettings.convertToStringAcceleration(rmsGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,3));
								if ((rmsGroupItemInfo.getParaIndex() % 3) == 1) {
									acceleratedX.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 2) {
									acceleratedY.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 0) {
									acceleratedZ.add(FFTItem);
								}
							}
						}

						acceleratedFFT.setFftType("addFft");
					}
				} else {
					acceleratedFFT.setFftType("");
				}

			} else {
				if (addFftData.size() > 0) {
					GroupInfo addFftGroupInfo = addFftData.get(i).get(measureGroup.groupId);
					if (addFftGroupInfo != null) {
						for (GroupItemInfo rmsGroupItemInfo : addFftGroupInfo.getParaIndex()) {
							for (int j = 0; j < rmsGroupItemInfo.getStatisticses().size(); j++) {
								DiagnosisReportJson.FFTItem FFTItem = new DiagnosisReportJson.FFTItem();
								FFTItem.setPoint(rmsGroupItemInfo.getStatisticses().get(j).getPoint());
								FFTItem.setValue(UnitSettings.convertToStringAcceleration(rmsGroupItemInfo.getStatisticses().get(j).getValue(), 0 ,3));
								if ((rmsGroupItemInfo.getParaIndex() % 3) == 1) {
									fftx.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 2) {
									ffty.add(FFTItem);
								} else if ((rmsGroupItemInfo.getParaIndex() % 3) == 0) {
									fftz.add(FFTItem);
								}
							}
						}
						fft.setFftType("addFft");
					}
				}
				acceleratedFFT.setFftType("");
			}
			fft.setFFTx(fftx);
			fft.setFFTy(ffty);
			fft.setFFTz(fftz);
			vibrationItem.setFFT(fft);

			acceleratedFFT.setX(acceleratedX);
			acceleratedFFT.setY(acceleratedY);
			acceleratedFFT.setZ(acceleratedZ);
			vibrationItem.setAcceleratedFFT(acceleratedFFT);

			DiagnosisReportJson.RawData rawData = new DiagnosisReportJson.RawData();
			DiagnosisReportJson.CV CV = new DiagnosisReportJson.CV();
			// Raw data and CV are produced only for motors. For other types both objects are
			// attached unset.
			if (type == 1) {
				if (measureGroup.isRawDataSupport) {
					GroupInfo groupInfo = null;
					Map<Integer, GroupInfo> groupInfoMapRaw = measureGroup.integerHashMapHashMap.get(110);
					if (groupInfoMapRaw != null) {
						groupInfo = groupInfoMapRaw.get(measureGroup.groupId);
					}
					ArrayList<GroupItemInfo> groupItemInfoList = groupInfo == null ? null : groupInfo.getParaIndex();
					if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
						for (GroupItemInfo info : groupItemInfoList) {
							// This block uses a zero-based form of the axis rule: (paraIndex - 1)
							// % 3 gives 0 for x, 1 for y and 2 for z. For example, 4 maps to 0,
							// which is x. Empty values never overwrite a field.
							int paraIndex = (info.getParaIndex() - 1) % 3;
							String rawDataStr = info.getValue();
							boolean isRawDataStrNULL = TextUtils.isEmpty(rawDataStr);
							if (paraIndex == 0) {
								if (!isRawDataStrNULL) {
									rawData.setRawDatax(rawDataStr);
								}
							} else if (paraIndex == 1) {
								if (!isRawDataStrNULL) {
									rawData.setRawDatay(rawDataStr);
								}
							} else if (paraIndex == 2) {
								if (!isRawDataStrNULL) {
									rawData.setRawDataz(rawDataStr);
								}
							}
						}
					}
				} else {
					rawData.setRawDatax("");
					rawData.setRawDatay("");
					rawData.setRawDataz("");
				}

				// CV values come from getEhiDiagnosis() of the key-111 entries, and only when the
				// group supports PMS.
				if (measureGroup.isPMSSupport) {
					GroupInfo groupInfo = null;
					Map<Integer, GroupInfo> groupInfoMapPMS = measureGroup.integerHashMapHashMap.get(111);
					if (groupInfoMapPMS != null) {
						groupInfo = groupInfoMapPMS.get(measureGroup.groupId);
					}
					ArrayList<GroupItemInfo> groupItemInfoList = groupInfo == null ? null : groupInfo.getParaIndex();
					if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
						for (GroupItemInfo info : groupItemInfoList) {
							int paraIndex = (info.getParaIndex() - 1) % 3;
							String ehiDiagnosis = info.getEhiDiagnosis();
							boolean isEHIDiagnosisNull = TextUtils.isEmpty(ehiDiagnosis);
							if (paraIndex == 0) {
								if (!isEHIDiagnosisNull) {
									CV.setCVx(info.getEhiDiagnosis());
								}
							} else if (paraIndex == 1) {
								if (!isEHIDiagnosisNull) {
									CV.setCVy(info.getEhiDiagnosis());
								}
							} else if (paraIndex == 2) {
								if (!isEHIDiagnosisNull) {
									CV.setCVz(info.getEhiDiagnosis());
								}
							}
						}
					}
				} else {
					CV.setCVx("");
					CV.setCVy("");
					CV.setCVz("");
				}

				// Runs after the key-110 and key-111 blocks, so non-empty key-112 values take
				// precedence over them. When key 112 has no entries, all six raw-data and CV
				// fields are reset to empty.
				GroupInfo groupInfoEHI = null;
				Map<Integer, GroupInfo> groupInfoMapEHI = measureGroup.integerHashMapHashMap.get(112);
				if (groupInfoMapEHI != null) {
					groupInfoEHI = groupInfoMapEHI.get(measureGroup.groupId);
				}
				ArrayList<GroupItemInfo> groupItemInfoList = groupInfoEHI == null ? null : groupInfoEHI.getParaIndex();
				if (groupItemInfoList != null && !groupItemInfoList.isEmpty()) {
					for (GroupItemInfo info : groupItemInfoList) {
						int paraIndex = (info.getParaIndex() - 1) % 3;
						LogUtils.d("CommonUtils", "info.getValue() = " + info.getValue());
						String rawDataStr = info.getValue();
						boolean isRawDataStrNULL = TextUtils.isEmpty(rawDataStr);
						String ehiDiagnosis = info.getEhiDiagnosis();
						boolean isEHIDiagnosisNull = TextUtils.isEmpty(ehiDiagnosis);
						if (paraIndex == 0) {
							if (!isRawDataStrNULL) {
								rawData.setRawDatax(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVx(info.getEhiDiagnosis());
							}
						} else if (paraIndex == 1) {
							if (!isRawDataStrNULL) {
								rawData.setRawDatay(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVy(info.getEhiDiagnosis());
							}
						} else if (paraIndex == 2) {
							if (!isRawDataStrNULL) {
								rawData.setRawDataz(rawDataStr);
							}
							if (!isEHIDiagnosisNull) {
								CV.setCVz(info.getEhiDiagnosis());
							}
						}
					}
				} else {
					rawData.setRawDatax("");
					rawData.setRawDatay("");
					rawData.setRawDataz("");

					CV.setCVx("");
					CV.setCVy("");
					CV.setCVz("");
				}
			}
			vibrationItem.setRawData(rawData);

			vibrationItem.setCV(CV);

			DiagnosisReportJson.PMSDiagResult PMSDiagResult = new DiagnosisReportJson.PMSDiagResult();
			GroupInfo groupInfoPMSDiagResult = null;
			// Key 112 is read again here for the PMS diagnosis strings.
			Map<Integer, GroupInfo> PMSDiagResultMap = measureGroup.integerHashMapHashMap.get(112);
			if (PMSDiagResultMap != null) {
				groupInfoPMSDiagResult = PMSDiagResultMap.get(measureGroup.groupId);
			}
			if (groupInfoPMSDiagResult != null && groupInfoPMSDiagResult.getParaIndex() != null) {
				for (GroupItemInfo info : groupInfoPMSDiagResult.getParaIndex()) {
					int paraIndex = (info.getParaIndex() - 1) % 3;
					if (paraIndex == 0) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis x= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							// A limit of 17 yields at most 17 elements, with any rest kept in the
							// last one. A positive limit also keeps trailing empty fields; for
							// example, "1,2,," gives ["1", "2", "", ""].
							PMSDiagResult.setX(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					} else if (paraIndex == 1) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis y= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							PMSDiagResult.setY(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					} else if (paraIndex == 2) {
						String pmsDiagnosis = info.getPmsDiagnosis();
						LogUtils.d("VDebug", "pmsDiagnosis z= " + pmsDiagnosis);
						if (!TextUtils.isEmpty(pmsDiagnosis)) {
							PMSDiagResult.setZ(Arrays.asList(pmsDiagnosis.split(",", 17)));
						}
					}
				}
			}
			vibrationItem.setPMSDiagResult(PMSDiagResult);

			// The health index is reported only for motors.
			if (type == 1) {
				vibrationItem.setHealthIndex(measureGroup.healthIndex);
			} else {
				vibrationItem.setHealthIndex("");
			}
			// The first group takes the first measurement point and every later group takes the
			// second. A point containing either "none" string is written as empty.
			if (i == 0) {
				if (diagnosisReport.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none))
						|| diagnosisReport.getVibrationOneMeasurePoint().contains(getString(R.string.measurement_point_none2))) {
					vibrationItem.setMeasurementPoint("");
				} else {
					vibrationItem.setMeasurementPoint(diagnosisReport.getVibrationOneMeasurePoint());
				}
			} else {
				if (diagnosisReport.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none))
						|| diagnosisReport.getVibrationTwoMeasurePoint().contains(getString(R.string.measurement_point_none2))) {
					vibrationItem.setMeasurementPoint("");
				} else {
					vibrationItem.setMeasurementPoint(diagnosisReport.getVibrationTwoMeasurePoint());
				}
			}
			String[] fiveTopAmplitudeDatas = null;
			// Precomputed frequency multiples, used only when the motor's load status is
			// DeviceInfo.LoadType.NULL.
			fiveTopAmplitudeDatas = diagnosisReport.getMeasureGroupList().deviceInfo.getFiveTopAmplitudeDatas();
			if (speedFftData.size() > 0) {
				GroupInfo groupInfo = speedFftData.get(i).get(measureGroup.groupId);
				List<DiagnosisReportJson.FiveTopAmplitudeDataItem> speedFftFiveTopAmplitudeDataList = null;
				if (groupInfo != null) {
					speedFftFiveTopAmplitudeDataList = new ArrayList<>();
					ArrayList<GroupItemInfo> groupItemInfos = groupInfo.getParaIndex();
					GroupItemInfo groupItemInfo = null;
					// Scans from the end for the last item whose zero-based axis is 2, which is z.
					// If none matches, the loop ends on index 0, so the first item is used.
					if (groupItemInfos != null && groupItemInfos.size() > 0) {
						int size = groupItemInfos.size();
						for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
							groupItemInfo = groupItemInfos.get(paraIndex);
							if (groupItemInfo != null
									&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
								break;
							}
						}

						List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
						// Sorts a copy, so the stored spectrum keeps its frequency order. The
						// order is descending by amplitude, parsed from the value strings.
						List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
						Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
							@Override
							public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
								return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
							}
						});
						// Despite its name, this holds the root of the sum of squares over all
						// points. Each peak's energy share is v² / sumSqrt². For example,
						// amplitudes 3 and 4 give sumSqrt 5 and shares 0.36 and 0.64. An all-zero
						// spectrum gives 0/0, which formats as "NaN".
						double sumSqrt = 0d;
						for (int j = 0; j < sortedStatistics.size(); j++) {
							double v = parseDouble(sortedStatistics.get(j).getValue());
							sumSqrt += v * v;
						}
						sumSqrt = Math.sqrt(sumSqrt);
						if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
							float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
							// Always emits five peaks, so at least five spectrum points are
							// required.
							for (int k = 0; k < 5; k++) {
								DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
								FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
								FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
								FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
								float frequency = parseFloat(sortedStatistics.get(k).getPoint());
								if (diagnosisReport.getMeasureGroupList().deviceInfo.getLoadStatus() != DeviceInfo.LoadType.NULL) {
									// Multiple of the load speed frequency. For example, a 50 Hz
									// peak against a 25 Hz reference gives 2.
									FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart((frequency / loadSpeedFrequencyInPDF)));
								} else {
									if (fiveTopAmplitudeDatas != null) {
										if (i == 0) {
											// The first group reads entries 0 to 4 and the second
											// reads entries 6 to 10, so the array needs at least
											// 11 entries. Groups after the second get an empty
											// multiple.
											FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 0]);
										} else if (i == 1) {
											FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 6]);
										} else {
											FiveTopAmplitudeDataItem.setFrequencyTimes("");
										}
									} else {
										FiveTopAmplitudeDataItem.setFrequencyTimes("");
									}
								}
								FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
								double v1 = parseDouble(sortedStatistics.get(k).getValue());
								double v2 = v1 * v1;
								// Locale.US keeps '.' as the decimal separator regardless of the
								// device locale.
								FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
								speedFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
							}
						} else {
							for (int j = 0; j < 5; j++) {
								DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
								FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
								FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(j).getPoint());
								FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
								FiveTopAmplitudeDataItem.setFrequencyTimes("");
								FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
								double v1 = parseDouble(sortedStatistics.get(j).getValue());
								double v2 = v1 * v1;
								FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
								speedFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
							}
						}
					}
				}
				// Null when this group has no speed-FFT entry.
				vibrationItem.setFiveTopAmplitudeData(speedFftFiveTopAmplitudeDataList);

				if (addFftData.size() > 0) {
					GroupInfo groupInfo1 = addFftData.get(i).get(measureGroup.groupId);
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> addFftFiveTopAmplitudeDataList = null;
					if (groupInfo1 != null) {
						addFftFiveTopAmplitudeDataList = new ArrayList<>();
						ArrayList<GroupItemInfo> groupItemInfos = groupInfo1.getParaIndex();
						GroupItemInfo groupItemInfo = null;
						if (groupItemInfos != null && groupItemInfos.size() > 0) {
							int size = groupItemInfos.size();
							for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
								groupItemInfo = groupItemInfos.get(paraIndex);
								if (groupItemInfo != null
										&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
									break;
								}
							}

							List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
							List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
							Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
								@Override
								public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
									return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
								}
							});
							double sumSqrt = 0d;
							for (int j = 0; j < sortedStatistics.size(); j++) {
								double v = parseDouble(sortedStatistics.get(j).getValue());
								sumSqrt += v * v;
							}
							sumSqrt = Math.sqrt(sumSqrt);
							if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
								float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
								// In this path the acceleration peaks always compute their
								// multiple from the load speed frequency; the load status is not
								// checked.
								for (int k = 0; k < 5; k++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
									FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart(parseFloat(sortedStatistics.get(k).getPoint()) / loadSpeedFrequencyInPDF));
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v1 = parseDouble(sortedStatistics.get(k).getValue());
									double v2 = v1 * v1;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							} else {
								for (int j = 0; j < 5; j++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
									FiveTopAmplitudeDataItem.setFrequency((sortedStatistics.get(j).getPoint()));
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									FiveTopAmplitudeDataItem.setFrequencyTimes("");
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v1 = parseDouble(sortedStatistics.get(j).getValue());
									double v2 = v1 * v1;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v2 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							}
						}
					}
					vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(addFftFiveTopAmplitudeDataList);
				} else {
					// With no acceleration spectrum, five blank placeholder items are written so
					// the array still has five entries.
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> accFiveTopAmplitudeDataList = new ArrayList<>();
					for (int k = 0; k < 5; k++) {
						DiagnosisReportJson.FiveTopAmplitudeDataItem accFiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
						accFiveTopAmplitudeDataItem.setId("");
						accFiveTopAmplitudeDataItem.setEnergyScale("");
						accFiveTopAmplitudeDataItem.setFrequency("");
						accFiveTopAmplitudeDataItem.setFrequency_unit("");
						accFiveTopAmplitudeDataItem.setFrequencyTimes("");
						accFiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
						accFiveTopAmplitudeDataList.add(accFiveTopAmplitudeDataItem);
					}
					vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(accFiveTopAmplitudeDataList);
				}
			} else {
				// Without speed FFT data, the acceleration peaks fill FiveTopAmplitudeData.
				// AcceleratedFFTFiveTopAmplitudeData then always gets five blank placeholders.
				if (addFftData.size() > 0) {
					GroupInfo groupInfo1 = addFftData.get(i).get(measureGroup.groupId);
					List<DiagnosisReportJson.FiveTopAmplitudeDataItem> addFftFiveTopAmplitudeDataList = null;
					if (groupInfo1 != null) {
						addFftFiveTopAmplitudeDataList = new ArrayList<>();
						ArrayList<GroupItemInfo> groupItemInfos = groupInfo1.getParaIndex();
						GroupItemInfo groupItemInfo = null;
						if (groupItemInfos != null && groupItemInfos.size() > 0) {
							int size = groupItemInfos.size();
							for (int paraIndex = size - 1; paraIndex >= 0; paraIndex--) {
								groupItemInfo = groupItemInfos.get(paraIndex);
								if (groupItemInfo != null
										&& ((groupItemInfo.getParaIndex() - 1) % 3) == 2) {
									break;
								}
							}

							List<Pro3200Response.Statistics> statisticses = groupItemInfo.getStatisticses();
							List<Pro3200Response.Statistics> sortedStatistics = new ArrayList<>(statisticses);
							Collections.sort(sortedStatistics, new Comparator<Pro3200Response.Statistics>() {//对List进行降序排列
								@Override
								public int compare(Pro3200Response.Statistics arg0, Pro3200Response.Statistics arg1) {
									return new Double(arg1.getValue()).compareTo(new Double(arg0.getValue()));
								}
							});
							double sumSqrt = 0d;
							for (int j = 0; j < sortedStatistics.size(); j++) {
								double v = parseDouble(sortedStatistics.get(j).getValue());
								sumSqrt += v * v;
							}
							sumSqrt = Math.sqrt(sumSqrt);
							if (diagnosisReport.getMeasureGroupList().deviceInfo.getDeviceType() == 1) {
								float loadSpeedFrequencyInPDF = getLoadSpeedFrequencyInPDF(diagnosisReport.getMeasureGroupList().deviceInfo);
								for (int k = 0; k < 5; k++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(k + 1));
									FiveTopAmplitudeDataItem.setFrequency(sortedStatistics.get(k).getPoint());
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									float frequency = parseFloat(sortedStatistics.get(k).getPoint());
									if (diagnosisReport.getMeasureGroupList().deviceInfo.getLoadStatus() != DeviceInfo.LoadType.NULL) {
										FiveTopAmplitudeDataItem.setFrequencyTimes(frequencyTimesNumberFormart((frequency / loadSpeedFrequencyInPDF)));
									} else {
										if (fiveTopAmplitudeDatas != null) {
											if (i == 0) {
												FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 0]);
											} else if (i == 1) {
												FiveTopAmplitudeDataItem.setFrequencyTimes(fiveTopAmplitudeDatas[k + 6]);
											} else {
												FiveTopAmplitudeDataItem.setFrequencyTimes("");
											}
										} else {
											FiveTopAmplitudeDataItem.setFrequencyTimes("");
										}
									}
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v = parseDouble(sortedStatistics.get(k).getValue());
									double v1 = v * v;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v1 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							} else {
								for (int j = 0; j < 5; j++) {
									DiagnosisReportJson.FiveTopAmplitudeDataItem FiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
									FiveTopAmplitudeDataItem.setId(String.valueOf(j + 1));
									FiveTopAmplitudeDataItem.setFrequency((sortedStatistics.get(j).getPoint()));
									FiveTopAmplitudeDataItem.setFrequency_unit("Hz");
									FiveTopAmplitudeDataItem.setFrequencyTimes("");
									FiveTopAmplitudeDataItem.setFrequencyTimes_unit("X");
									double v = parseDouble(sortedStatistics.get(j).getValue());
									double v1 = v * v;
									FiveTopAmplitudeDataItem.setEnergyScale(String.format(Locale.US, "%.2f", v1 / sumSqrt / sumSqrt));
									addFftFiveTopAmplitudeDataList.add(FiveTopAmplitudeDataItem);
								}
							}
						}
					}
					vibrationItem.setFiveTopAmplitudeData(addFftFiveTopAmplitudeDataList);
				}
				List<DiagnosisReportJson.FiveTopAmplitudeDataItem> accFiveTopAmplitudeDataList = new ArrayList<>();
				for (int k = 0; k < 5; k++) {
					DiagnosisReportJson.FiveTopAmplitudeDataItem accFiveTopAmplitudeDataItem = new DiagnosisReportJson.FiveTopAmplitudeDataItem();
					accFiveTopAmplitudeDataItem.setId("");
					accFiveTopAmplitudeDataItem.setEnergyScale("");
					accFiveTopAmplitudeDataItem.setFrequency("");
					accFiveTopAmplitudeDataItem.setFrequency_unit("");
					accFiveTopAmplitudeDataItem.setFrequencyTimes("");
					accFiveTopAmplitudeDataItem.setFrequencyTimes_unit("");
					accFiveTopAmplitudeDataList.add(accFiveTopAmplitudeDataItem);
				}
				vibrationItem.setAcceleratedFFTFiveTopAmplitudeData(accFiveTopAmplitudeDataList);
			}
			vibrationItems.add(vibrationItem);
		}
		jsonData.setVibration(vibrationItems);

		// Probabilities in the order of pmsDiagnosisResults. The list stays empty when there are
		// no results.
		List<String> pmsResultList = new ArrayList<>(17);
		if (diagnosisReport.diagnosisResultList.pmsDiagnosisResults != null && diagnosisReport.diagnosisResultList.pmsDiagnosisResults.size() > 0) {
			StringBuilder str = new StringBuilder(50);
			for (DiagnosisResult result : diagnosisReport.diagnosisResultList.pmsDiagnosisResults) {
				pmsResultList.add(String.valueOf(result.getProbability()));
				str.append(result.getProbability()).append(",");
			}
			LogUtils.d("CommonUtils", "pmsDiagnosisResults = " + str.toString());
		}
		jsonData.setDevicePMSResult(pmsResultList);

		String diagnosisReportJsonStr = GsonUtils.toJson(jsonData);
		LogUtils.d("CommonUtils", "diagnosisReportJsonStr=" + diagnosisReportJsonStr);
		String vbAbnormalType = diagnosisReport.diagnosisResultList.isVirNormal ? "normal" : "alarm";
		// The file name is seconds since the epoch, then "normal" or "alarm" from the vibration
		// flag, then the JSON device type, then the device name. For example, 1700000000123 ms
		// becomes "1700000000_normal_...".
		String diagnosisReportJsonStrName = Constants.DIAGNOSISREPORT_DIR_TEMPJSON + "/" +
				diagnosisReport.getCurrentTimeMillis() / 1000L + "_" +
						vbAbnormalType + "_" +
				diagnosisReport.getDeviceType_Json() + "_" +
				diagnosisReport.getDeviceName() + ".json";
		LogUtils.d("CommonUtils", "diagnosisReportJsonStrName=" + diagnosisReportJsonStrName);
		// The returned File uses the full path built above, and null signals that the write
		// reported failure.
		return writeCharacterToFile(diagnosisReportJsonStr, Constants.DIAGNOSISREPORT_DIR_TEMPJSON, diagnosisReportJsonStrName) ? new File(diagnosisReportJsonStrName) : null;
	}

}
