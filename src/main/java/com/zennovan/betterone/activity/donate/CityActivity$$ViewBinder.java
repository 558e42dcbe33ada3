/*
 * Copies thirteen views from the CityActivity layout into the activity's fields and later clears
 * them. bind looks up each id through the Finder and casts the view to the field's type, and
 * unbind sets the same fields to null, so bind must run before any of these fields is read.
 */
package com.zennovan.betterone.activity.donate;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class CityActivity$$ViewBinder<T extends CityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView is given the field name as a description, so a
   * missing id can be reported against that field. castView then fits the view to the declared
   * type, for example ListView for mListView1 or ImageButton for btn_Back.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_Title'");
    target.tv_Title = finder.castView(view, R.id.tv_title, "field 'tv_Title'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_Back'");
    target.btn_Back = finder.castView(view, R.id.btn_back, "field 'btn_Back'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_listview_1, "field 'mListView1'");
    target.mListView1 = finder.castView(view, R.id.city_set_adresschoose_listview_1, "field 'mListView1'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_listview_2, "field 'mListView2'");
    target.mListView2 = finder.castView(view, R.id.city_set_adresschoose_listview_2, "field 'mListView2'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_listview_3, "field 'mListView3'");
    target.mListView3 = finder.castView(view, R.id.city_set_adresschoose_listview_3, "field 'mListView3'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_1, "field 'mLinearLayout1'");
    target.mLinearLayout1 = finder.castView(view, R.id.city_set_adresschoose_1, "field 'mLinearLayout1'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_2, "field 'mLinearLayout2'");
    target.mLinearLayout2 = finder.castView(view, R.id.city_set_adresschoose_2, "field 'mLinearLayout2'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_3, "field 'mLinearLayout3'");
    target.mLinearLayout3 = finder.castView(view, R.id.city_set_adresschoose_3, "field 'mLinearLayout3'");
    view = finder.findRequiredView(source, R.id.city_pc, "field 'textView'");
    target.textView = finder.castView(view, R.id.city_pc, "field 'textView'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_sheng_2, "field 'shengTxt2'");
    target.shengTxt2 = finder.castView(view, R.id.city_set_adresschoose_sheng_2, "field 'shengTxt2'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_sheng_3, "field 'shengTxt3'");
    target.shengTxt3 = finder.castView(view, R.id.city_set_adresschoose_sheng_3, "field 'shengTxt3'");
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_shi_3, "field 'shiTxt3'");
    target.shiTxt3 = finder.castView(view, R.id.city_set_adresschoose_shi_3, "field 'shiTxt3'");
    // topView3 is the prompt over the third panel, which the city click handler in CityActivity
    // fills in.
    view = finder.findRequiredView(source, R.id.city_set_adresschoose_textview_3, "field 'topView3'");
    target.topView3 = finder.castView(view, R.id.city_set_adresschoose_textview_3, "field 'topView3'");
  }

  /**
   * Clears the same thirteen fields that bind set, so the target holds no views once unbound, and
   * any later access to them would hit null.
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
    target.textView = null;
    target.shengTxt2 = null;
    target.shengTxt3 = null;
    target.shiTxt3 = null;
    target.topView3 = null;
  }
}
