package uni.UNI1E9871.fragment.botton_Fragment.Mall

/**
 * One mall item: its image resource, name and price text.
 */
class MallData(val image: Int, val name: String, val price: String)
