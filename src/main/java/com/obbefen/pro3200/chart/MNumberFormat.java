/*
 * Hands out NumberFormat instances by style code, adding a style of its own that prints up to five
 * decimal places. The class is abstract and used only through its static factories, for example
 * for the chart's y labels.
 */
package com.obbefen.pro3200.chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

abstract class MNumberFormat extends NumberFormat {
    /**
     * Shared by every MNUMBERSTYLE request. It is built on the first such call, so that call's
     * locale is kept for all later ones.
     */
    private static DecimalFormat numberFormat;
  /**
   * 数值。
   * 最多5位小数。
   */
  public static final int MNUMBERSTYLE = -1;

  /**
   * 数值。
   */
  public static final int NUMBERSTYLE = 0;

  /**
   * 货币值。
   */
  public static final int CURRENCYSTYLE = 1;

  /**
   * 百分比数值。
   */
  public static final int PERCENTSTYLE = 2;

  /**
   * 整数。
   */
  public static final int INTEGERSTYLE = 3;

  /**
   * 返回标准的数值格式，最多5位小数。
   * @param aLocale
   *        语言环境的当前用户
   * @return 编码格式
   */
  public static NumberFormat getMNumberInstance(Locale aLocale) {
    return getInstance(aLocale, MNumberFormat.MNUMBERSTYLE);
  }

  /**
   * 返回数值类型的格式。
   * @param aLocale
   *        语言环境的当前用户
   * @param style
   *        数据格式风格
   * @return 数据格式域
   */
  public static NumberFormat getInstance(Locale aLocale, int style) {
    if (style == MNUMBERSTYLE) {
        if(numberFormat == null) {
            numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(aLocale);
            // The pattern drops grouping and trailing zeros and keeps at most five fraction
            // digits: 3.1415926 prints as 3.14159 and 2.0 as 2.
            numberFormat.applyPattern("####.#####");
        }
        return numberFormat;
    } else if (style == NUMBERSTYLE) {
      return NumberFormat.getNumberInstance(aLocale);
    } else if (style == CURRENCYSTYLE) {
      return NumberFormat.getCurrencyInstance(aLocale);
    } else if (style == PERCENTSTYLE) {
      return NumberFormat.getPercentInstance(aLocale);
    } else if (style == INTEGERSTYLE) {
      return NumberFormat.getIntegerInstance(aLocale);
    } else {
      // Any other style code falls back to the locale's default number format.
      return NumberFormat.getInstance(aLocale);
    }
  }
}
