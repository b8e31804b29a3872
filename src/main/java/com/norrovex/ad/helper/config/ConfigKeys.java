/*
 * Lists parameter names that AttributionSubmitter strips from the merged parameters, its own
 * switches included, before building the submit URL.
 */
package com.norrovex.ad.helper.config;

/**
 * @description 不需要上报的参数
 */
public final class ConfigKeys {

    public final static String[] KEYS = new String[]{
            "ali_log_project",
            "ali_log_logstore",
            "ali_log_host",
            "cv",
            "test_cv",
            "uid",
            "wxscene",
            "gameid",
            "enable_ali_log",
            "enable_submit_task",
            "isHwApp",
            "fu",
            "at",
            "st",
            "re_attr"
    };

}
