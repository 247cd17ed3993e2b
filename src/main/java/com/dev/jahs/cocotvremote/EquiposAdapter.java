/*
 * Binds the stored devices to list rows, showing each one's ID, description and expiry date. A
 * check image appears only for a device whose principal flag contains "1". Rows are recycled
 * through a view holder kept in each row's tag, so every shown field must be set again on each
 * call.
 */
package com.dev.jahs.cocotvremote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class EquiposAdapter extends BaseAdapter {
    private VHolder holder;
    Context ctx;
    LayoutInflater layoutinf;
    /**
     * The caller's list is kept by reference, so this adapter shows whatever that list holds when
     * rows are next drawn.
     */
    ArrayList<clsEquipos> lstEquipo;


    public EquiposAdapter(Context apcontext, ArrayList<clsEquipos> vlista) {
        this.ctx = apcontext;
        this.layoutinf = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lstEquipo = vlista;
    }




    public int getCount() {
        return this.lstEquipo.size();
    }

    /**
     * Returns the position itself, not the clsEquipos at it, so callers index their own list by
     * position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a new row: it is inflated, its four views are looked up once and
     * the holder is stored in the tag. Otherwise the holder is taken back from the tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        this.holder = new VHolder();
        if (convertView == null) {
            convertView = this.layoutinf.inflate(R.layout.layout_item_equipos, null);
            this.holder = new VHolder();
            this.holder.tvtitulo = convertView.findViewById(R.id.txtIdEq);
            this.holder.tvdescr = convertView.findViewById(R.id.txtDescripcion);
            this.holder.tvfecha = convertView.findViewById(R.id.txtfechavenc);
            this.holder.simv = convertView.findViewById(R.id.imvok);
            this.holder.simv.setVisibility(View.GONE);
            convertView.setTag(this.holder);
        } else {
            this.holder = (VHolder)convertView.getTag();
        }
        this.holder.tvtitulo.setText(this.lstEquipo.get(position).getIDEquipo());
        this.holder.tvdescr.setText(this.lstEquipo.get(position).getDescripcion());
        this.holder.tvfecha.setText(this.lstEquipo.get(position).getFecha());
        // getPrincipal must not be null here. Any value containing "1", such as "1" or "10", marks
        // the row as the principal device.
        if(this.lstEquipo.get(position).getPrincipal().contains("1")){
            this.holder.simv.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows may still show the mark from a previous item
            this.holder.simv.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class VHolder {
        public ImageView simv;
        public TextView tvdescr;
        public TextView tvfecha;
        public TextView tvtitulo;

    }
}
