package app.listeners

import android.view.View
import androidx.compose.runtime.mutableStateOf
import app.ui.ChangePasswordAction
import app.ui.ChangePasswordFragment2
import com.obdaria.moviesmafia.R

/**
 * Click handler whose [kind] fixes the type of [target]. Kind 3 is the save button of
 * [ChangePasswordFragment2]: the three password fields go through [ChangePasswordAction], which
 * validates them and sends the change; the first failing check is shown on its field.
 */
class ViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Other kinds do nothing, so the cast below runs only for kind 3, and a target of another
        // type throws ClassCastException.
        if (kind != 3) return
        val fragment = target as ChangePasswordFragment2
        val binding = fragment.binding
        // New states are made on each tap. ChangePasswordAction writes its check results into
        // them, and they are read right after it returns.
        val oldError = mutableStateOf(false)
        val newError = mutableStateOf(false)
        val confirmError = mutableStateOf(false)
        val newMessage = mutableStateOf("")
        val confirmMessage = mutableStateOf("")
        // The confirm text comes after the fragment in this argument list. The trailing () runs
        // the action at once.
        ChangePasswordAction(
            oldError, newError, confirmError,
            mutableStateOf(binding.etOldPassword.text.toString()),
            mutableStateOf(binding.etNewPassword.text.toString()), newMessage,
            fragment,
            mutableStateOf(binding.etConfirmPassword.text.toString()), confirmMessage
        )()
        // The old-password error uses a fixed string, while the other two show the message the
        // action set. A false flag clears that field's error.
        binding.tilOldPassword.error = if (oldError.value) fragment.getString(R.string.old_password) else null
        binding.tilNewPassword.error = if (newError.value) newMessage.value else null
        binding.tilConfirmPassword.error = if (confirmError.value) confirmMessage.value else null
    }
}
