/*
 * Places the search panel and a result panel, added hidden, as child fragments. For each search
 * result it sends the images, id, sizes and sex in a local broadcast with action showPro, then
 * shows the result panel. The two panels hold no reference to each other, so the broadcast is
 * their only link and its extra keys are the contract with whatever handles showPro.
 */
package com.zennovan.betterone.fragment.donation_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovan.betterone.R;

/**
 * "我要领" tab of DonateActivity: hosts the size search (WillDonateFragment) and, once a group of
 * clothes matches, shows it in WillBringFragment through its "showPro" broadcast.
 */
public class IWillBringFragment extends Fragment {
    private WillDonateFragment willDonateFragment;
    private WillBringFragment willBringFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_i_will_bring, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        willDonateFragment = new WillDonateFragment();
        willBringFragment = new WillBringFragment();
        // The result panel is added now, hidden, so its receiver is registered before the first search.
        getChildFragmentManager().beginTransaction()
                .add(R.id.container_will_donate, willDonateFragment)
                .add(R.id.container_will_bring, willBringFragment)
                .hide(willBringFragment)
                .commit();
        // The callback is attached right after the transaction is queued, and runs once per result
        // that the search panel reports.
        willDonateFragment.setDonateResult(new WillDonateFragment.WillDonateCall() {
            @Override
            public void donateResult(String image1, String image2, String image3, String id, String clothes_bust, String trousers_hips, String sex) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("showPro")
                        .putExtra("Image1", image1).putExtra("Image2", image2).putExtra("Image3", image3).putExtra("id", id)
                        .putExtra("clothes_bust", clothes_bust).putExtra("trousers_hips", trousers_hips).putExtra("sex", sex));
                // Showing an already visible fragment changes nothing, so later results reach the
                // panel only through the broadcast.
                getChildFragmentManager().beginTransaction().show(willBringFragment).commit();
            }
        });
    }
}
