/*
 * Click on a row of the other version's settings list: the view clicked, what was clicked
 * (1000 the row, 1001 its switch, 1002 its title area) and the row's position.
 */
package core.app.base.modules.setting

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View?, type: Int, position: Int)
}
