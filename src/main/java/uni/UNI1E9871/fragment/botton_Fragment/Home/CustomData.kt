/*
 * Holds one ranking row as five strings, in the order the ranking screen fills them.
 */
package uni.UNI1E9871.fragment.botton_Fragment.Home

class CustomData(
    val nameID: String,
    val userName: String,
    val DtText: String,
    val JlText: String,
    val SysDate: String
)
