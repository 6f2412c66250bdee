/*
 * Holds a money amount in fen, hundredths of a yuan, as a BigDecimal. Every arithmetic method
 * returns a new instance instead of changing this one, and the value is turned into yuan only on
 * output.
 */
package com.pelritec.game.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

public class SGMoneyUtils {
    private BigDecimal rmbFen;

    private SGMoneyUtils(BigDecimal rmbFen) {
        this.rmbFen = rmbFen;
    }

    public BigDecimal valueOfRMBFen() {
        return rmbFen;
    }

    public String valueOfRMBYuanAsFloatString() {
        return String.format(Locale.CHINA, "%.2f", valueOfRMBYuan().floatValue());
    }

    public BigDecimal valueOfRMBYuan() {
        // Division by 100 always terminates, so no MathContext is needed; 1234 fen gives 12.34
        // yuan.
        return rmbFen.divide(new BigDecimal(100));
    }

    public static SGMoneyUtils createFromRMBFen(BigDecimal rmbFen) {
        return new SGMoneyUtils(rmbFen);
    }

    public static SGMoneyUtils createFromRMBYuan(BigDecimal rmbYuan) {
        return new SGMoneyUtils(rmbYuan.multiply(new BigDecimal(100)));
    }

    public SGMoneyUtils multiply(BigDecimal value) {
        return new SGMoneyUtils(rmbFen.multiply(value));
    }

    public SGMoneyUtils divide(BigDecimal value) {
        // With no MathContext, BigDecimal.divide throws ArithmeticException when the quotient does
        // not terminate, for example when dividing by 3.
        return new SGMoneyUtils(rmbFen.divide(value));
    }

    public BigDecimal divide(SGMoneyUtils value) {
        // Precision 2 keeps two significant digits, so 250 fen over 300 fen gives 0.83, and 1234
        // over 100 gives 12.
        MathContext mc = new MathContext(2, RoundingMode.HALF_DOWN);
        return rmbFen.divide(value.rmbFen, mc);
    }

    public SGMoneyUtils substract(BigDecimal value) {
        return new SGMoneyUtils(rmbFen.subtract(value));
    }
}
