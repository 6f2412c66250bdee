/*
 * Exercises SGMoneyUtils, which holds an amount in fen, converts it to yuan, returns new amounts
 * from multiply, substract and divide, and divides one amount by another to give a plain ratio.
 */
package com.pelritec.game.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/** The amounts of a payment: fen and yuan, and the ratio of two amounts. */
public class SGMoneyUtilsTest {

    @Test
    public void fenAndYuanConvertBothWays() {
        SGMoneyUtils price = SGMoneyUtils.createFromRMBFen(new BigDecimal(1999));
        // Fen to yuan divides by 100: 1999 fen gives 19.99, and the string form always shows two
        // decimals, as 600 fen giving 6.00 shows below.
        assertEquals("19.99", price.valueOfRMBYuanAsFloatString());
        assertEquals(new BigDecimal("19.99"), price.valueOfRMBYuan());
        // BigDecimal.equals compares scale too, so 6.5 yuan must come back as 650.0 with one
        // decimal, not as 650.
        assertEquals(new BigDecimal("650.0"), SGMoneyUtils.createFromRMBYuan(new BigDecimal("6.5")).valueOfRMBFen());
        assertEquals("6.00", SGMoneyUtils.createFromRMBFen(new BigDecimal(600)).valueOfRMBYuanAsFloatString());
    }

    @Test
    public void operationsLeaveTheAmountAsItWas() {
        SGMoneyUtils price = SGMoneyUtils.createFromRMBFen(new BigDecimal(600));
        assertEquals(new BigDecimal(1200), price.multiply(new BigDecimal(2)).valueOfRMBFen());
        assertEquals(new BigDecimal(500), price.substract(new BigDecimal(100)).valueOfRMBFen());
        assertEquals(new BigDecimal(300), price.divide(new BigDecimal(2)).valueOfRMBFen());
        // The amount is still 600 fen after the three operations, so each of them returns a new
        // object.
        assertEquals(new BigDecimal(600), price.valueOfRMBFen());
    }

    @Test
    public void ratioKeepsTwoSignificantDigits() {
        SGMoneyUtils three = SGMoneyUtils.createFromRMBFen(new BigDecimal(3));
        // Two significant digits: 200 / 3 = 66.67 rounds to 67, and 1 / 3 = 0.333 rounds to 0.33.
        assertEquals(new BigDecimal("67"), SGMoneyUtils.createFromRMBFen(new BigDecimal(200)).divide(three));
        assertEquals(new BigDecimal("0.33"), SGMoneyUtils.createFromRMBFen(BigDecimal.ONE).divide(three));
    }
}
