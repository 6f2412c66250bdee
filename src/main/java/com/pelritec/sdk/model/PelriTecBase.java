/*
 * Lazily created singleton that looks up a message for a numeric code in a map, giving an empty
 * string when the code has no entry.
 */
package com.pelritec.sdk.model;

import java.util.HashMap;

public class PelriTecBase {

    private static PelriTecBase instance;

    private HashMap<String, String> msgMap;

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization creates
     * the instance once even under concurrent calls.
     */
    private static class PelriTecBaseHolder {
        private static final PelriTecBase Instance = new PelriTecBase();
    }

    private PelriTecBase() {
        msgMap = new HashMap<>();
    }

    public static PelriTecBase getInstance() {
        return PelriTecBaseHolder.Instance;
    }

    private String code2msg(String code) {
            return msgMap.containsKey(code) ? msgMap.get(code) : "";

    }

    /**
     * The code is turned into decimal text, so 404 looks up the key "404".
     */
    public String code2msg(int code) {
        return code2msg(Integer.toString(code));
    }
}
