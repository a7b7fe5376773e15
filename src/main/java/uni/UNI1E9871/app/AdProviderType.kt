/*
 * Gives each ad provider the string key used to register and weight it.
 */
package uni.UNI1E9871.app

enum class AdProviderType(val type: String) {
    BAIDU("baidu"),GDT("gdt"),CSJ("csj")
}
