/*
 * Wraps one RegisterErrorInfo as a register_task event in the recommend module, holding it in a
 * final field.
 */
package com.xb.topnews.statsevent;

import lombok.Data;

public class RegisterErrorStat extends BaseStat {

    private final RegisterErrorInfo log;

    public RegisterErrorStat(RegisterErrorInfo log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "register_task";
    }

    @Override
    public String getModule() {
        return "recommend";
    }

    @Data
    public static class RegisterErrorInfo {
        private String preActivity;
        private String curActivity;

        public RegisterErrorInfo() {
        }
    }
}
