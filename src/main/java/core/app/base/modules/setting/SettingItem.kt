/*
 * One row of the other version's settings list: its view type, the key the click handlers and
 * row positions use, the title, the line under the title, the value shown at the right, and
 * whether the row is a switch and how it stands.
 */
package core.app.base.modules.setting

class SettingItem(
    val viewType: Int,
    val itemType: String,
    val title: String,
    var subtitle: String = "",
    var contentText: String = "",
    val isSwitch: Boolean = false,
    var isChecked: Boolean = false
)
