package sidemenu

/** Taps on the header and footer of an [com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu]. */
interface SliderMenuListener {
    fun onHeaderClick()
    fun onFooterClick()
}
