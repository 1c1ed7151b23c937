/*
 * Callbacks for the store picker: search text typed, selection cleared, or one store chosen.
 */
package mergeapp.ui

import mergeapp.models.MergeStore

/** Events of [com.obvomex.baselibrary.mergeapp.AMSMergeComposeView]. */
interface MergeAppListener {
    fun onTextEntered(text: String)
    fun onSelectionCleared()
    fun onStoreSelected(mergeStore: MergeStore)
}
