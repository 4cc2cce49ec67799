package com.obbefen.pro3200.bean;

public enum DiagnosisExceptionUserSelectType {
    /**
     * None is the initial state until the user picks YES, NO or WATCH.
     */
    None //还未处理
    ,
    YES//用户确定为异常
    ,
    NO //用户确认为正常
    ,
    WATCH //用户认为有异常但不强烈，可以继续观察
}
