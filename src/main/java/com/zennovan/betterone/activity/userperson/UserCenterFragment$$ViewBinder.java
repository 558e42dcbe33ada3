/*
 * Connects the fragment's view fields to views in its inflated layout, and later clears them. bind
 * looks up each of the eighteen fields by its resource id through the Finder, then casts the view
 * to the field's declared type. unbind sets the same eighteen fields back to null. The generated
 * class assigns the fields directly, so bind must run before any field is read, and unbind leaves
 * every field null.
 */
package com.zennovan.betterone.activity.userperson;

import android.view.View;

import butterknife.ButterKnife;

import com.zennovan.betterone.R;

/**
 * T is bounded by UserCenterFragment, so the binder can assign that class's package-private fields
 * directly. This works because the binder sits in the same package.
 */
public class UserCenterFragment$$ViewBinder<T extends com.zennovan.betterone.activity.userperson.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines is lookup-then-cast for a
    // single field.
    View view;
    // findRequiredView fails with an error that names the quoted field if the id is absent from
    // source, so a layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.image_person, "field 'headImage'");
    // castView converts to the declared field type (RoundImageView here), and the quoted
    // description identifies the field if the cast fails.
    target.headImage = finder.castView(view, R.id.image_person, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'name'");
    target.name = finder.castView(view, R.id.person_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tv_person'");
    target.tv_person = finder.castView(view, R.id.tv_person, "field 'tv_person'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    target.tvGuanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tvGuanzhu'");
    view = finder.findRequiredView(source, R.id.tv_shouc, "field 'tvShouc'");
    target.tvShouc = finder.castView(view, R.id.tv_shouc, "field 'tvShouc'");
    view = finder.findRequiredView(source, R.id.per_fenxiang, "field 'fenxiang'");
    target.fenxiang = finder.castView(view, R.id.per_fenxiang, "field 'fenxiang'");
    // The layout id is "ll" while the field is linPersonList; the id, not the field name, decides
    // which view is bound.
    view = finder.findRequiredView(source, R.id.ll, "field 'linPersonList'");
    target.linPersonList = finder.castView(view, R.id.ll, "field 'linPersonList'");
    view = finder.findRequiredView(source, R.id.lin_logout, "field 'linLogout'");
    target.linLogout = finder.castView(view, R.id.lin_logout, "field 'linLogout'");
    view = finder.findRequiredView(source, R.id.gaijin, "field 'lin_gaijin'");
    target.lin_gaijin = finder.castView(view, R.id.gaijin, "field 'lin_gaijin'");
    view = finder.findRequiredView(source, R.id.guanyu, "field 'lin_guanyu'");
    target.lin_guanyu = finder.castView(view, R.id.guanyu, "field 'lin_guanyu'");
    view = finder.findRequiredView(source, R.id.haoping, "field 'lin_haoping'");
    target.lin_haoping = finder.castView(view, R.id.haoping, "field 'lin_haoping'");
    view = finder.findRequiredView(source, R.id.per_shiyong, "field 'lin_shiyong'");
    target.lin_shiyong = finder.castView(view, R.id.per_shiyong, "field 'lin_shiyong'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvlogin'");
    target.tvlogin = finder.castView(view, R.id.tv_login, "field 'tvlogin'");
    view = finder.findRequiredView(source, R.id.tv_weilogin, "field 'tvWeilogin'");
    target.tvWeilogin = finder.castView(view, R.id.tv_weilogin, "field 'tvWeilogin'");
    view = finder.findRequiredView(source, R.id.lin_shouc, "field 'linShouc'");
    target.linShouc = finder.castView(view, R.id.lin_shouc, "field 'linShouc'");
    view = finder.findRequiredView(source, R.id.lin_guanzhu, "field 'linGuanzhu'");
    target.linGuanzhu = finder.castView(view, R.id.lin_guanzhu, "field 'linGuanzhu'");
    view = finder.findRequiredView(source, R.id.lin_person, "field 'linPerson'");
    target.linPerson = finder.castView(view, R.id.lin_person, "field 'linPerson'");
    view = finder.findRequiredView(source, R.id.linsc, "field 'linsc'");
    target.linsc = finder.castView(view, R.id.linsc, "field 'linsc'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped; listeners set on these views stay attached to the view
    // objects themselves.
    target.headImage = null;
    target.name = null;
    target.tv_person = null;
    target.tvGuanzhu = null;
    target.tvShouc = null;
    target.fenxiang = null;
    target.linPersonList = null;
    target.linLogout = null;
    target.lin_gaijin = null;
    target.lin_guanyu = null;
    target.lin_haoping = null;
    target.lin_shiyong = null;
    target.tvlogin = null;
    target.tvWeilogin = null;
    target.linShouc = null;
    target.linGuanzhu = null;
    target.linPerson = null;
    target.linsc = null;
  }
}
