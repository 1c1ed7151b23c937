package mergeapp.ui

/** Map marker of one store. */
class ItemStyle(
    val isParent: Int,
    val latitude: Double,
    val longitude: Double,
    val appName: String?,
    val countryName: String?,
    val appId: String,
    val markerImage: String,
    val selectedColor: String,
    val color: String,
    val isBlackIcon: Int
)
