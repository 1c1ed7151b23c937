package mergeapp.ui

/** Settings of the store picker; layoutType 1 shows a grid, 0 a list. */
class MergeData {
    var title: String = ""
    var isShowLocations: Boolean = false
    var showDistance: Boolean = false
    var layoutType: Int = 0
    /** Map markers of the stores with a location. */
    var items: ArrayList<ItemStyle>? = ArrayList()
}
