/*
 * Maps ids to page models; registering an existing id replaces its model.
 */
package app.pages

import java.util.HashMap

class PageTypeRegistry {

    val pagesById = HashMap<Int, PageModel>()

    fun register(id: Int, page: PageModel) {
        pagesById[id] = page
    }
}
