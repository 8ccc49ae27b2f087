/*
 * Callback for s.b results that keeps the attribution map passed to its constructor up to date. On
 * success it merges the new data into that map, saves the map as JSON under "deeplinkAttribution"
 * and forwards it through AppsFlyerLib.access$7000. On error it saves the unmerged map and reports
 * the error, but only when AppsFlyerLib.ˏॱ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1
  implements s.b
{
  private AppsFlyerLib appsFlyerLib;
  private Map<String, String> attributionData;
  private WeakReference<Context> contextRef;
  
  AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map<String, String> attributionData, WeakReference<Context> contextRef)
  {
    this.appsFlyerLib = appsFlyerLib;
    this.attributionData = attributionData;
    this.contextRef = contextRef;
  }
  
  @Override
  public final void ॱ(String error)
  {
    // When AppsFlyerLib.ˏॱ is null the error path neither saves nor reports anything.
    if (AppsFlyerLib.ˏॱ != null)
    {
      saveAttribution(this.attributionData);
      AppsFlyerLib.ˏॱ.onAttributionFailure(error);
    }
  }
  
  @Override
  public final void ॱ(Map<String, String> data)
  {
    // Keys in data overwrite equal keys already present, and the map given to the constructor is
    // changed in place.
    for (String key : data.keySet())
    {
      this.attributionData.put(key, data.get(key));
    }
    saveAttribution(this.attributionData);
    AppsFlyerLib.access$7000(this.attributionData);
  }
  
  private void saveAttribution(Map<String, String> attribution)
  {
    // The Context is held weakly and may already be cleared. Then nothing is saved, though the
    // success path still forwards the data.
    if (this.contextRef.get() != null)
    {
      AppsFlyerLib.access$5400(this.contextRef.get(), "deeplinkAttribution", new JSONObject(attribution).toString());
    }
  }
}
