package com.obvomex.baselibrary.viewFragment

import adapters.BottomBarAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Container of the home screen's tabs: shows one tab fragment at a time, each tab with its own
 * stack of fragments opened on top of it.
 */
class AMSViewFragment @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var bottomBarAdapter: BottomBarAdapter? = null
        private set

    /**
     * The tab on screen. Setting it hides the screens opened over the other tabs and shows this
     * tab's own top screen in place of its root.
     */
    var currentPosition = 0
        set(value) {
            field = value
            val adapter = bottomBarAdapter ?: return
            val transaction = adapter.fragmentManager.beginTransaction()
            stacks.filterKeys { it != value }.values.mapNotNull { it.lastOrNull() }.forEach { transaction.hide(it) }
            stacks[value]?.lastOrNull()?.let { top ->
                adapter.fragments[value]?.takeIf { it.isAdded }?.let { transaction.hide(it) }
                transaction.show(top)
            }
            transaction.commitAllowingStateLoss()
        }

    private val stacks = mutableMapOf<Int, ArrayDeque<Fragment>>()

    init {
        if (id == View.NO_ID) id = View.generateViewId()
    }

    fun setViewAdapter(adapter: BottomBarAdapter) {
        bottomBarAdapter = adapter
        stacks.clear()
    }

    /** The fragment on top of the tab at [position], or its root fragment. */
    fun getFragment(position: Int): Fragment? =
        stacks[position]?.lastOrNull() ?: bottomBarAdapter?.fragments?.get(position)

    /** Hides the current tab and shows the tab at [position]. */
    fun showTab(position: Int) {
        val adapter = bottomBarAdapter ?: return
        val target = getFragment(position) ?: return
        val transaction = adapter.fragmentManager.beginTransaction()
        getFragment(currentPosition)?.takeIf { it !== target && it.isAdded }?.let { transaction.hide(it) }
        if (target.isAdded) transaction.show(target) else transaction.add(id, target, position.toString())
        transaction.commitAllowingStateLoss()
        adapter.currentFragment = adapter.fragments[position]
        currentPosition = position
    }

    /**
     * Opens [fragment] over the current tab. With [keepCurrent] false it replaces the fragment
     * opened last instead of stacking on it.
     */
    fun showFragment(fragment: Fragment, keepCurrent: Boolean) {
        val adapter = bottomBarAdapter ?: return
        val stack = stacks.getOrPut(currentPosition) { ArrayDeque() }
        val transaction = adapter.fragmentManager.beginTransaction()
        if (!keepCurrent && stack.isNotEmpty()) transaction.remove(stack.removeLast())
        getFragment(currentPosition)?.takeIf { it.isAdded }?.let { transaction.hide(it) }
        transaction.add(id, fragment)
        transaction.commitAllowingStateLoss()
        stack.addLast(fragment)
    }

    /** Closes [fragment], opened with [showFragment], and shows what was under it. */
    fun removeFragment(fragment: Fragment) {
        val adapter = bottomBarAdapter ?: return
        val position = stacks.entries.firstOrNull { fragment in it.value }?.key ?: return
        stacks[position]?.remove(fragment)
        val transaction = adapter.fragmentManager.beginTransaction().remove(fragment)
        if (position == currentPosition) getFragment(position)?.takeIf { it.isAdded }?.let { transaction.show(it) }
        transaction.commitAllowingStateLoss()
    }

    /** Closes every fragment opened over the tab at [position]. */
    fun resetTab(position: Int) {
        stacks[position]?.toList()?.reversed()?.forEach { removeFragment(it) }
    }
}
