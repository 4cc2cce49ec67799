/*
 * Holds one axis reading as an index, a name and a text value, defaulting to 0, X and 0.0.
 */
package com.obbefen.pro3200.bean;

public class BaseAxisValue {
    private int axisIndex = 0;
    private String axisName = "X";
    private String axisValue = "0.0";
    public BaseAxisValue(){

    }

    public int getAxisIndex(){
        return axisIndex;
    }
    public String getAxisName(){
        return axisName;
    }
    public String getAxisValue(){
        return axisValue;
    }
    public void setAxisIndex(int index){
        axisIndex = index;
    }
    public void setAxisName(String name){
        axisName = name;
    }
    public void setAxisValue(String value){
        axisValue = value;
    }
    /**
     * With the defaults this returns index:0,name:X,Value:0.0.
     */
    public String getString(){
        return "index:" + axisIndex + "," + "name:" + axisName + "," + "Value:" + axisValue;
    }

}
