/*
 * Feeds the breadcrumb row. Each PathData becomes a pathitem view labelled with its short name and
 * tagged with the directory path it stands for, and rows are reused through a ViewHolder kept in
 * the view's tag.
 */
package sid.soepic.mythemer.explore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sid.soepic.mythemer.R;

public class PathAdapter extends BaseAdapter {
    private LayoutInflater minflater;
    private Context c;
    private ArrayList<PathData> pathdata;
    /**
     * Keeps the given list itself, so Explorer sets a new adapter whenever it rebuilds the crumbs.
     */
    PathAdapter(Activity a, ArrayList<PathData> d){
        c = a;
        pathdata = d;
        minflater = LayoutInflater.from(a);
    }
    @Override
    public int getCount() {
        return pathdata.size();
    }

    @Override
    public Object getItem(int i) {
        return pathdata.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder holder;
        if (v == null){
            v = minflater.inflate(R.layout.pathitem, vg, false);
            holder = new ViewHolder();
            holder.pathname = v.findViewById(R.id.pathname);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        holder.pathname.setText(pathdata.get(i).getPathName());
        // The tag keeps the crumb's full directory next to its short label.
        holder.pathname.setTag(pathdata.get(i).getPathDir());

        return v;
    }
    private class ViewHolder{
        public TextView pathname;
    }
}
