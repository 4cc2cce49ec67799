package com.obbefen.pro3200.bean;

/**
 * Enum constants serialize by name, so renaming a constant breaks stored values. Reordering the
 * constants changes ordinal().
 */
public enum DiagnosisExceptionType {
    BEARING_EXCEPTION //轴承异常
    ,
    UNBALANCED //不平衡
    ,
    NOT_CENTER //不对中
    ,
    BASIC_ANOMALIES //基础异常
    ,
    PARTS_LOOSE //零件松动
    ,
    SHAFT_BENDING //轴弯曲
    ,
    OUTER_RING_INJURY //外圈损伤
    ,
    INNER_RING_INJURY //内圈损伤
    ,
    BALL_DAMAGE //滚球损伤
    ,
    OIL_FILM_ROTATION //油膜涡动
    ,
    OIL_FILM_SLOSHING //油膜涡低频摇晃
    ,
    BROKEN_ROTOR_BAR //转子断条
    ,
    AIR_GAP_UNEVENNESS //气隙不均
    ,
    PHASE_PROBLEM //相位问题
    ,
    ECCENTRIC_GEAR //齿轮偏心
    ,
    GEAR_MISALIGNMENT //齿轮不对中
    ,
    GEAR_WEAR //齿轮磨损
    ,
    BROKEN_GEAR //齿轮缺齿
    ,
    GEAR_SHAFT_BENT //齿轮轴弯曲

    ;
}
