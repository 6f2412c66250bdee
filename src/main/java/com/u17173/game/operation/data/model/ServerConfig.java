/*
 * Server configuration mapped from snake_case keys, with nested types for a package-upgrade
 * notice, a link, and level-reporting rules. Most switches are plain ints, not booleans.
 */
package com.u17173.game.operation.data.model;

import com.u17173.json.JsonProperty;

import java.util.List;

public class ServerConfig {

    @JsonProperty("pay_mode")
    public List<String> payModes;

    @JsonProperty("is_holiday")
    public int isHoliday;

    @JsonProperty("delete_user_mode")
    public int deleteAccountMode;

    @JsonProperty("package_upgrade")
    public PackageUpgrade packageUpgrade;

    @JsonProperty("identity_switch")
    public int idSwitch;

    @JsonProperty("report_level")
    public ReportLevel reportLevel;

    public Link link;

    @JsonProperty("privacy_version")
    public int agreementVersion;

    @JsonProperty("suitable_age")
    public String suitableAge;

    public static class PackageUpgrade {

        public String message;
        public String url;

    }

    public static class Link {
        public String title;
        public String url;
        public String icon;
        /**
         * Kept as a raw int array; its length and meaning are not checked here.
         */
        public int[] position;
    }

    /**
     * Holds two level rules from the server: an explicit list of levels and a single threshold
     * value.
     */
    public static class ReportLevel {

        @JsonProperty("levels_in")
        public List<Integer> levelsIn;

        @JsonProperty("levels_greater_than")
        public int levelsGreaterThan;

    }

}
