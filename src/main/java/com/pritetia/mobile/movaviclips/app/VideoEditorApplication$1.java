package com.pritetia.mobile.movaviclips.app;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

class VideoEditorApplication$1
  implements AppsFlyerConversionListener
{
  VideoEditorApplication$1(VideoEditorApplication application) {}
  
  public void a(String message) {}
  
  public void a(Map<String, String> data) {}
  
  public void b(String message) {}
  
  public void b(Map<String, String> data) {}
}
