/*
 * Binds each view field of a ScannerResultActivity to the view with the matching id in the layout
 * and clears those fields again. inject is meant to run once the content view exists, and reset
 * drops the references afterwards.
 */
package com.zennovan.betterone.activity.ItemLookup;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.betterone.R;
import com.zennovan.betterone.views.SafeButton;

public class ScannerResultActivity$$ViewInjector
{
  /**
   * Looks up each id in source through the finder and casts it to the field's declared type, so
   * the id must name a view of that type. The description string only labels the field in the
   * finder's error report when a view is missing.
   */
  public static void inject(butterknife.ButterKnife.Finder finder, final ScannerResultActivity target, Object source)
  {
    target.btnBack = ((ImageButton)finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'"));
    target.tvTitle = ((TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"));
    target.btnRight = ((ImageButton)finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'"));
    target.sizeTv = ((TextView)finder.findRequiredView(source, R.id.size_tv, "field 'sizeTv'"));
    target.outerCircle = ((ImageView)finder.findRequiredView(source, R.id.outer_circle, "field 'outerCircle'"));
    target.name1 = ((TextView)finder.findRequiredView(source, R.id.name1, "field 'name1'"));
    target.name2 = ((TextView)finder.findRequiredView(source, R.id.name2, "field 'name2'"));
    target.listView = ((ListView)finder.findRequiredView(source, R.id.listView, "field 'lv'"));
    target.btnDetails = ((SafeButton)finder.findRequiredView(source, R.id.expand, "field 'btnDetails'"));
  }
  
  /**
   * Nulls every field that inject set, so the activity holds no view references afterwards.
   */
  public static void reset(ScannerResultActivity target)
  {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnRight = null;
    target.sizeTv = null;
    target.outerCircle = null;
    target.name1 = null;
    target.name2 = null;
    target.listView = null;
    target.btnDetails = null;
  }
}
