/*
 * Shows a fixed list of Shortcut items in a RecyclerView, inflating item_shortcut for each row and
 * filling in its icon and label. Icons and launches go through the shared LauncherShortcutManager,
 * and only on API level N_MR1 or later.
 */
package art.launcher.yenilauncherprime

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ShortcutAdapter(private val shortcuts: List<Shortcut>, private val appManager: LauncherShortcutManager) : RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder>() {

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val shortcut = shortcuts[position]
        holder.bind(shortcut)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shortcut, parent, false)
        return ShortcutViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shortcuts.size
    }

    inner class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon: ImageView = itemView.findViewById(R.id.ivIcon)
        private val label: TextView = itemView.findViewById(R.id.tvLabel)

        fun bind(shortcut: Shortcut) {
            // set click listener to start the shortcut
            itemView.setOnClickListener {
                // The listener is replaced on every bind, so a recycled row starts the shortcut it
                // now shows; below N_MR1 a click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) appManager.startShortcut(shortcut)
            }
            // Below N_MR1 the icon view is left untouched, so it keeps whatever the layout or an
            // earlier bind set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) icon.setImageDrawable(appManager.getIcon(shortcut.shortcutInfo))
            label.text = shortcut.label
        }
    }
}
