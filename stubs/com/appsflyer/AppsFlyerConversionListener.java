// Stand-in for the AppsFlyer SDK's conversion listener: the four callbacks under their shortened names.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void a(String error);
    void a(Map<String, String> data);
    void b(String error);
    void b(Map<String, String> data);
}
