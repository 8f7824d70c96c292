package com.melvinia.beacon.internal.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import app.chat.inject.AppHelpers;
import app.chat.inject.ChatInjection;
import app.beacon.ui.mvi.StoreOutput;
import app.beacon.ui.mvi.StoreViewModel;
import ui.navigation.ActivityNavigationPolicy;

import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;
import com.melvinia.beacon.ui.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.Koin;

/**
 * Base for Beacon screens. Subclasses supply initViews and the state source; views and injected
 * objects are resolved on first access.
 */
public abstract class BeaconBaseActivity extends AppCompatActivity implements StoreOutput, AppHelpers {
   private final Lazy toolbarLazy;
   private final Lazy rootViewLazy;
   private final Lazy colorSchemeLazy;
   private final Lazy viewModelLazy;
   private final Lazy navigationHandlerLazy;

   // Tints the back arrow with the toolbar text colour and installs it as the up indicator.
   private final void applyBackIconTint() {
      Drawable backIcon;
      // With no drawable found, neither the toolbar nor the action bar is changed.
      if((backIcon = AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_back)) != null) {
         int tintColor = ((ThemeColours)this.getColorScheme()).getTextColor();
         backIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
         Toolbar toolbar;
         if((toolbar = this.getToolbar()) != null) {
            toolbar.setNavigationIcon(backIcon);
         }

         ActionBar actionBar = this.getSupportActionBar();
         if(actionBar != null) {
            actionBar.a(backIcon);
         }
      }

   }

   /**
    * With no toolbar, only the status bar colour is applied before initViews.
    */
   public final void setupToolbar() {
      if(this.getToolbar() != null) {
         this.setSupportActionBar(this.getToolbar());
      }

      this.applyColors();
      this.initViews();
   }

   public final void setupToolbarWithBack() {
      if(this.getToolbar() != null) {
         this.setSupportActionBar(this.getToolbar());
      }

      this.applyColors();
      this.initViews();
      // Runs after setSupportActionBar so the action bar exists to take the icon.
      this.applyBackIconTint();
      ActionBar actionBar;
      if((actionBar = this.getSupportActionBar()) != null) {
         actionBar.c(true);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ChatInjection.ChatInjectionHolder holder = ChatInjection.holder;
      Context baseContext = this.getBaseContext();
      // Injection is started before the state source is first read below.
      ChatInjection.ChatInjectionHolder.start$default(holder, baseContext, null, 2);
      // Both observers are tied to this activity's lifecycle, so they stop receiving values once
      // it is destroyed.
      this.getStateSource().getState().observe(this, new ActionObserver(this));
      this.getStateSource().getEvents().observe(this, new StateObserver(this));
   }

   @Override
   public Koin getKoin() {
      return AppHelpers.Companion.getCurrentKoin(this);
   }

   public void applyColors() {
      Toolbar toolbar;
      if((toolbar = this.getToolbar()) != null) {
         toolbar.setTitleTextColor(((ThemeColours)this.getColorScheme()).getTextColor());
      }

      if((toolbar = this.getToolbar()) != null) {
         toolbar.setBackgroundColor(((ThemeColours)this.getColorScheme()).getPrimaryColor());
      }

      Window window = this.getWindow();
      window.setStatusBarColor(((ThemeColours)this.getColorScheme()).getPressedColor());
   }

   public abstract void initViews();

   /**
    * Unlike setupToolbarWithBack, this neither applies colours nor calls initViews, and does
    * nothing without a toolbar.
    */
   public final void setupBackNavigation() {
      if(this.getToolbar() != null) {
         this.setSupportActionBar(this.getToolbar());
         this.applyBackIconTint();
         ActionBar actionBar;
         if((actionBar = this.getSupportActionBar()) != null) {
            actionBar.c(true);
         }
      }
   }

   // Result code 2001 makes each Beacon screen below finish as well (see onActivityResult).
   public final void finishWithResultCode() {
      this.setResult(2001);
      this.finish();
   }

   protected final BeaconColours getColorScheme() {
      return (BeaconColours)this.colorSchemeLazy.getValue();
   }

   protected final ActivityNavigationPolicy getNavigationHandler() {
      return (ActivityNavigationPolicy)this.navigationHandlerLazy.getValue();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Passing the same code on makes the whole chain of screens started for a result close in
      // turn.
      if(resultCode == 2001) {
         this.setResult(2001);
         this.finish();
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // A null menu is skipped; tinting happens before the superclass handles it.
      if(menu != null) {
         ViewExtensionsKt.tintItems(menu, ((ThemeColours)this.getColorScheme()).getTextColor());
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
      int itemId;
      // Up and close are delegated to the injected navigation policy; other items go to the
      // superclass.
      if((itemId = item.getItemId()) == android.R.id.home) {
         this.getNavigationHandler().handleUpNavigation(this);
      } else if(itemId == R.id.menu_close) {
         this.getNavigationHandler().closeActivity(this);
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   public final View getRootView() {
      return (View)this.rootViewLazy.getValue();
   }

   protected final LocalizedStrings getViewModel() {
      return (LocalizedStrings)this.viewModelLazy.getValue();
   }

   public final Toolbar getToolbar() {
      return (Toolbar)this.toolbarLazy.getValue();
   }

   public abstract StoreViewModel getStateSource();

   public final void hideBackButton() {
      ActionBar actionBar;
      if((actionBar = this.getSupportActionBar()) != null) {
         actionBar.c(false);
         actionBar.f(false);
      }
   }

   public final void finishWithoutAnimation() {
      // Zero for both animations drops the exit transition.
      this.overridePendingTransition(0, 0);
      this.finish();
   }

   /**
    * Nothing is resolved here; views and Koin objects are fetched on first access, after onCreate.
    */
   public BeaconBaseActivity() {
      this.toolbarLazy = LazyKt.lazy(new ToolbarResolver(this));
      this.rootViewLazy = LazyKt.lazy(new RootViewResolver(this));
      this.colorSchemeLazy = LazyKt.lazy(new ColorSchemeResolver(this, null, null));
      this.viewModelLazy = LazyKt.lazy(new ViewModelResolver(this, null, null));
      this.navigationHandlerLazy = LazyKt.lazy(new NavigationHandlerResolver(this, null, null));
   }
}
