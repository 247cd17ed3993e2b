/*
 * Binds menu options to rows that show a title and an image loaded from each option's URL. Row
 * views are reused through a holder stored in each row's tag.
 */
package com.dev.jahs.cocotvremote;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.snowdream.android.widget.SmartImageView;

import java.util.ArrayList;

class MenuAdapters extends BaseAdapter {
    VHolder holder;
    Context ctx;
    LayoutInflater layoutinf;
    ArrayList<clsOpcionMenu> lstMenu;


    public MenuAdapters(Context apcontext, ArrayList<clsOpcionMenu> vlista) {
        this.ctx = apcontext;
        this.layoutinf = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lstMenu = vlista;
    }


    public int getCount() {
        return this.lstMenu.size();
    }

    /**
     * Returns the position, not the clsOpcionMenu at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new VHolder();
        if (convertView == null) {
            convertView = this.layoutinf.inflate(R.layout.activity_items_menu, null);
            holder = new VHolder();
            holder.simv = convertView.findViewById(R.id.IvImagen);
            holder.tvtitulo = convertView.findViewById(R.id.tvTitulo);
            convertView.setTag(holder);
        } else {
            holder = (VHolder) convertView.getTag();
        }
        // The bounds come from the row's current layout. On a freshly inflated row all four are 0,
        // because it hasn't been laid out yet.
        Rect rec = new Rect(holder.simv.getLeft(), holder.simv.getTop(), holder.simv.getRight(),
                holder.simv.getBottom());
        // getUrl and getTitulo must not return null, since toString is called on both.
        holder.simv.setImageUrl(this.lstMenu.get(position).getUrl().toString(),rec);
        holder.tvtitulo.setText(this.lstMenu.get(position).getTitulo().toString());
        return convertView;
    }

    static class VHolder {
        public SmartImageView simv;
        public TextView tvdescr;
        public TextView tvtitulo;

    }
}
