/*
 * Holds one diagnosis finding: a fault type, flags for whether it is an exception or only watched,
 * a probability, and the parameter and group indexes it refers to. Equality and hashing look only
 * at the fault type, so lists and sets treat two results with the same type as the same entry
 * whatever their indexes or flags.
 */
package com.obbefen.pro3200.bean;

import java.io.Serializable;

public class DiagnosisResult implements Serializable{

    //0-无故障 1-轴承损伤 2-不平衡 3-不对中 4-基础异常 5-部件松动
    DiagnosisExceptionType diagnosisExceptionType;

    //是否异常
    boolean isException;

    //是否关注
    boolean isTrack;

    //故障发生概率
    int probability;

    int paraIndex;

    int groupIndex;

    /**
     * Probability is not taken here and stays 0 until setProbability is called.
     */
    public DiagnosisResult(boolean isException, boolean isTrack, int paraIndex,int group,DiagnosisExceptionType diagnosisExceptionType) {
        this.isException = isException;
        this.isTrack = isTrack;
        this.paraIndex = paraIndex;
        this.groupIndex = group;
        this.diagnosisExceptionType = diagnosisExceptionType;
    }

    public DiagnosisExceptionType getDiagnosisExceptionType() {
        return diagnosisExceptionType;
    }

    public void setDiagnosisExceptionType(DiagnosisExceptionType diagnosisExceptionType) {
        this.diagnosisExceptionType = diagnosisExceptionType;
    }

    public int getProbability() {
        return probability;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public boolean isTrack() {
        return isTrack;
    }

    public void setIsTrack(boolean track) {
        isTrack = track;
    }

    public boolean isException() {
        return isException;
    }

    public void setIsException(boolean exception) {
        isException = exception;
    }

    public int getParaIndex() {
        return paraIndex;
    }

    public void setParaIndex(int paraIndex) {
        this.paraIndex = paraIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiagnosisResult that = (DiagnosisResult) o;

        // Only the type is compared. For example, UNBALANCED at paraIndex 3 equals UNBALANCED at
        // paraIndex 0, so ArrayList.contains or remove matches either one. Two null types also
        // count as equal.
        return diagnosisExceptionType == that.diagnosisExceptionType;
    }

    @Override
    public int hashCode() {
        // Hashes the type alone so the hash stays consistent with equals; a null type hashes to 0.
        int result =diagnosisExceptionType!=null? diagnosisExceptionType.hashCode():0;
        return result;
    }
}
