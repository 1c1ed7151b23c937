/*
 * Mutable page record; every field starts null, and children nest pages.
 */
package app.pages

class PageItem {
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var children: List<PageItem>? = null
}
