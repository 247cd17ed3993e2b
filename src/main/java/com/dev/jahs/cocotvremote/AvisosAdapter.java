/*
 * Binds a list of clsOpcionMenu entries to rows of the item_avisos layout, showing each entry's
 * title and type and a button that opens the entry's URL in a viewing app. Rows are recycled
 * through a VHolder stored in each row's tag. The button's own tag carries the URL that its click
 * listener reads.
 */
package com.dev.jahs.cocotvremote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

class AvisosAdapter extends BaseAdapter {
    //VARIABLES

    Context ctx;VHolder holder;
    LayoutInflater layoutinf;
    ArrayList<clsOpcionMenu> lstMenu;

    public AvisosAdapter(Context apcontext, ArrayList<clsOpcionMenu> vlista) {
        ctx=apcontext;
        layoutinf =(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lstMenu=vlista;
    }
    @Override
    public int getCount() {
        return lstMenu.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry, so callers must index lstMenu to reach
        // the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new VHolder();
        if(convertView==null){
            convertView=layoutinf.inflate(R.layout.item_avisos,null);
            holder=new VHolder();
            holder.tvtitulo=convertView.findViewById(R.id.tvtitulo);
            holder.tvdescr=convertView.findViewById(R.id.tvAviso);
            holder.btnMas=convertView.findViewById(R.id.btnMas);
            convertView.setTag(holder);

        }else{holder = (VHolder)convertView.getTag();}


        holder.tvtitulo.setText(lstMenu.get(position).getTitulo().toString());
        holder.tvdescr.setText(lstMenu.get(position).getTipo().toString());

        // Hidden first on every bind because a recycled row may still show the button from an
        // entry that had a URL. It becomes visible only when the trimmed URL is non-empty; a URL
        // of "  " keeps it hidden.
        holder.btnMas.setVisibility(View.INVISIBLE);
        if(lstMenu.get(position).getUrl().toString().trim().length()>0) {
            holder.btnMas.setVisibility(View.VISIBLE);
            holder.btnMas.setTag(lstMenu.get(position).getUrl().toString());
        }

        // The listener reads the URL from the button's tag at click time rather than capturing
        // position, and starts an ACTION_VIEW activity with the parsed Uri.
        holder.btnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(v.getTag().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(intent);
            }
        });

        return convertView;
    }
    static class VHolder {
        public TextView tvtitulo,tvdescr;
        public Button btnMas;
    }

}
