/*
 * Binds a MyNavigationView to the navigation drawer views under a source view and undoes that
 * binding on request. The constructor looks each view up by id, checks its type and stores it in a
 * target field. It also sets a debouncing listener that forwards every click to the target's
 * single onViewClicked method, and the clicked view passed in is all that tells the handler which
 * entry fired. Each clickable view is also kept in a private field here, so unbind can remove its
 * listener after the target's fields are nulled. Unbind works once, after construction.
 */
package com.cyrovio.applock.Lockapp.ui.custom.navigationdrawer;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrovio.applock.Lockapp.R;

/**
 * Implementing Unbinder lets callers keep this object only as an Unbinder and release every
 * binding with one call.
 */
public class MyNavigationView_ViewBinding implements Unbinder {
  /**
   * The bound MyNavigationView: non-null from construction until unbind, which uses null to detect
   * a repeated call.
   */
  private MyNavigationView target;

  /**
   * One field per view given a click listener, 23 in all; each is set in the constructor, cleared
   * in unbind, and private, so the target never reads them.
   */
  private View adsClickView;

  private View askLockNewAppClickView;

  private View autoLockTimeOutClickView;

  private View changeEmailClickView;

  private View changePassClickView;

  private View enableApplockClickView;

  private View getProVersionClickView;

  private View hideMyselfClickView;

  private View intruderManagerClickView;

  private View intruderSelfieClickView;

  private View lockIncomingCallClickView;

  private View moreAppClickView;

  private View preventUninstallClickView;

  private View privatePhotoClickView;

  private View privateVideoClickView;

  private View rateClickView;

  private View shareClickView;

  private View showSystemAppsClickView;

  private View themesClickView;

  private View useFingerPrintClickView;

  private View visiblePatternClickView;

  private View versionClickView;

  private View languageClickView;

  /**
   * Uses the target itself as the search root, so every id must sit inside MyNavigationView's own
   * view hierarchy.
   */
  @UiThread
  public MyNavigationView_ViewBinding(MyNavigationView target) {
    this(target, target);
  }

  /**
   * Any missing id or wrong type throws and stops binding at that point, leaving the fields and
   * listeners set so far on the target with no Unbinder returned to clear them.
   */
  @UiThread
  public MyNavigationView_ViewBinding(MyNavigationView target, View source) {
    // Stored so unbind can find the target later; the listeners below capture the parameter
    // instead, so they do not depend on this field.
    this.target = target;

    // Reused for each lookup that also needs a listener, since the same view goes both into a
    // target field and into a click field.
    View view;
    // Butter Knife's findRequiredView throws IllegalStateException when no view with this id
    // exists under source; the description string names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.item_ads, "field 'itemAds' and method 'onViewClicked'");
    // castView throws if the view is not a NavigationItem; a subclass such as
    // NavigationItemAutoLockTimeOut still passes the cast.
    target.itemAds = Utils.castView(view, R.id.item_ads, "field 'itemAds'", NavigationItem.class);
    // Kept separately so unbind can reach this view after target.itemAds is nulled.
    adsClickView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the main thread has run
    // its re-enable step, so two fast taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Runs on the main thread with the tapped view; the captured target stays reachable from
        // this view until unbind removes the listener.
        target.onViewClicked(v);
      }
    });
    // Same four steps as item_ads: find, type-check, remember for unbind, attach the forwarding
    // listener; the entries that follow repeat this with their own ids.
    view = Utils.findRequiredView(source, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp' and method 'onViewClicked'");
    target.itemAskLockNewApp = Utils.castView(view, R.id.item_ask_locking_new_app, "field 'itemAskLockNewApp'", NavigationItem.class);
    askLockNewAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_auto_lock_time_out, "field 'itemAutoLockTimeOut' and method 'onViewClicked'");
    target.itemAutoLockTimeOut = Utils.castView(view, R.id.item_auto_lock_time_out, "field 'itemAutoLockTimeOut'", NavigationItem.class);
    autoLockTimeOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_email, "field 'itemChangeEmail' and method 'onViewClicked'");
    target.itemChangeEmail = Utils.castView(view, R.id.item_change_email, "field 'itemChangeEmail'", NavigationItem.class);
    changeEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_change_pass, "field 'itemChangePass' and method 'onViewClicked'");
    target.itemChangePass = Utils.castView(view, R.id.item_change_pass, "field 'itemChangePass'", NavigationItem.class);
    changePassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_enable_applock, "field 'itemEnableApplock' and method 'onViewClicked'");
    target.itemEnableApplock = Utils.castView(view, R.id.item_enable_applock, "field 'itemEnableApplock'", NavigationItem.class);
    enableApplockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_get_pro_version, "field 'itemGetProVersion' and method 'onViewClicked'");
    target.itemGetProVersion = Utils.castView(view, R.id.item_get_pro_version, "field 'itemGetProVersion'", NavigationItem.class);
    getProVersionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_hide_myself, "field 'itemHideMyself' and method 'onViewClicked'");
    target.itemHideMyself = Utils.castView(view, R.id.item_hide_myself, "field 'itemHideMyself'", NavigationItem.class);
    hideMyselfClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_intruder_manager, "field 'itemIntruderManager' and method 'onViewClicked'");
    target.itemIntruderManager = Utils.castView(view, R.id.item_intruder_manager, "field 'itemIntruderManager'", NavigationItem.class);
    intruderManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_intruder_selfie, "field 'itemIntruderSelfie' and method 'onViewClicked'");
    target.itemIntruderSelfie = Utils.castView(view, R.id.item_intruder_selfie, "field 'itemIntruderSelfie'", NavigationItem.class);
    intruderSelfieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id keeps the layout's spelling with a double m, unlike the field name, so searching by
    // the field name will not find this id.
    view = Utils.findRequiredView(source, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall' and method 'onViewClicked'");
    target.itemLockIncomingCall = Utils.castView(view, R.id.item_lock_incomming_call, "field 'itemLockIncomingCall'", NavigationItem.class);
    lockIncomingCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_more_app, "field 'itemMoreApp' and method 'onViewClicked'");
    target.itemMoreApp = Utils.castView(view, R.id.item_more_app, "field 'itemMoreApp'", NavigationItem.class);
    moreAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_prevent_uninstall, "field 'itemPreventUninstall' and method 'onViewClicked'");
    target.itemPreventUninstall = Utils.castView(view, R.id.item_prevent_uninstall, "field 'itemPreventUninstall'", NavigationItem.class);
    preventUninstallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_private_photo, "field 'itemPrivatePhoto' and method 'onViewClicked'");
    target.itemPrivatePhoto = Utils.castView(view, R.id.item_private_photo, "field 'itemPrivatePhoto'", NavigationItem.class);
    privatePhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_private_video, "field 'itemPrivateVideo' and method 'onViewClicked'");
    target.itemPrivateVideo = Utils.castView(view, R.id.item_private_video, "field 'itemPrivateVideo'", NavigationItem.class);
    privateVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_rate, "field 'itemRate' and method 'onViewClicked'");
    target.itemRate = Utils.castView(view, R.id.item_rate, "field 'itemRate'", NavigationItem.class);
    rateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_share, "field 'itemShare' and method 'onViewClicked'");
    target.itemShare = Utils.castView(view, R.id.item_share, "field 'itemShare'", NavigationItem.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_show_system_apps, "field 'itemShowSystemApps' and method 'onViewClicked'");
    target.itemShowSystemApps = Utils.castView(view, R.id.item_show_system_apps, "field 'itemShowSystemApps'", NavigationItem.class);
    showSystemAppsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_themes, "field 'itemThemes' and method 'onViewClicked'");
    target.itemThemes = Utils.castView(view, R.id.item_themes, "field 'itemThemes'", NavigationItem.class);
    themesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_use_finger_print, "field 'itemUseFingerPrint' and method 'onViewClicked'");
    target.itemUseFingerPrint = Utils.castView(view, R.id.item_use_finger_print, "field 'itemUseFingerPrint'", NavigationItem.class);
    useFingerPrintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_visible_pattern, "field 'itemVisiblePattern' and method 'onViewClicked'");
    target.itemVisiblePattern = Utils.castView(view, R.id.item_visible_pattern, "field 'itemVisiblePattern'", NavigationItem.class);
    visiblePatternClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scrollView is bound for access only: it gets no listener and no click field, and unbind only
    // nulls it.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // tvVersion is checked as a TextView, not a NavigationItem, yet its clicks go to the same
    // onViewClicked as the drawer entries.
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onViewClicked'");
    target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    versionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // item_language is bound only for clicks: the target gets no field for it, so the description
    // names just the method, and unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.item_language, "method 'onViewClicked'");
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target's view fields, then detaches every listener; that order is harmless because
   * the listener views are held in this object's own fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the target field be nulled up front while its view fields are still
    // cleared below.
    MyNavigationView target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the target's references to the views; any later use of these fields on the
    // target sees null.
    target.itemAds = null;
    target.itemAskLockNewApp = null;
    target.itemAutoLockTimeOut = null;
    target.itemChangeEmail = null;
    target.itemChangePass = null;
    target.itemEnableApplock = null;
    target.itemGetProVersion = null;
    target.itemHideMyself = null;
    target.itemIntruderManager = null;
    target.itemIntruderSelfie = null;
    target.itemLockIncomingCall = null;
    target.itemMoreApp = null;
    target.itemPreventUninstall = null;
    target.itemPrivatePhoto = null;
    target.itemPrivateVideo = null;
    target.itemRate = null;
    target.itemShare = null;
    target.itemShowSystemApps = null;
    target.itemThemes = null;
    target.itemUseFingerPrint = null;
    target.itemVisiblePattern = null;
    // scrollView and tvVersion are cleared with the entries; item_language has no field on the
    // target to clear.
    target.scrollView = null;
    target.tvVersion = null;

    // Removing each listener drops its captured reference to the target, and nulling the click
    // field drops this object's reference to the view.
    adsClickView.setOnClickListener(null);
    adsClickView = null;
    askLockNewAppClickView.setOnClickListener(null);
    askLockNewAppClickView = null;
    autoLockTimeOutClickView.setOnClickListener(null);
    autoLockTimeOutClickView = null;
    changeEmailClickView.setOnClickListener(null);
    changeEmailClickView = null;
    changePassClickView.setOnClickListener(null);
    changePassClickView = null;
    enableApplockClickView.setOnClickListener(null);
    enableApplockClickView = null;
    getProVersionClickView.setOnClickListener(null);
    getProVersionClickView = null;
    hideMyselfClickView.setOnClickListener(null);
    hideMyselfClickView = null;
    intruderManagerClickView.setOnClickListener(null);
    intruderManagerClickView = null;
    intruderSelfieClickView.setOnClickListener(null);
    intruderSelfieClickView = null;
    lockIncomingCallClickView.setOnClickListener(null);
    lockIncomingCallClickView = null;
    moreAppClickView.setOnClickListener(null);
    moreAppClickView = null;
    preventUninstallClickView.setOnClickListener(null);
    preventUninstallClickView = null;
    privatePhotoClickView.setOnClickListener(null);
    privatePhotoClickView = null;
    privateVideoClickView.setOnClickListener(null);
    privateVideoClickView = null;
    rateClickView.setOnClickListener(null);
    rateClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    showSystemAppsClickView.setOnClickListener(null);
    showSystemAppsClickView = null;
    themesClickView.setOnClickListener(null);
    themesClickView = null;
    useFingerPrintClickView.setOnClickListener(null);
    useFingerPrintClickView = null;
    visiblePatternClickView.setOnClickListener(null);
    visiblePatternClickView = null;
    versionClickView.setOnClickListener(null);
    versionClickView = null;
    // The language view is reachable only through this field, since the target never stored it.
    languageClickView.setOnClickListener(null);
    languageClickView = null;
  }
}
