/*
 * Fetches an ads configuration file from the CDN on a background thread and copies its fields into
 * shared preferences. onCreateContext stores the context in a static field, creates the prefs
 * helper and starts ConfigDownload. ConfigDownload builds the file name with getConfigFileName and
 * hands a ConfigLoadListener to AdsCache.download. The listener parses the text with AdsParser and
 * writes each setting under its AppKeys key, so other code reads the settings from prefs, not from
 * this object. onCreateContext must run first, because the download thread reads the static
 * context.
 */
package com.selnedor.lib.ads;

import android.content.Context;

import com.selnedor.lib.AdsCache;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.Logger;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.PromoHelper;
import com.selnedor.lib.model.AdsConfig;

/**
 * Doc config trong folder adsConfig tren cdn server
 * Cau truc ten file la: adsConfig/adsConfig_[ma app].xml
 *     Neu khong tim thay se lay file mac dinh --> adsConfig/adsConfig.xml
 */
public final class AdsConfigLoader
{
    /**
     * Static so the static nested ConfigDownload can read it; each call to onCreateContext
     * overwrites it.
     */
    public static Context    context;
    AdsConfig                config;
    public PrefsHelper prefs;

    /**
     * Keeps the context and prefs, and downloads the config on a new thread (ConfigDownload).
     */
    public final void onCreateContext(Context context)
    {
        AdsConfigLoader.context=context;
        // Set before the thread starts, because the listener on that thread writes through it.
        prefs=new PrefsHelper(context);
        new Thread(new ConfigDownload(this)).start();
    }

    // ten file config theo package cua app
    static String getConfigFileName(Context context)
    {
        String packageName=context.getApplicationInfo().packageName;
        // Fills the promo list on first use so the lookup below has entries to match.
        if(PromoHelper.promoApps.size()==0)
            PromoHelper.populatePromoApps();
        String xmlName="adsConfig";
        // Matching ignores case. For a matching entry whose configId is 7 the name becomes
        // adsConfig_7.xml; with no match it stays adsConfig.xml.
        for(int i=0;i<PromoHelper.promoApps.size();i++)
        {
            if(packageName.equalsIgnoreCase(PromoHelper.promoApps.get(i).packageName))
            {
                xmlName+="_"+PromoHelper.promoApps.get(i).configId;
                // The first matching entry wins.
                break;
            }
        }
        return xmlName+".xml";
    }

    static final class ConfigDownload implements Runnable
    {
        final AdsConfigLoader loader;

        ConfigDownload(AdsConfigLoader loader)
        {
            this.loader=loader;
        }

        @Override
        public void run()
        {
            try
            {
                AdsCache cache=new AdsCache();
                String path=AppKeys.CDN_PATH+"adsConfig/";
                path+=AdsConfigLoader.getConfigFileName(AdsConfigLoader.context);
                // Created through the loader instance because ConfigLoadListener is an inner class
                // that writes the loader's config and prefs.
                cache.download(path,loader.new ConfigLoadListener());
            }
            catch(Exception e)
            {
                // Failures building the path or starting the download are only printed, so the
                // stored settings keep their previous values.
                e.printStackTrace();
            }
        }
    }

    public final class ConfigLoadListener implements AdsCache.DownloadCallback
    {
        @Override
        public void onLoaded(String data)
        {
            // Responses of ten characters or fewer are ignored, leaving every stored setting as it
            // was.
            if(data!=null&&data.length()>10)
            {
                config=AdsParser.parseConfig(data);
                // A null parse result stores nothing; it only logs an error.
                if(config!=null)
                {
                    // Each setting is written separately under its own key, so a reader sees the
                    // new values as soon as each put completes.
                    prefs.putString(AppKeys.KEY_BANNER_CONFIG,config.bannerConfig);
                    prefs.putString(AppKeys.KEY_INTER_START_CONFIG,config.interStartConfig);
                    prefs.putString(AppKeys.KEY_INTER_END_CONFIG,config.interEndConfig);
                    prefs.putString(AppKeys.KEY_IN_APP_ICON_CONFIG,config.inAppIconConfig);
                    prefs.putString(AppKeys.KEY_IN_EXIT_CONFIG,config.exitConfig);
                    prefs.putString(AppKeys.KEY_IN_SLIDE_CONFIG,config.slideConfig);
                    prefs.putBoolean(AppKeys.KEY_IN_APP_BANNER,config.inAppBanner);
                    prefs.putString(AppKeys.KEY_IN_APP_BANNER_TIME,config.inAppBannerTime);
                    prefs.putBoolean(AppKeys.KEY_IN_APP_INTER,config.inAppInter);
                    prefs.putBoolean(AppKeys.KEY_ASK_RATE_AGAIN,config.askRateAgain);
                    Logger.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!! OnLoadAdsConfigListener !!!!!!!!!!!!!!!!!!!!!!");
                    Logger.log(config.toString());
                    Logger.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!! OnLoadAdsConfigListener !!!!!!!!!!!!!!!!!!!!!!");
                }
                else
                {
                    Logger.logError("Load app config failed");
                }
            }
        }
    }
}
