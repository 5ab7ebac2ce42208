/*
 * Binds a list of ProjectData to rows of the projectlist layout, reusing row views through a
 * ViewHolder kept in each view's tag. Each row's title is the last segment of the project's folder
 * path. A click on a row's apply button sends a fixed output .mtz path to an external theme
 * manager activity.
 */
package sid.soepic.mythemer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import sid.soepic.mythemer.utils.STR;

public class ProjectAdapter extends BaseAdapter implements View.OnClickListener {
    private List<ProjectData> projectData;
    Context context;
    private LayoutInflater mInflater;

    /**
     * The list is held by reference, so changes to it by the caller show on the next redraw.
     */
    ProjectAdapter(Context contex, List<ProjectData> project) {
        mInflater = LayoutInflater.from(contex);
        this.projectData = project;
    }


    @Override
    public int getCount() {
        return projectData.size();
    }

    @Override
    public Object getItem(int position) {
        return projectData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;

        // Holders are built only for newly inflated rows. Each such row registers this adapter as
        // its button's single click listener.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.projectlist, parent, false);
            holder = new ViewHolder();
            holder.themeTitle = convertView.findViewById(R.id.tvTitle);
            holder.themeDesc = convertView.findViewById(R.id.tvAboutThemeDesc);
            holder.apply = convertView.findViewById(R.id.btnapply);
            holder.apply.setOnClickListener(this);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        ProjectData data = projectData.get(position);
        // The title is the folder name rather than the Title field, e.g. ".../Projects/Cool" shows
        // "Cool".
        holder.themeTitle.setText(new File(data.getURIData()).getName());
        holder.themeTitle.setTag(data);
        // Every row's apply button is hidden; its tag still holds the output .mtz path that
        // onClick reads.
        holder.apply.setVisibility(View.GONE);
        holder.apply.setTag(STR.OUTPUT_DIR+"/MyThemer.mtz");
        // The description is fixed text, the same for every row; no field of data is read here.
        holder.themeDesc.setText("Designer : My Themer "+"\n"+"Author : Alex Morgan"+"\n"+"Version : 1"+"\n"+"UIVersion : 1.0"+"\n"+"Desc. : Download My Themer from PlayStore."+"Published by Brightleaf Apps"
        );
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is set because the button's context is not guaranteed to be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit component names the external theme manager's apply activity; the file path
        // travels as "theme_file_path".
        intent.setComponent(ComponentName.unflattenFromString("com.android.thememanager/com.android.thememanager.ApplyThemeForScreenshot"));
        Bundle bundle = new Bundle();
        bundle.putString("theme_file_path", v.getTag().toString());
        bundle.putString("api_called_from", "My Themer");
        intent.putExtras(bundle);
        v.getContext().startActivity(intent);
    }
    private class ViewHolder {
        TextView themeTitle, themeDesc;
        Button apply;
    }
}
