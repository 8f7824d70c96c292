package com.melvinia.beacon.internal.ui.common

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar

import app.chat.inject.AppHelpers
import app.chat.inject.ChatInjection
import app.chat.inject.KoinService
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreOutput
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import ui.navigation.ActivityNavigationPolicy

import com.melvinia.beacon.internal.ui.extensions.tintItems
import com.melvinia.beacon.ui.R

import org.koin.core.Koin

/**
 * Base for Beacon screens. Subclasses supply the store (as store or presenter) and render what it
 * posts; views and injected objects are resolved on first access.
 *
 * The screens were written against several names for the same hook; each group below calls all of
 * its names, so a screen overrides whichever one it uses.
 */
abstract class BeaconBaseActivity : AppCompatActivity(), StoreOutput, AppHelpers {

    // Nothing is resolved at construction; views and Koin objects are fetched on first access,
    // after onCreate.
    private val toolbarLazy = lazy(ToolbarResolver(this) as () -> Toolbar?)
    private val rootViewLazy = lazy(RootViewResolver(this) as () -> View?)
    private val colorSchemeLazy = lazy(ColorSchemeResolver(this, null, null) as () -> BeaconColours)
    private val localizedStringsLazy = lazy(ViewModelResolver(this, null, null) as () -> LocalizedStrings)
    private val navigationHandlerLazy =
        lazy(NavigationHandlerResolver(this, null, null) as () -> ActivityNavigationPolicy)

    /**
     * The screen's store. A screen overrides store or presenter; each reads the other by default.
     */
    open val store: StoreViewModel
        get() = presenter

    open val presenter: StoreViewModel
        get() = store

    val toolbar: Toolbar?
        get() = toolbarLazy.value

    val rootView: View?
        get() = rootViewLazy.value

    /**
     * The part of the screen that is hidden while a loading view shows. Null (nothing to hide)
     * unless a screen whose content sits apart from its loading view overrides it.
     */
    open val containerView: View?
        get() = null

    protected val colorScheme: BeaconColours
        get() = colorSchemeLazy.value

    protected val navigationHandler: ActivityNavigationPolicy
        get() = navigationHandlerLazy.value

    val strings: LocalizedStrings
        get() = localizedStringsLazy.value

    val stringResolver: LocalizedStrings
        get() = strings

    val colours: BeaconColours
        get() = colorScheme

    fun strings(): LocalizedStrings = strings

    fun stringResolver(): LocalizedStrings = strings

    fun colours(): BeaconColours = colours

    // Tints the back arrow with the toolbar text colour and installs it as the up indicator.
    private fun applyBackIconTint() {
        // With no drawable found, neither the toolbar nor the action bar is changed.
        val backIcon = AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_back) ?: return
        backIcon.setColorFilter(colorScheme.textColor, PorterDuff.Mode.SRC_ATOP)
        toolbar?.navigationIcon = backIcon
        supportActionBar?.setHomeAsUpIndicator(backIcon)
    }

    /**
     * With no toolbar, only the colours are applied before initViews.
     */
    fun setupToolbar() {
        toolbar?.let { setSupportActionBar(it) }

        applyBeaconTheme()
        initViews()
    }

    fun setupToolbarWithBack() {
        toolbar?.let { setSupportActionBar(it) }

        applyBeaconTheme()
        initViews()
        // Runs after setSupportActionBar so the action bar exists to take the icon.
        applyBackIconTint()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection is started before the store is first read below.
        ChatInjection.start(baseContext)
        // Both observers are tied to this activity's lifecycle, so they stop receiving values once
        // it is destroyed.
        store.state.observe(this, ActionObserver(this))
        store.events.observe(this, StateObserver(this))
    }

    override fun getKoin(): Koin = KoinService.koin()

    /**
     * Hands a state to the screen, whichever of render, renderState or handleState it overrides.
     */
    fun renderResourceState(state: ResourceState) {
        render(state)
        renderState(state)
        handleState(state)
    }

    open fun render(state: ResourceState) {}

    open fun renderState(state: ResourceState) {}

    open fun handleState(state: ResourceState) {}

    /**
     * Hands a one-off event to the screen, whichever of handleEvent, onEvent or onViewEvent it
     * overrides.
     */
    fun renderViewState(event: ViewState) {
        handleEvent(event)
        onEvent(event)
        onViewEvent(event)
    }

    open fun handleEvent(event: ViewState) {}

    open fun onEvent(event: ViewState) {}

    open fun onViewEvent(event: ViewState) {}

    override fun postState(viewState: ResourceState) = renderResourceState(viewState)

    override fun postEvent(viewEvent: ViewState) = renderViewState(viewEvent)

    /**
     * Colours the toolbar and status bar. The theme hooks run in the order applyBeaconTheme,
     * applyThemeColours, applyBeaconColours, applyColors, so an override calling super keeps the
     * rest.
     */
    open fun applyBeaconTheme() = applyThemeColours()

    open fun applyThemeColours() = applyBeaconColours()

    open fun applyBeaconColours() = applyColors()

    open fun applyColors() {
        toolbar?.setTitleTextColor(colorScheme.textColor)
        toolbar?.setBackgroundColor(colorScheme.primaryColor)
        window.statusBarColor = colorScheme.pressedColor
    }

    /**
     * Puts the localized texts on the screen, through whichever text hook the screen overrides.
     */
    open fun initViews() {
        updateTitle()
        updateTabTitles()
        bindHeaderText()
        updateButtonLabels()
    }

    open fun updateTitle() {}

    open fun updateTabTitles() {}

    open fun bindHeaderText() {}

    open fun updateButtonLabels() {}

    protected open fun bindViews() {}

    open fun onRetry() {}

    /**
     * Unlike setupToolbarWithBack, this neither applies colours nor calls initViews, and does
     * nothing without a toolbar.
     */
    fun setupBackNavigation() {
        val toolbar = toolbar ?: return
        setSupportActionBar(toolbar)
        applyBackIconTint()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Result code 2001 makes each Beacon screen below finish as well (see onActivityResult).
    fun closeScreen() {
        setResult(2001)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing the same code on makes the whole chain of screens started for a result close in
        // turn.
        if (resultCode == 2001) {
            setResult(2001)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Tinting happens before the superclass handles the menu.
        menu.tintItems(colorScheme.textColor)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        // Up and close are delegated to the injected navigation policy; other items go to the
        // superclass.
        when (item.itemId) {
            android.R.id.home -> navigationHandler.handleUpNavigation(this)
            R.id.menu_close -> navigationHandler.closeActivity(this)
            else -> super.onOptionsItemSelected(item)
        }

    fun hideBackButton() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(false)
        }
    }

    fun finishScreen() {
        // Zero for both animations drops the exit transition.
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * A view property for views looked up on first use: `val x by bindView<T>(R.id.x)`.
     */
    protected fun <T : View> bindView(id: Int): Lazy<T> = lazy { findViewById<T>(id) }
}
