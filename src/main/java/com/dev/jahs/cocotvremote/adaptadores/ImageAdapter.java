/*
 * Supplies grid cells from a list of caratulas items. getCount reports the list size, and getView
 * inflates or reuses a detalle_grid cell. It sets the cell's text to the item's name and has
 * Picasso load the item's image into its ImageView, showing the nodisp drawable until the load
 * completes. Each cell keeps its two child views in a VHolder stored as its tag, so a recycled
 * cell needs no findViewById lookups.
 */
package com.dev.jahs.cocotvremote.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.jahs.cocotvremote.R;
import com.dev.jahs.cocotvremote.caratulas;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<caratulas> mcaratulas;
    private int mOrientacion;
    private String mServer;
	
	public ImageAdapter(Context c, ArrayList<caratulas> lstCaratulas, String Server, int Orientacion){
		mContext=c;
        mcaratulas=lstCaratulas;
        mServer=Server;
        mOrientacion=Orientacion;
	}
	
	@Override
	public int getCount() {
		 return mcaratulas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
    /**
     * Gives callers the caratulas at a position; an out-of-range position throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public caratulas getThumbId(int position) {
        return mcaratulas.get(position);
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		caratulas Canal=new caratulas();
		View grid;
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VHolder VH = new VHolder();
        Canal = mcaratulas.get(position);
        // Only a fresh cell is inflated and wired up, and its VHolder is stored with setTag so
        // that the else branch can read it back when the adapter view passes the cell in again as
        // convertView.
        if (convertView==null){
        	grid=inflater.inflate(R.layout.detalle_grid,null);
        	VH=new VHolder();
        	VH.simv=grid.findViewById(R.id.originalImage);
        	VH.tvtitulo=grid.findViewById(R.id.textView);
        	grid.setTag(VH);
        }
        else{
        	grid=convertView;
        	VH=(VHolder)grid.getTag();
        }
        VH.simv.setScaleType(ImageView.ScaleType.FIT_XY);
        VH.tvtitulo.setText(Canal.getNombre());
        // A new load is started on every bind, recycled cell or not, so a reused ImageView
        // receives the current item's image in place of whatever it showed before.
        Picasso
                .with(mContext)
                .load(Canal.getImagen())
                .placeholder(mContext.getResources().getDrawable(R.drawable.nodisp))
                .into(VH.simv);
		return grid;
	}
	
	static class VHolder{
		public TextView tvtitulo;
		public  ImageView simv;
	}

}
