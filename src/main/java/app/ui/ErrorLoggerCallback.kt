package app.ui

import app.lib.kotlin.AppUtils
import androidx.paging.LoadState
import androidx.paging.CombinedLoadStates

/**
 * Only the LoadState.Error state is logged; the other two states are ignored.
 */
val ErrorLoggerCallback: (CombinedLoadStates) -> Unit = { loadState ->
    when(loadState.source.refresh){
        is LoadState.Loading -> {

        }
        is LoadState.NotLoading -> {

        }
        is LoadState.Error -> {
            AppUtils.error("onError","------------------")
        }
    }
}
