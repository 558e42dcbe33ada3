/*
 * Binds the activity's thirteen view fields to their views in the inflated layout, and clears them
 * again. bind looks up each id through the finder, which treats the view as required, and casts it
 * to the field's type. unbind sets every one of those fields back to null, so the target no longer
 * holds the views.
 */
package com.zennovan.betterone.activity.donation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class DonationCityActivity$$ViewBinder<T extends DonationCityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string given with each id names the field it fills, so a failure can point at that field.
   * The view is found first and then cast to the declared type of the field, for example ListView
   * for mListView1.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_listview_1, "field 'mListView1'");
    target.mListView1 = finder.castView(view, R.id.my_set_adresschoose_listview_1, "field 'mListView1'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_listview_2, "field 'mListView2'");
    target.mListView2 = finder.castView(view, R.id.my_set_adresschoose_listview_2, "field 'mListView2'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_listview_3, "field 'mListView3'");
    target.mListView3 = finder.castView(view, R.id.my_set_adresschoose_listview_3, "field 'mListView3'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_1, "field 'mLinearLayout1'");
    target.mLinearLayout1 = finder.castView(view, R.id.my_set_adresschoose_1, "field 'mLinearLayout1'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_2, "field 'mLinearLayout2'");
    target.mLinearLayout2 = finder.castView(view, R.id.my_set_adresschoose_2, "field 'mLinearLayout2'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_3, "field 'mLinearLayout3'");
    target.mLinearLayout3 = finder.castView(view, R.id.my_set_adresschoose_3, "field 'mLinearLayout3'");
    // The id tv_pc fills the field tv_noRegion. The two names differ, so renaming either side
    // means changing this pair together.
    view = finder.findRequiredView(source, R.id.tv_pc, "field 'tv_noRegion'");
    target.tv_noRegion = finder.castView(view, R.id.tv_pc, "field 'tv_noRegion'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_sheng_2, "field 'shengTxt2'");
    target.shengTxt2 = finder.castView(view, R.id.my_set_adresschoose_sheng_2, "field 'shengTxt2'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_sheng_3, "field 'shengTxt3'");
    target.shengTxt3 = finder.castView(view, R.id.my_set_adresschoose_sheng_3, "field 'shengTxt3'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_shi_3, "field 'shiTxt3'");
    target.shiTxt3 = finder.castView(view, R.id.my_set_adresschoose_shi_3, "field 'shiTxt3'");
    view = finder.findRequiredView(source, R.id.my_set_adresschoose_textview_3, "field 'topView3'");
    target.topView3 = finder.castView(view, R.id.my_set_adresschoose_textview_3, "field 'topView3'");
  }

  /**
   * Nulls exactly the fields that bind filled, in the same order, so a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.tv_Title = null;
    target.btn_Back = null;
    target.mListView1 = null;
    target.mListView2 = null;
    target.mListView3 = null;
    target.mLinearLayout1 = null;
    target.mLinearLayout2 = null;
    target.mLinearLayout3 = null;
    target.tv_noRegion = null;
    target.shengTxt2 = null;
    target.shengTxt3 = null;
    target.shiTxt3 = null;
    target.topView3 = null;
  }
}
