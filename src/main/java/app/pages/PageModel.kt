package app.pages

import com.obvomex.baselibrary.posts.interfaces.ListItem

/**
 * One content block of a detail page. Callers use the fields by type: TITLE/POST_HEADING carry
 * [title], [summary] (date), [link] (author), [tags] (categories) and [expanded] (sticky); IMAGE
 * carries [caption] (image URL), [imageUrl] (ratio such as "2:1"), [altText] (shape) and
 * [enabled] (centre crop); WEBVIEW carries the HTML in [title]; TAG_LIST carries [relatedPages].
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
     * Defaults to TEXT until set.
     */
    var type: PageType = PageType.TEXT
    var title: String? = null
    var imageUrl: String? = null
    var caption: String? = null
    var tags: ArrayList<ListItem> = ArrayList()
    var relatedPages: ArrayList<ListItem> = ArrayList()
    var summary: String? = null
    var link: String? = null
    var expanded: Boolean = false
    var altText: String? = null
    var enabled: Boolean = true
}
