package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback that merges results into attributionData and stores them as JSON under
 * "deeplinkAttribution".
 */
final class AppsFlyerLib$1
  implements s.b
{
  private AppsFlyerLib appsFlyerLib;
  private Map attributionData;
  private WeakReference contextRef;
  
  AppsFlyerLib$1(AppsFlyerLib paramAppsFlyerLib, Map paramMap, WeakReference paramWeakReference)
  {
    this.appsFlyerLib = paramAppsFlyerLib;
    this.attributionData = paramMap;
    this.contextRef = paramWeakReference;
  }
  
  @Override
  public final void ॱ(String paramString)
  {
    // With no ˏॱ set, nothing is saved and the failure is dropped.
    if (AppsFlyerLib.ˏॱ != null)
    {
      saveAttribution(this.attributionData);
      AppsFlyerLib.ˏॱ.onAttributionFailure(paramString);
    }
  }
  
  @Override
  public final void ॱ(Map<String, String> paramMap)
  {
    // Incoming keys overwrite earlier values for the same key, and the merged map is stored before
    // being passed on.
    Iterator<String> localIterator = paramMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str = localIterator.next();
      this.attributionData.put(str, paramMap.get(str));
    }
    saveAttribution(this.attributionData);
    AppsFlyerLib.access$7000(this.attributionData);
  }
  
  private void saveAttribution(Map<String, String> paramMap)
  {
    // The context is held weakly, so nothing is stored once it has been collected.
    if (this.contextRef.get() != null)
    {
      String str = new JSONObject(paramMap).toString();
      AppsFlyerLib.access$5400((Context)this.contextRef.get(), "deeplinkAttribution", str);
    }
  }
}
