/*
 * Binds a list of AppItem entries to grid cells. getView inflates a cell once and keeps its label
 * and icon views in a ViewHolder stored as the view's tag, so a reused cell is only rebound. Each
 * bound cell shows the item's name, loads its icon through AQuery, and gets an icon click handler
 * that tries the item's deep link first and falls back to the store page for its package. The list
 * is held as passed in, so getCount follows its current size.
 */
package com.selnedor.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.model.AppItem;
import com.selnedor.res.AppResources;

import java.util.List;

public final class AppGridAdapter extends BaseAdapter
{
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    Context context;
    List<AppItem> items;

    public AppGridAdapter(Context context, List<AppItem> items)
    {
        super();
        this.context=context;
        this.items=items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Caches the child views of one cell so a recycled cell skips the findViewById lookups.
     */
    static final class ViewHolder
    {
        TextView  label;
        ImageView image;
    }

    /**
     * Creates new views if convertview is null or reuse and just populate data
     */
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // The entry may be null; that is checked only after a view exists, so a view is returned
        // either way.
        final AppItem item=items.get(position);
        // ImageLoader
        final AQuery ac=new AQuery(parent);
        ViewHolder v;
        if(convertView==null) // view==null we need create
        {
            convertView=((Activity)context).getLayoutInflater().inflate(AppResources.Layout.item_apps,parent,false);
            v=new ViewHolder();
            v.label=(TextView)convertView.findViewById(AppResources.Id.grid_item_label);
            v.image=(ImageView)convertView.findViewById(AppResources.Id.grid_item_image);
            // The tag carries the holder to later getView calls that get this view back as
            // convertView.
            convertView.setTag(v);
        }
        else
        {
            v=(ViewHolder)convertView.getTag();
        }
        // A null entry is not bound: a new view stays empty, a recycled one unchanged.
        if(item==null)
            return convertView;
        // update data to view
        v.label.setText(item.name);
        // Loads the icon with memory and file caching on and a target width of 100.
        ac.id(v.image).image(items.get(position).iconUrl,true,true,100,AQuery.PRESET);

        // Only the icon is clickable here, and each bind replaces the previous listener, so a
        // recycled cell opens the app it now shows.
        v.image.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // A null or empty deep link skips straight to the store page.
                if(item.deepLink!=null&&item.deepLink.length()>0)
                {
                    try
                    {
                        IntentUtils.openDeepLink(context,item.deepLink);
                    }
                    catch(Exception e)
                    {
                        // Any failure to open the deep link is caught, so the user still reaches
                        // the store page for the package.
                        e.printStackTrace();
                        IntentUtils.openStore(context,item.packageName); // fall back to the store page
                    }
                }
                else
                {
                    IntentUtils.openStore(context,item.packageName);
                }
            }
        });
        return convertView;
    }
}
