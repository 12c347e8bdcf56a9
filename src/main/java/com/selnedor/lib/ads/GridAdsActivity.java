/*
 * Shows a grid of promoted apps taken from the parser's cached list, or from its default list when
 * the cache is empty. Apps of the type requested through an intent extra are placed first. An
 * intent extra also sets what back does: with exitOnBack 0 it starts the home screen and finishes,
 * otherwise it runs the normal back handling. Two rate views open the store page for this app's
 * own package.
 */
package com.selnedor.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.Logger;
import com.selnedor.lib.adapter.FreeAppAdapter;
import com.selnedor.lib.model.AppItem;
import com.selnedor.res.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Hien thi app free
 */
public class GridAdsActivity extends Activity
{
    FreeAppAdapter adapter;
    int            showAdmob,showStarappAds;
    Context        context;
    int            exitOnBack;
    AdView   adView;

    /**
     * Keys under which callers put the extras that onCreate reads.
     */
    public static String EXTRA_EXIT_ON_BACK ="exitOnBack";
    public static String EXTRA_SHOW_ADMOB =  "showAdmob";
    public static String EXTRA_SHOW_STARAPP_ADS="showStarappAds";
    public static String EXTRA_APP_TYPE="BK_APPType";

    /**
     * "-1" means no type preference, but it is replaced by whatever the intent holds, which is
     * null when that extra is absent.
     */
    String appType="-1";

    /**
     * Static, so the lists are shared by every instance of this activity and replaced on each
     * onCreate.
     */
    private static List<AppItem> apps,sortedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Missing int extras fall back to 0; any exception is printed and the defaults stand.
        try
        {
            Intent intent=getIntent();
            // 0 makes back go to the home screen; see onBackPressed.
            exitOnBack=intent.getIntExtra(EXTRA_EXIT_ON_BACK,0); // if not exit on back - > exit self ad
            showAdmob=intent.getIntExtra(EXTRA_SHOW_ADMOB,0);
            showStarappAds=intent.getIntExtra(EXTRA_SHOW_STARAPP_ADS,0); // by default not show starapp ads
            appType=intent.getStringExtra(EXTRA_APP_TYPE);
        }
        catch(Exception e){System.out.println(e);}

        if(showAdmob==0)
        {
            setContentView(AppResources.Layout.activity_ads_1_);
        }
        else
        {
            setContentView(AppResources.Layout.activity_ads_1_);
            Log.i("ads","off admob");
        }

        context=this;
        // The default list is a second source, tried only when the cached list is null or empty.
        apps=AdsParser.getCachedApps(context);
        /**
         * neu doc config hoac parse xml loi
         */
        if(apps==null||apps.size()==0)
            apps=AdsParser.getDefaultApps(context);
        // With no apps from either source the screen leaves at once through onBackPressed, which
        // sends the user home when exitOnBack is 0.
        if(apps==null||apps.size()==0)
        {
            onBackPressed(); // exit self
        }
        else
        {
            // sort theo category(app type), so app cung type dung dau
            List<AppItem> sorted=new ArrayList<>();
            // When appType is null the else branch runs; equalsIgnoreCase(null) is false for every
            // item, so they all go to tmp and the order stays the same.
            if(appType!=null&&appType.equalsIgnoreCase("-1"))
            {
                for(int i=0;i<apps.size();i++)
                    sorted.add(apps.get(i));
            }
            else
            {
                List<AppItem> tmp=new ArrayList<AppItem>();
                for(int i=0;i<apps.size();i++)
                {
                    // A stable split: for types [A, B, A, C] and appType A the result is [A, A, B,
                    // C], with relative order kept in both groups. Each item's type must be
                    // non-null here.
                    if(apps.get(i).type.equalsIgnoreCase(appType))
                    {
                        sorted.add(apps.get(i));
                    }
                    else
                    {
                        tmp.add(apps.get(i));
                    }
                }
                sorted.addAll(tmp);
            }
            sortedApps=sorted;

            // The adapter holds sortedApps by reference, so the grid shows the sorted order.
            adapter=new FreeAppAdapter(context,sortedApps);
            GridView gv=(GridView)findViewById(AppResources.Id.grid);
            gv.setAdapter(adapter);
        }

        // rate click
        findViewById(AppResources.Id.nav_freeapp_rate_l).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentUtils.openStore(getApplicationContext(),getPackageName());
            }
        });
        findViewById(AppResources.Id.nav_freeapp_rate_r).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IntentUtils.openStore(getApplicationContext(),getPackageName());
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // With exitOnBack 0 the user goes to the home screen and this activity finishes; otherwise
        // normal back handling runs, and finish is called if that throws.
        if(exitOnBack==0) // action exit and self ads ?
        {
            Log.i("","exit self ads");
            Intent home=new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // The home intent is started in a new task.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();
        }
        else
        {
            try
            {
                super.onBackPressed();
            }
            catch(Exception e)
            {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // adView may be null; any error is logged so that super.onDestroy still runs.
            if(adView!=null)
                adView.destroy();
        }
        catch(Exception e){Logger.logWithTag("",e.toString());}
        super.onDestroy();
    }
}
