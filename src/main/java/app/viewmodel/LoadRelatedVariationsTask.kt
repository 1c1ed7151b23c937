/*
 * Builds maps of selectable attribute combinations from one product variation and its list of
 * variation entries, appends them to viewModel.selectedList, and then calls onComplete on
 * Dispatchers.Main. Each map holds the entry id under "ID" plus one option per attribute name,
 * keyed through nameText. Only attributes of variation that are flagged as variation are used. If
 * any entry has no attributes, the first such entry gets every combination of those attributes'
 * options, counted by an index list with a carry. Otherwise each priced entry with attributes adds
 * either its own values or those values joined with every combination of the attributes it lacks.
 */
package app.viewmodel

import com.obdaria.moviesmafia.network.models.variations.VariationsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the inputs for one run and keeps no state of its own; execute writes its results
 * through viewModel.selectedList and signals the end through onComplete.
 */
class LoadRelatedVariationsTask(
    private val viewModel: ProductDetailsViewModel2,
    private val variation: com.obdaria.moviesmafia.network.models.asyncDashboard.Value,
    private val variationsData: VariationsData,
    private val onComplete: () -> Unit
) {

    /**
     * Gives each attribute a string key for the maps. A String name is used as is, an Int name
     * such as 3 becomes "3", and any other value becomes "". All such attributes therefore share
     * the key "", and later puts overwrite earlier ones.
     */
    private val com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute.nameText: String
        get() = when (val n = this.name) {
            is String -> n
            is Int -> n.toString()
            else -> ""
        }

    /**
     * Appends to viewModel.selectedList without clearing it, so two runs leave both results in the
     * list. onComplete is reached even when variationsData is empty or nothing was added.
     */
    suspend fun execute() {
        val currentAttributes = variation.attributes
        // If variation.attributes is null this is null too; case 1 then adds nothing, and case 2
        // skips every entry.
        val variationsAvailable = currentAttributes?.filter { it.variation }

        if (variationsData.isNotEmpty()) {
            // Holds the entries whose attributes are null or empty. When there is at least one,
            // case 1 runs and case 2 is skipped entirely.
            val variationsWithAttributes = variationsData.filter { it.attributes.isNullOrEmpty() }
            // Keeps entries that have attributes and at least one non-empty price, regular_price
            // or sale_price. Only these reach case 2, so an entry with attributes but no price
            // adds nothing.
            val variationsWithPrices = variationsData.filter {
                !it.attributes.isNullOrEmpty() &&
                        (!it.price.isNullOrEmpty() || !it.regular_price.isNullOrEmpty() || !it.sale_price.isNullOrEmpty())
            }

            // ====================== Case 1: Variations WITHOUT own attributes ====================
            if (variationsWithAttributes.isNotEmpty()) {
                // Only the first entry without attributes is used and any others are ignored; its
                // id goes under "ID" in every map built below.
                val v = variationsWithAttributes.first()
                // A null or empty v.attributes keeps every available attribute.
                val remaining = variationsAvailable?.filter { ca ->
                    v.attributes?.none { it.nameText == ca.nameText } != false
                }

                if (!remaining.isNullOrEmpty()) {
                    // Holds one index per remaining attribute into its options, all starting at 0,
                    // acting as a counter whose digit k runs up to remaining[k].options.size - 1.
                    // Each remaining attribute needs at least one option for
                    // options[indexList[idx]] to be in range.
                    val indexList = MutableList(remaining.size) { 0 }

                    // A single attribute needs its own branch. In the loop below, j wraps to 0 and
                    // is raised to 1 after the first map, which already equals the size, so the
                    // general path would add only one map.
                    if (remaining.size == 1) {
                        val last = remaining.first()
                        val attrName = last.nameText
                        // Adds one map per option, so an attribute with three options gives three
                        // maps, each holding "ID" and that attribute's name mapped to one option.
                        last.options.forEach { option ->
                            val map = HashMap<String, Any?>().apply {
                                put("ID", v.id)
                                put(attrName, option)
                            }
                            viewModel.selectedList.add(map)
                        }
                    } else {
                        // The for loop only gives the inner while a frame to leave with
                        // break@combinations. The while never ends on its own, so the for body
                        // runs once.
                        combinations@ for (i in remaining.indices) {
                            // The counter wraps around, so only the all-max state ends the loop
                            var j = 0
                            while (j < remaining.size) {
                                // This is true only when every index sits on its attribute's last
                                // option, which is the last combination in the carry order.
                                val allMax = remaining.indices.all { idx ->
                                    indexList[idx] == remaining[idx].options.size - 1
                                }

                                // Adds the last combination here and then stops. With 2 and 3
                                // options the total is 6 maps: five from the normal path and this
                                // one.
                                if (allMax) {
                                    val attrMap = remaining.mapIndexed { idx, attr ->
                                        attr.nameText to attr.options[indexList[idx]]
                                    }
                                    val map = HashMap<String, Any?>().apply {
                                        put("ID", v.id)
                                        attrMap.forEach { (k, vv) -> put(k, vv) }
                                    }
                                    viewModel.selectedList.add(map)

                                    // Every index is at its maximum here, so this carry resets all
                                    // of them to 0.
                                    var idx2 = remaining.size - 1
                                    while (idx2 >= 0) {
                                        if (indexList[idx2] < remaining[idx2].options.size - 1) {
                                            indexList[idx2]++
                                            break
                                        } else {
                                            indexList[idx2] = 0
                                            idx2--
                                        }
                                    }
                                    // Leaves both loops. A plain break would end only the while,
                                    // and the for would start another round from the zeroed
                                    // indexes, adding the same combinations again.
                                    break@combinations
                                }

                                // normal addition
                                val attrMapFinal = remaining.mapIndexed { idx, attr ->
                                    attr.nameText to attr.options[indexList[idx]]
                                }

                                // Keys are put in attribute order, so if two attributes share a
                                // nameText, the later one's option wins.
                                val mapFinal = HashMap<String, Any?>().apply {
                                    put("ID", v.id)
                                    attrMapFinal.forEach { (k, vv) -> put(k, vv) }
                                }
                                viewModel.selectedList.add(mapFinal)

                                // increment index nested
                                var idxLast = remaining.size - 1
                                // This is a carry. The rightmost index steps up, and only indexes
                                // at their last option reset and pass the carry left. With 2 and 3
                                // options the order is 00, 01, 02, 10, 11, 12, ending at all-max.
                                while (idxLast >= 0) {
                                    if (indexList[idxLast] < remaining[idxLast].options.size - 1) {
                                        indexList[idxLast]++
                                        break
                                    } else {
                                        indexList[idxLast] = 0
                                    }
                                    idxLast--
                                }
                                // Keeps j between 1 and size - 1, so the while condition stays
                                // true and only the all-max branch can end the loop.
                                if (j == remaining.size - 1) j = 0
                                j++
                            }
                        }
                    }
                }
            }

            // ====================== Case 2: Variations WITH some attributes ====================
            else {
                // Runs only when no entry lacks attributes. Each priced entry is handled on its
                // own, and within it every available attribute is visited in order with index i.
                variationsWithPrices.forEach { v ->
                    if (!variationsAvailable.isNullOrEmpty()) {
                        for (i in variationsAvailable.indices) {
                            val ca = variationsAvailable[i]
                            val attrName = ca.nameText

                            // Pairs each name with its option for v's attributes whose names are
                            // among the available ones; v's other attributes are left out of every
                            // map built for v.
                            val ownDescription = v.attributes
                                ?.filter { a -> variationsAvailable.any { it.nameText == a.nameText } }
                                ?.map { a -> a.nameText to a.option }
                                ?: emptyList()

                            // The first branch runs when v already fixes ca's attribute. Otherwise
                            // the second runs, since v.attributes is non-empty for every entry of
                            // variationsWithPrices.
                            when {
                                // Attribute already part of v's own attributes
                                !v.attributes.isNullOrEmpty() &&
                                        v.attributes!!.any { it.nameText == attrName } -> {

                                    val matchingAttrs = v.attributes!!.filter { it.nameText == attrName }

                                    val map = HashMap<String, Any?>().apply {
                                        put("ID", v.id)
                                        ownDescription.forEach { (k, vv) -> put(k, vv) }

                                        // If v lists the same name twice, ownDescription leaves
                                        // the last option under that key, and this put replaces it
                                        // with the first.
                                        if (matchingAttrs.isNotEmpty()) {
                                            put(attrName, matchingAttrs.first().option)
                                        }
                                    }

                                    // Keeps the map only when v has exactly as many attributes as
                                    // are available and i is the last index. So such an entry adds
                                    // at most one map, and none when the last available attribute
                                    // is missing from v.
                                    if (variationsAvailable.size == v.attributes!!.size &&
                                        variationsAvailable.size - 1 == i
                                    ) {
                                        viewModel.selectedList.add(map)
                                    }
                                }

                                // Attribute NOT in v's attributes → need nested loops
                                v.attributes != null -> {
                                    // Collects the available attributes that v does not fix. Every
                                    // combination of their options is merged with ownDescription.
                                    val remaining = variationsAvailable.filter { ca2 ->
                                        v.attributes!!.none { it.nameText == ca2.nameText }
                                    }

                                    // Runs only on the visit to the first missing attribute,
                                    // compared by reference, so v gets one set of combinations
                                    // rather than one per missing attribute.
                                    if (remaining.isNotEmpty() && remaining.first() === ca) {
                                        val indexList = MutableList(remaining.size) { 0 }

                                        // As in case 1, with a single missing attribute the
                                        // general loop would stop after one map, so each option is
                                        // added directly next to v's own values.
                                        if (remaining.size == 1) {
                                            val last = remaining.first()
                                            val attrRemaining = last.nameText
                                            last.options.forEach { option ->
                                                val map = HashMap<String, Any?>().apply {
                                                    ownDescription.forEach { (k, vv) -> put(k, vv) }
                                                    put("ID", v.id)
                                                    put(attrRemaining, option)
                                                }
                                                viewModel.selectedList.add(map)
                                            }
                                        } else {
                                            // As in case 1, the for only frames the labelled
                                            // break. Missing attributes with 2 and 3 options give
                                            // v 6 maps, each also carrying ownDescription.
                                            combinations@ for (j in remaining.indices) {
                                                // The counter wraps around, so only the all-max state ends the loop
                                                var k = 0
                                                while (k < remaining.size) {
                                                    val allMax = remaining.indices.all { idx ->
                                                        indexList[idx] == remaining[idx].options.size - 1
                                                    }

                                                    if (allMax) {
                                                        val remainingMap = remaining.mapIndexed { idx, attr ->
                                                            attr.nameText to (attr.options ?:
                                                            emptyList())[indexList[idx]]
                                                        }

                                                        val map = HashMap<String, Any?>().apply {
                                                            put("ID", v.id)
                                                            ownDescription.forEach { (k, vv) -> put(k, vv) }
                                                            remainingMap.forEach { (k, vv) -> put(k, vv) }
                                                        }

                                                        viewModel.selectedList.add(map)

                                                        // Resets every index to 0 before break@combinations
                                                        // leaves both loops.
                                                        var idx2 = remaining.size - 1
                                                        while (idx2 >= 0) {
                                                            if (indexList[idx2] < remaining[idx2].options.size - 1) {
                                                                indexList[idx2]++
                                                                break
                                                            } else {
                                                                indexList[idx2] = 0
                                                                idx2--
                                                            }
                                                        }
                                                        break@combinations
                                                    }

                                                    // Normal nested increment
                                                    val remainingMap = remaining.mapIndexed { idx, attr ->
                                                        attr.nameText to attr.options[indexList[idx]]
                                                    }

                                                    val map = HashMap<String, Any?>().apply {
                                                        put("ID", v.id)
                                                        ownDescription.forEach { (k, vv) -> put(k, vv) }
                                                        remainingMap.forEach { (k, vv) -> put(k, vv) }
                                                    }

                                                    viewModel.selectedList.add(map)

                                                    // As in case 1, this is a carry. The rightmost
                                                    // index steps up, and only indexes at their last
                                                    // option reset and pass the carry left. With 2 and 3
                                                    // options the order is 00, 01, 02, 10, 11, 12,
                                                    // ending at all-max.
                                                    var idx2 = remaining.size - 1
                                                    while (idx2 >= 0) {
                                                        if (indexList[idx2] < remaining[idx2].options.size - 1) {
                                                            indexList[idx2]++
                                                            break
                                                        } else {
                                                            indexList[idx2] = 0
                                                        }
                                                        idx2--
                                                    }

                                                    // Keeps k between 1 and size - 1, so the while ends
                                                    // only through the all-max break.
                                                    if (k == remaining.size - 1) k = 0
                                                    k++
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Return to Main Thread
        return withContext(Dispatchers.Main) { onComplete() }
    }
}
