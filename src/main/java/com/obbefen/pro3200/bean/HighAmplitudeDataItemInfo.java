package com.obbefen.pro3200.bean;

/**
 * One row of the top amplitude table in the PDF report: frequency, frequency multiple and energy
 * share.
 */
public class HighAmplitudeDataItemInfo {
    private int id;
    private String frequency;
    private String frequencyTimes;
    private String energyScale;

    public void setId(int id) {
        this.id = id;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyTimes() {
        return frequencyTimes;
    }

    public void setFrequencyTimes(String frequencyTimes) {
        this.frequencyTimes = frequencyTimes;
    }

    public String getEnergyScale() {
        return energyScale;
    }

    public void setEnergyScale(String energyScale) {
        this.energyScale = energyScale;
    }
}
