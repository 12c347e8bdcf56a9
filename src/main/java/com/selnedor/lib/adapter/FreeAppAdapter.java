/*
 * Binds a list of AppItem entries to grid cells for the free-app screen. getView inflates a cell
 * only when needed and keeps its label, icon and container views in a ViewHolder tag for reuse.
 * Each bound cell shows the name and the icon, loaded through AQuery. A tap on the container opens
 * the item's deep link, or the store page for the package when no deep link is set or opening it
 * throws. The list is held by reference, so its size drives getCount.
 */
package com.selnedor.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.model.AppItem;
import com.selnedor.res.AppResources;

import java.util.List;

public final class FreeAppAdapter extends BaseAdapter
{
    /**
     * Expected to be an Activity, because getView casts it to get a layout inflater.
     */
    Context context;
    List<AppItem> items;

    public FreeAppAdapter(Context context, List<AppItem> items)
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
     * Keeps a cell's views, including the clickable container, so reuse avoids repeated lookups.
     */
    static final class ViewHolder
    {
        TextView     label;
        ImageView    image;
        /**
         * The click target is this container, not the icon or the whole cell.
         */
        LinearLayout container;
    }

    /**
     * Creates new views if convertview is null or reuse and just populate data
     */
    public final View getView(final int position, View convertView, final ViewGroup parent)
    {
        // A null entry yields an unbound view rather than an exception.
        final AppItem item=items.get(position);
        // ImageLoader
        final AQuery ac=new AQuery(parent);
        ViewHolder v;
        if(convertView==null) // view==null we need create
        {
            convertView=((Activity)context).getLayoutInflater().inflate(AppResources.Layout.item_apps_gris,parent,false);
            v=new ViewHolder();
            v.label=(TextView)convertView.findViewById(AppResources.Id.grid_item_label);
            v.image=(ImageView)convertView.findViewById(AppResources.Id.grid_item_image);
            // The inflated layout must contain this container, or the listener set below has
            // nothing to attach to.
            v.container=(LinearLayout)convertView.findViewById(AppResources.Id.item_free_app_container);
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
        // The memory cache is off and the file cache is on, with a target width of 100.
        ac.id(v.image).image(items.get(position).iconUrl,false,true,100,AQuery.PRESET);
        // The listener is replaced on every bind, so a recycled cell opens the app it currently
        // shows.
        v.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A deep link counts only when it is non-null and non-empty; otherwise the store
                // page opens.
                if(item.deepLink!=null&&item.deepLink.length()>0)
                {
                    try
                    {
                        IntentUtils.openDeepLink(context,item.deepLink);
                    }
                    catch(Exception e)
                    {
                        // A throwing deep-link attempt is logged and then falls back to the store
                        // page.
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
