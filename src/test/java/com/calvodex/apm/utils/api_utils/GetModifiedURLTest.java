package com.calvodex.apm.utils.api_utils;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import org.junit.Test;

/** The APM client logs and compares request URLs without the API key (M3). */
public class GetModifiedURLTest {
    @Test
    public void dropsTheApiKeyParameterAndKeepsTheRest() throws Exception {
        assertEquals("http://127.0.0.1:9090/AppManager/json/ListAlarms?type=critical&resourceid=7",
                GetModifiedURLKt.getModifiedUrl(new URL(
                        "http://127.0.0.1:9090/AppManager/json/ListAlarms?type=critical&apikey=abc&resourceid=7")));
        assertEquals("http://127.0.0.1:9090/AppManager/json/ListMonitorGroups",
                GetModifiedURLKt.getModifiedUrl(new URL("http://127.0.0.1:9090/AppManager/json/ListMonitorGroups")));
    }
}
