package app.pages

import models.ListItem

/**
 * Mutable model for one content block; most fields are private with setters only.
 */
class PageModel {
    enum class PageType {
        TITLE, HEADING, TEXT, IMAGE, GALLERY, GALLERYPOSTS,CODE, BUTTON, SPACER, SEPARATOR, DATE,FEATURE_IMAGE,POST_HEADING,TAG_LIST,WEBVIEW,VIDEO,
        YOUTUBE_VIDEO,
        FACEBOOK_VIDEO,
        VIMEO_VIDEO,
        ATTRIBUTES,BANNERADS,CUSTOMADS
    }

    /**
     * Defaults to TEXT until setType is called.
     */
    private var type: PageType = PageType.TEXT
    private var title: String? = null
    /**
     * Body starts empty rather than null.
     */
    private var body: String = ""
    private var imageUrl: String? = null
    /**
     * Fixed at 2; there is no setter.
     */
    val spanCount: Int = 2
    private var caption: String? = null
    val blocks: ArrayList<Any?> = ArrayList()
    private var tags: ArrayList<ListItem> = ArrayList()
    private var relatedPages: ArrayList<ListItem> = ArrayList()
    private var summary: String? = null
    private var link: String? = null
    val subItems: ArrayList<SubItem> = ArrayList()
    /**
     * Exposed as plain JVM fields so other code can read and write them directly; the setters
     * below just assign the same fields.
     */
    @JvmField
    var expanded: Boolean = false

    @JvmField
    var altText: String? = null

    @JvmField
    var enabled: Boolean = true

    fun setType(value: PageType) { type = value }

    fun setTitle(value: String) { title = value }

    fun setCaption(value: String) { caption = value }

    fun setImageUrl(value: String) { imageUrl = value }


    fun setTags(value: ArrayList<ListItem>) { tags = value }

    fun setRelatedPages(value: ArrayList<ListItem>) { relatedPages = value }

    fun setSummary(value: String) { summary = value }

    fun setLink(value: String) { link = value }

    fun setEnabled(value: Boolean) { enabled = value }

    fun setAltText(value: String) { altText = value }

    fun setExpanded(value: Boolean) { expanded = value }
}
