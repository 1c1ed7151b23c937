package app.ui

import app.lib.kotlin.AppUtils
import n4.k0_2
import n4.p_2

/**
 * Only the k0_2.a_2 state is logged; the other two states are ignored.
 */
val ErrorLoggerCallback: (p_2) -> Unit = { loadState ->
    when(loadState.d.a){
        is k0_2.b_2 -> {

        }
        is k0_2.c_2 -> {

        }
        is k0_2.a_2 -> {
            AppUtils.error("onError","------------------")
        }
    }
}
