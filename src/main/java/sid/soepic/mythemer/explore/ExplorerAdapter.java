/*
 * Turns the FileData list built by Explorer.getDir into list rows. Each row shows the entry's
 * name, a folder or file icon and, for regular files only, a readable size from
 * Utils.getReadableSize. Rows are reused through a ViewHolder kept as the view's tag.
 */
package sid.soepic.mythemer.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import sid.soepic.mythemer.R;
import sid.soepic.mythemer.utils.Utils;

public class ExplorerAdapter extends BaseAdapter {
    private ArrayList<FileData> data;
    private LayoutInflater mInflater;
    private Context context;
    public ExplorerAdapter(Context c, ArrayList<FileData> d) {
       mInflater = LayoutInflater.from(c);
       data = d;
       context = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, since entries have no other key.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; a reused row gets its holder back
        // from getTag, which skips the findViewById calls.
        if (v == null){
            v = mInflater.inflate(R.layout.row, vg, false);
            holder = new ViewHolder();
            holder.namafile = v.findViewById(R.id.exnamafile);
            holder.sizefile = v.findViewById(R.id.filesize);
            holder.ic = v.findViewById(R.id.exic);
            v.setTag(holder);
        }else {
            holder = (ViewHolder) v.getTag();
        }
        FileData fd = data.get(i);
        holder.namafile.setText(fd.getNamafile());
        // The name view carries the entry's full path as its tag.
        holder.namafile.setTag(fd.getDirfile());
        holder.ic.setImageResource(fd.isIsdirectory()? R.drawable.folder : R.drawable.file);
        File ff = new File(fd.getDirfile());
        // Directories and missing paths both get a blank size, because isFile is false for both.
        if(ff.isFile()) {
            holder.sizefile.setText(Utils.getReadableSize(ff.length()));
        }else{
            holder.sizefile.setText("");
        }
        return v;
    }

    private class ViewHolder{
        public TextView namafile;
        public TextView sizefile;
        public ImageView ic;
    }
}
