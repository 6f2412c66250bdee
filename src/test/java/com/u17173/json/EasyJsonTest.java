/*
 * Round-trips small models through EasyJson.toJson and EasyJson.toModel, and reads lists with
 * EasyJson.toModelList. The tests cover a field renamed by @JsonProperty, a null field, primitives
 * and their wrappers, a list of strings, a nested model, whole numbers read into Double and Long,
 * and a public static field kept out of the JSON.
 */
package com.u17173.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class EasyJsonTest {

    public static class Account {
        /**
         * Written and read under the key user_name, not under the field's name.
         */
        @JsonProperty("user_name")
        public String name;
        /**
         * Left null to show that a missing value comes back null.
         */
        public String mobile;
        public int level;
        public Long expiresAt;
        public boolean guest;
        public List<String> tags;
        public Zone zone;
    }

    public static class Zone {
        public String name;
        public double rate;
    }

    public static class Price {
        /**
         * Public static fields are not part of the model, either on output or on input.
         */
        public static final long serialVersionUID = 1L;
        public Double amount;
    }

    @Test
    public void aModelComesBackFromItsJson() throws Exception {
        Account account = new Account();
        // The quotes in the text must be escaped in the JSON and restored when it is read.
        account.name = "say \"hi\"";
        account.level = 7;
        account.expiresAt = 1700000000000L;
        account.guest = true;
        account.tags = Arrays.asList("a", "b");
        account.zone = new Zone();
        account.zone.name = "s1";
        account.zone.rate = 1.5;

        Account back = EasyJson.toModel(EasyJson.toJson(account), Account.class);

        assertEquals("say \"hi\"", back.name);
        assertNull(back.mobile);
        assertEquals(7, back.level);
        assertEquals(Long.valueOf(1700000000000L), back.expiresAt);
        assertEquals(true, back.guest);
        assertEquals(Arrays.asList("a", "b"), back.tags);
        assertEquals("s1", back.zone.name);
        assertEquals(1.5, back.zone.rate, 0);
    }

    @Test
    public void wholeNumbersFillDoubleAndLongWrappersAndLists() throws Exception {
        // A whole number such as 6 fills a Double field as 6.0.
        assertEquals(Double.valueOf(6), EasyJson.toModel("{\"amount\":6}", Price.class).amount);
        // Lists of whole numbers come back as Long or Double elements, as the class asks.
        List<Long> ids = EasyJson.toModelList("[1,2]", Long.class);
        assertEquals(Long.valueOf(2), ids.get(1));
        List<Double> rates = EasyJson.toModelList("[1,2.5]", Double.class);
        assertEquals(Double.valueOf(1), rates.get(0));
    }

    @Test
    public void aStaticConstantIsLeftOutOfTheJson() throws Exception {
        Price price = new Price();
        price.amount = 6.5;
        String json = EasyJson.toJson(price);
        // Only the instance field is written.
        assertEquals("{\"amount\":6.5}", json);
        // An input key named like the static constant does not stop the instance field from being
        // read.
        assertEquals(Double.valueOf(6.5), EasyJson.toModel("{\"serialVersionUID\":2,\"amount\":6.5}", Price.class).amount);
    }
}
