package com.obdaria.moviesmafia.network.models.pagesData

/**
 * Represents a collection of page data items.
 *
 * This class is a simple container that extends `ArrayList<PagesDataItem>`,
 * allowing it to store multiple `PagesDataItem` objects.
 *
 * @constructor Creates an empty `PagesData` instance.
 */
class PagesData : ArrayList<PagesDataItem>()
