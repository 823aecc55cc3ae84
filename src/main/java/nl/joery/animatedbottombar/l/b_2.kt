/*
 * Inflates a menu resource and turns each item into an AnimatedBottomBar.Tab that carries its
 * icon, title, id and enabled state. When requireIcon is set, an item without a title or an icon
 * stops the build with an exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package nl.joery.animatedbottombar.l

import android.content.Context
import android.view.MenuInflater
import android.widget.PopupMenu

import androidx.annotation.MenuRes

import b.h.l.iterator

import nl.joery.animatedbottombar.AnimatedBottomBar

// builds the bottom bar tabs from a menu resource
internal object b_2 {
    fun a(context: Context, @MenuRes menuResId: Int, requireIcon: Boolean): ArrayList<AnimatedBottomBar.Tab> {
        // A PopupMenu with no anchor is built only to get an empty Menu to inflate into.
        val menu = PopupMenu(context, null).menu
        MenuInflater(context).inflate(menuResId, menu)

        return ArrayList<AnimatedBottomBar.Tab>().apply {
            menu.iterator().forEach { item ->
                if (requireIcon) {
                    if (item.title == null) {
                        throw Exception("Menu item attribute 'title' is missing")
                    } else if (item.icon == null) {
                        throw Exception("Menu item attribute 'icon' for tab named '${item.title}' is missing")
                    }
                }

                add(AnimatedBottomBar.Tab(item.icon, item.title.toString(), item.itemId, enabled = item.isEnabled))
            }
        }
    }
}
