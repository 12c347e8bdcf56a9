/*
 * Keeps a list of interstitial ads. The ad list is downloaded at most once per day of the year;
 * otherwise the copy stored in prefs is reused. The raw text lands in the static cachedAds.
 * filterAds parses it and drops ads for installed apps. It then drops ads already recorded as
 * displayed, refilling from a backup when that would empty the list, and preloads the ad images.
 * launchAd starts a given activity for the first remaining ad and records the time. After a
 * download, ads are filled on the download thread, so launchAd can find the list empty if called
 * before that.
 */
package com.selnedor.lib.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.selnedor.lib.AdsCache;
import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.Logger;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.model.AdItem;
import com.selnedor.lib.util.AppInfo;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class InterstitialAds
{
    Context        context;
    PrefsHelper    prefs;
    String         pathSuffix;
    /**
     * Pref key for the raw ad text last downloaded.
     */
    String         dataKey="key_inter_data";
    /**
     * Static, so every instance sees the most recently downloaded or stored text.
     */
    public static String cachedAds="";
    List<AdItem>   ads;
    AdItem         currentAd;
    /**
     * Pref key for the day of the year on which the ad text was last downloaded.
     */
    String         loadDayKey="key_load_inter";

    // parse data
    private void filterAds()
    {
        try
        {
            if(cachedAds!=null&&cachedAds.length()>10)
            {
                // Replaces any earlier list, so each call filters a fresh parse of cachedAds.
                ads=AdsParser.parseAds(cachedAds);
                /**
                 * loc ads da cai
                 */
                List<AppInfo> apps=AdsManager.getInstalledApps();

                if(ads!=null&&ads.size()>0&&apps!=null&&apps.size()>0)
                {
                    // Removes every ad whose package matches an installed app, ignoring case; j--
                    // keeps the index on the element that shifted into the removed slot.
                    for(int i=0;i<apps.size();i++)
                    {
                        for(int j=0;j<ads.size();j++)
                        {
                            if(ads.get(j).packageName
                                .equalsIgnoreCase(apps.get(i).packageName))
                            {
                                ads.remove(j);
                                j--;
                            }
                        }
                    }
                }
                // luu backup danh sach nay
                List<AdItem> backup=new LinkedList<AdItem>();
                for(int i=0;i<ads.size();i++)
                    backup.add(new AdItem(ads.get(i)));

                // The displayed record is one string, and contains is a substring test, so "com.a"
                // counts as displayed when "com.a.b" is stored.
                String displayed=prefs.getString(AppKeys.KEY_NO_DOWNLOAD_POPUP,"");
                if(ads!=null&&ads.size()>0)
                {
                    /**
                     * loc app da hien thi
                     */
                    for(int i=0;i<ads.size();i++)
                    {
                        if(displayed.contains(ads.get(i).packageName))
                        {
                            Logger.log("InterAds---Filter:remove displayed app:"+ads.get(i).packageName);
                            ads.remove(i);
                            // Steps back so the element shifted into this index is checked too.
                            i--;
                        }
                    }
                    /**
                     * neu ads rong thi xoa cache app da hien thi, nap lai ads
                     */
                    if(ads==null||ads.size()==0)
                    {
                        // Once every ad has been displayed, the record is cleared and the backup
                        // is used, so the rotation starts over.
                        prefs.putString(AppKeys.KEY_NO_DOWNLOAD_POPUP,"");
                        ads=backup; // load lai ads
                    }
                    /**
                     * tai preload anh
                     */
                    preloadImages();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void preloadImages()
    {
        try
        {
            if(ads!=null&&ads.size()>0)
            {
                // Each image is loaded into a throwaway ImageView only to fill AQuery's memory and
                // file caches before an ad is shown.
                final AQuery ac=new AQuery(context);

                for(final AdItem ad:this.ads)
                {
                    ImageView v=new ImageView(context);
                    ac.id(v).image(ad.imageUrl,true,true,0,0,new BitmapAjaxCallback()
                    {

                        @Override
                        public void callback(String urlImg, ImageView view, Bitmap bitmap, AjaxStatus status)
                        {
                            // The callback only logs successful loads; failures are silent.
                            if(bitmap!=null&&bitmap.getHeight()>0)
                            {
                                Logger.log("Feed Ads oke for "+urlImg);
                            }
                        }
                    });
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public InterstitialAds()
    {
    }
    public InterstitialAds(Context context,String pathSuffix)
    {
        try
        {
        Logger.log("Init Inter");
        this.context=context;
        this.pathSuffix=pathSuffix; // path cua inter
        prefs=new PrefsHelper(this.context);
        // A download runs when today's day of the year differs from the stored one. For example,
        // stored 45 and today 46 triggers a download, while today 45 reuses the stored text.
        int currentday=Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if(currentday!=prefs.getInt(loadDayKey))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        AdsCache cache=new AdsCache();
                        // The URL is the CDN root, then the inter folder, then the suffix passed
                        // in.
                        String path=AppKeys.CDN_PATH+AppKeys.INTER_FOLDER+InterstitialAds.this.pathSuffix;
                        Logger.log("Inter: path:"+path);
                        // The listener runs filterAds when data arrives, so the list is set from
                        // this background flow.
                        cache.download(path,new DataLoadListener());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        else
        {
            // dung data cu
            cachedAds=prefs.getString(dataKey,"");
            Logger.log("Downloaded Inter Ads: "+cachedAds);
            // The stored text is filtered right away, so ads are ready when the constructor
            // returns.
            filterAds();
        }}
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * luu ngay tai data de chi download mot lan trong ngay
     */
    public final class DataLoadListener implements AdsCache.DownloadCallback
    {
        @Override
        public void onLoaded(String data)
        {
            // callback download
            Logger.log("Inter:OnLoadIconAdsCompletedListener:"+data);
            // Text of ten characters or fewer is rejected, and the day is not saved, so the next
            // construction tries the download again.
            if(data.length()>10)
            {
                cachedAds=data;
                prefs.putString(dataKey,cachedAds); // luu data
                int currentday=Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // The day is saved only after valid data has been stored.
                prefs.putInt(loadDayKey,currentday); // chi luu day hien tai
                filterAds();
            }
            else
            {
                Logger.log("InterAds---Download data null");
            }
        }
    }

    public final void launchAd(Class<?> activity)
    {
        try
        {
            if(ads!=null&&ads.size()>0)
            {
                /**
                 * luu timestamp lan show
                 */
                prefs.putLong(AppKeys.KEY_LAST_TIME_SHOW_INTER,System.currentTimeMillis());
                // Always the first ad, and it is not removed, so repeated calls show the same ad
                // until filterAds runs again.
                currentAd=ads.get(0);
                Intent in=new Intent(context,activity);
                // The new-task flag lets the start work from a context that is not an Activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The ad fields are passed as extras under these plain keys for the target
                // activity to read.
                in.putExtra("PACKAGE",currentAd.packageName);
                in.putExtra("IMAGE",currentAd.imageUrl);
                in.putExtra("TYPE",currentAd.type);
                in.putExtra("DEVELOPER",currentAd.developer);
                context.startActivity(in);
            }
            else
            {
                Logger.log("InterAds---List ads empty after filter");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
