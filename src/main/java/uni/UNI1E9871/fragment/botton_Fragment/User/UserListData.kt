/*
 * Holds one notice entry as a read-only title and message.
 */
package uni.UNI1E9871.fragment.botton_Fragment.User

class UserListData(val title: String, val message: String)
