/*
 * Holds one team row's user name, date and count as display-ready strings.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Team

class TeamData  (
    val userName: String,
    val SysDate: String,
    val comCount: String
)
