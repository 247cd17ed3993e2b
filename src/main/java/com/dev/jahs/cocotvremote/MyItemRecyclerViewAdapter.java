/*
 * Binds a list of episode items to rows inflated from fragment_item and forwards taps to the
 * listener with the item of the row tapped. setEditMode stores a flag and one chosen item, then
 * rebinds all rows, because each row's button visibility is computed only at bind time.
 */
package com.dev.jahs.cocotvremote;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.jahs.cocotvremote.ItemFragment.OnListFragmentInteractionListener;
import com.dev.jahs.cocotvremote.dummy.DummyContent.DummyItem;

import java.util.List;

/**
 * Episode rows. A tap on a row calls the listener with esboton false; setEditMode shows the play
 * button on that item's row only, and a tap on it calls the listener with esboton true.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is kept as the reference passed in; later changes to it show only after a notify
     * call.
     */
    private final List<DummyItem> mValues;
    private final OnListFragmentInteractionListener mListener;
    private boolean mEditMode;
    private DummyItem mItemEdit;

    public MyItemRecyclerViewAdapter(List<DummyItem> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    public void setEditMode(boolean editMode, DummyItem item) {
        mEditMode = editMode;
        mItemEdit = item;
        // A full refresh is needed because both the newly chosen row and any previously chosen row
        // must rebind to change their button's visibility.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DummyItem item = mValues.get(position);
        holder.mContentView.setText(item.content);
        // The check compares references, so the button shows only for the exact object passed to
        // setEditMode. An equal but separate item, or a null item, leaves every button hidden.
        holder.mBoton.setVisibility(mEditMode && item == mItemEdit ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because recycled holders move between items; the
        // final item captured here is the one each tap reports.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListFragmentInteraction(item, false);
            }
        });
        holder.mBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onListFragmentInteraction(item, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final Button mBoton;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            mBoton = view.findViewById(R.id.btnplay);
        }
    }
}
