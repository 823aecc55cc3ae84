/*
 * Lets a Menu be iterated by index with for or forEach; remove steps the index back so the next
 * item is not skipped.
 */
@file:JvmName("j")

package b.h.l

import android.view.Menu
import android.view.MenuItem

operator fun Menu.iterator() = object : MutableIterator<MenuItem> {
  private var index = 0
  override fun hasNext() = index < size()
  override fun next() = getItem(index++) ?: throw IndexOutOfBoundsException()
  override fun remove() = removeItem(getItem(--index).itemId)
}
