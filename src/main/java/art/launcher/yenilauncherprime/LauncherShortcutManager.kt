/*
 * Wraps the system LauncherApps service to list one package's shortcuts for the current user,
 * launch them and fetch their icons. getShortcuts turns each ShortcutInfo into a Shortcut that
 * keeps the original info, and getIcon later uses that info. Icons are looked up in an in-memory
 * map keyed by package and id, and are loaded from the service on a miss. A SecurityException from
 * the service yields an empty list or a null icon.
 */
package art.launcher.yenilauncherprime

import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.util.ArrayMap

import androidx.annotation.RequiresApi

import java.util.Collections

class LauncherShortcutManager(private val context: Context) {

    //cache icons
    private val cacheSize = 100

    /**
     * 100 only sets the initial capacity; the map grows past it, and nothing here removes entries.
     */
    private val drawableCache = ArrayMap<String, Drawable>(cacheSize)

    private val launcherApps: LauncherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps

    /**
     * Load an icon for a shortcut
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun loadIcon(info: ShortcutInfo): Drawable? {
        return try {
            val icon = launcherApps.getShortcutIconDrawable(info, context.resources.displayMetrics.densityDpi)
            drawableCache.put(cacheKey(info), icon)
            icon
        } catch (e: SecurityException) {
            // Nothing is cached on failure, so a later getIcon call asks the service again.
            null
        }
    }

    private fun cacheKey(info: ShortcutInfo): String {
        // For example, package com.example with id compose gives the key com.example/compose.
        return "${info.`package`}/${info.id}"
    }


    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun getShortcuts(packageName: String): List<Shortcut> {
        val query = LauncherApps.ShortcutQuery()
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED)
        query.setPackage(packageName)

        return try {
            launcherApps.getShortcuts(query, Process.myUserHandle())!!.map({ Shortcut(it.id, it.`package`, "${it.shortLabel}", it) })
        } catch (e: SecurityException) {
            Collections.emptyList()
        }
    }

    fun getIcon(shortcutInfo: ShortcutInfo): Drawable? {
        return drawableCache[cacheKey(shortcutInfo)] ?: loadIcon(shortcutInfo)
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    fun startShortcut(shortcut: Shortcut) {
        launcherApps.startShortcut(shortcut.packageName, shortcut.id, null, null, Process.myUserHandle())
    }
}
