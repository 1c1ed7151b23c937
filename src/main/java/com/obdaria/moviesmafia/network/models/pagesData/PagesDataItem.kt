package com.obdaria.moviesmafia.network.models.pagesData

import com.obdaria.moviesmafia.network.models.customApi.pages.Links
import com.obdaria.moviesmafia.network.models.pageDetailResponse.Content
import com.obdaria.moviesmafia.network.models.pageDetailResponse.Excerpt
import com.obdaria.moviesmafia.network.models.pageDetailResponse.Guid

/**
 * Represents a single data item for a page, containing various attributes related to the page.
 *
 * @property _links Contains hyperlinks to related resources.
 * @property acf Custom fields data (can be any type).
 * @property ams_acf Additional custom fields data (can be any type).
 * @property author The ID of the author of the page.
 * @property comment_status The comment status of the page.
 * @property content The content of the page.
 * @property date The publication date of the page.
 * @property date_gmt The publication date in GMT.
 * @property excerpt The excerpt of the page.
 * @property featured_media The ID of the featured media for the page.
 * @property guid The globally unique identifier for the page.
 * @property id The unique identifier for the page.
 * @property link The URL link to the page.
 * @property menu_order The order of the page in the menu.
 * @property meta Metadata associated with the page (can be any type).
 * @property modified The last modification date of the page.
 * @property modified_gmt The last modification date in GMT.
 * @property parent The ID of the parent page, if applicable.
 * @property ping_status The ping status of the page.
 * @property slug The URL-friendly version of the page title.
 * @property status The status of the page.
 * @property template The template used for displaying the page.
 * @property title The title of the page.
 * @property type The type of the page.
 * @property name The name of the page.
 */
data class PagesDataItem(
    val _links: Links? = null,
    val acf: Any? = null,
    val ams_acf: Any? = null,
    val author: Int? = 0,
    val comment_status: String? = "",
    val content: Content? = null,
    val date: String? = "",
    val date_gmt: String? = "",
    val excerpt: Excerpt? = null,
    val featured_media: Int? = 0,
    val guid: Guid? = null,
    val id: Int? = 0,
    val link: String? = "",
    val menu_order: Int? = 0,
    val meta: Any? = null,
    val modified: String? = "",
    val modified_gmt: String? = "",
    val parent: Int? = 0,
    val ping_status: String? = "",
    val slug: String? = "",
    val status: String? = "",
    val template: String? = "",
    val title: Title? = null,
    val type: String? = "",
    val name: String? = ""
)
