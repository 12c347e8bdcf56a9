package com.selnedor.lib.ads;

import com.selnedor.lib.AdsCache;
import com.selnedor.lib.AppKeys;

/**
 * Downloads the config for this app's package on whatever thread runs it and hands the result to
 * ConfigLoadListener.
 */
public final class AdsConfigLoader$1 implements Runnable
{
    final AdsConfigLoader loader;

    public AdsConfigLoader$1(AdsConfigLoader loader)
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
            // The static context must be set before run, or this throws and the error is only
            // printed.
            path+=AdsConfigLoader.getConfigFileName(AdsConfigLoader.context);
            cache.download(path,loader.new ConfigLoadListener());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
