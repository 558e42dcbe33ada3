package com.zennovan.betterone.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (ImageButton) finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_pingtai, "field 'tvPintai'");
    target.tvPintai = (TextView) finder.castView(view, R.id.tv_pingtai, "field 'tvPintai'");
    view = (View) finder.findRequiredView(source, R.id.rb_advertisement, "field 'rbAdvertisement'");
    target.rbAdvertisement = (RadioButton) finder.castView(view, R.id.rb_advertisement, "field 'rbAdvertisement'");
    view = (View) finder.findRequiredView(source, R.id.rb_brand, "field 'rbBrand'");
    target.rbBrand = (RadioButton) finder.castView(view, R.id.rb_brand, "field 'rbBrand'");
    view = (View) finder.findRequiredView(source, R.id.rb_me, "field 'rbMe'");
    target.rbMe = (RadioButton) finder.castView(view, R.id.rb_me, "field 'rbMe'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'introPager'");
    target.introPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'introPager'");
    view = (View) finder.findRequiredView(source, R.id.tv_message_count, "field 'tvMessageCount'");
    target.tvMessageCount = (TextView) finder.castView(view, R.id.tv_message_count, "field 'tvMessageCount'");
    view = (View) finder.findRequiredView(source, R.id.re_index, "field 'reIndex'");
    target.reIndex = (RelativeLayout) finder.castView(view, R.id.re_index, "field 'reIndex'");
    view = (View) finder.findRequiredView(source, R.id.circle1, "field 'circle1'");
    target.circle1 = (ImageView) finder.castView(view, R.id.circle1, "field 'circle1'");
    view = (View) finder.findRequiredView(source, R.id.circle2, "field 'circle2'");
    target.circle2 = (ImageView) finder.castView(view, R.id.circle2, "field 'circle2'");
    view = (View) finder.findRequiredView(source, R.id.circle3, "field 'circle3'");
    target.circle3 = (ImageView) finder.castView(view, R.id.circle3, "field 'circle3'");
    view = (View) finder.findRequiredView(source, R.id.circle4, "field 'circle4'");
    target.circle4 = (ImageView) finder.castView(view, R.id.circle4, "field 'circle4'");
    view = (View) finder.findRequiredView(source, R.id.lin_circles, "field 'linCircles'");
    target.linCircles = (LinearLayout) finder.castView(view, R.id.lin_circles, "field 'linCircles'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnRight = null;
    target.tvTitle = null;
    target.tvPintai = null;
    target.rbAdvertisement = null;
    target.rbBrand = null;
    target.rbMe = null;
    target.introPager = null;
    target.tvMessageCount = null;
    target.reIndex = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.circle4 = null;
    target.linCircles = null;
  }
}
