package com.dev.jahs.cocotvremote;

import android.support.v4.app.Fragment;

import com.dev.jahs.cocotvremote.dummy.DummyContent;

/**
 * List fragment type; its listener is what the episode rows call.
 */
public class ItemFragment extends Fragment {

    /**
     * esboton is true for a tap on the row's play button, false for a tap on the row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item, boolean esboton);
    }
}
