/*
 * Shows one of four yes/no bottom sheets (delete, exit, language change, logout), picked by a
 * fragment argument, and reports the user's choice to an ActionHandler. onCreate sets the sheet
 * theme. onCreateView builds a ComposeView, loads the default data, works out the confirm button's
 * text style and background brush from its theme, and then composes AccountSheetContent, which
 * draws the chosen sheet. Every button on every sheet calls answer, which clears dismissCallback,
 * calls onConfirm or onCancel and closes the sheet. onDismiss calls onAction only while the
 * callback is still set, so only a close that no button started is reported that way.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.callbacks.ActionHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import app.theme.buildColorConfig
import app.theme.buttonFontFamily
import app.theme.colorConfigBrush
import app.theme.sheetFontFamily

/**
 * The caller must put the key bottom_sheet_screen in the arguments and set dismissCallback before
 * the sheet is shown. Otherwise nothing is drawn or nothing is reported.
 */
class AccountSheetFragment : BottomSheetDialogFragment() {

    /**
     * Each showing gets at most one call on this handler. answer nulls it before calling onConfirm
     * or onCancel, so a second quick tap, and the onDismiss that follows, find null.
     */
    var dismissCallback: ActionHandler? = null

    /**
     * Assigned in onCreateView from ApiData.getDefaultData and read only there, to find the button
     * background color.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Text style of the confirm button on the exit, language and logout sheets. It is lateinit, so
     * composing any of those sheets before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fontStyleButton: TextStyle
    /**
     * Typed as Brush so it can hold either the brush built from the theme's color config or a
     * plain SolidColor; the same lateinit rule as fontStyleButton applies.
     */
    private lateinit var btnBackgroundColor: Brush


    /**
     * This is the delete confirmation sheet. Its buttons answer cancel or confirm through
     * dismissCallback.
     */
    @Composable
    fun deleteSheetContent() {
        // White background with only the top two corners rounded, so the sheet meets the bottom
        // edge square. All four sheets repeat this layout: a 20sp bold title, a 12sp message, then
        // the button row.
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
        ) {
            Text(
                text = getString(R.string.delete_account_title),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp),
                color = colorResource(R.color.black_three),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sheetFontFamily
            )

            Text(
                text = getString(R.string._deletemessage),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp, end = 16.dp
                ),
                color = colorResource(R.color.warm_grey_two),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = sheetFontFamily
            )

            // The 44dp bottom padding keeps the buttons clear of the screen's lower edge; the same
            // values recur in every sheet.
            Row(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 44.dp
                )
            ) {
                // Modifier order matters. Padding comes first, so the 4.85dp gap sits outside both
                // the outline and the tap area. The border is drawn before clip, and clip comes
                // before clickable, so the ripple stays inside the 6dp corners. With weight 1f on
                // both buttons, they share the row width equally, 4.85 + 4.85 = 9.7dp apart.
                Row(
                    modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable {
                            // answer() reports the tap and then closes the sheet.
                            answer(false)
                        }
                ) {
                    // fillMaxWidth on the Text lets TextAlign.Center center the label across the
                    // whole button, and the 11.3dp vertical padding sets the button's height
                    // around one line of 16sp text.
                    Text(
                        text = getString(R.string.cancel),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        color = colorResource(R.color.greyish),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sheetFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
                // This confirm button has a fixed RGB background and Color.Gray text, not
                // btnBackgroundColor or fontStyleButton, so the theme in the default data does not
                // change it.
                Row(
                    modifier = Modifier
                        .padding(start = 4.85.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(255, 77, 95), RoundedCornerShape(6.dp))
                        .clickable {
                            // Confirm: answer(true) calls onConfirm, then closes the sheet.
                            answer(true)
                        }
                ) {
                    Text(
                        text = getString(R.string.delete),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        color = Color.Gray,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sheetFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }



    /**
     * Same layout as the delete sheet with the exit strings. Its confirm button reads
     * btnBackgroundColor and fontStyleButton, so it follows the theme.
     */
    @Composable
    fun exitSheetContent() {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
        ) {
            Text(
                text = getString(R.string.exit_dialog),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp),
                color = colorResource(R.color.black_three),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sheetFontFamily
            )

            Text(
                text = getString(R.string.exit_msg),
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
                color = colorResource(R.color.warm_grey_two),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = sheetFontFamily
            )

            // Same paddings as the other sheets, so all four button rows line up alike.
            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp)){
                Row(
                    modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable {
                            // Cancel: answer(false) calls onCancel, then closes the sheet.
                            answer(false)
                        }
                ) {
                    Text(
                        text = getString(R.string.cancel),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        color = colorResource(R.color.greyish),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sheetFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
                // A Box instead of a Row, since the label is the only child; centering still comes
                // from fillMaxWidth and TextAlign.Center on the Text.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                        .clickable {
                            // Confirm leads to onConfirm through answer.
                            answer(true)
                        }
                ) {
                    Text(
                        text = getString(R.string.exit_okay),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = fontStyleButton
                    )
                }
            }

        }
    }

    /**
     * Confirmation before a language change; the layout and callbacks match the exit sheet, with
     * only the strings differing.
     */
    @Composable
    fun languageSheetContent() {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
        ) {
            Text(
                text = getString(R.string.confirm_change),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp),
                color = colorResource(R.color.black_three),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sheetFontFamily
            )

            Text(
                text = getString(R.string.language_dialog_desc),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp, end = 16.dp
                ),
                color = colorResource(R.color.warm_grey_two),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = sheetFontFamily
            )

            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp)){
                Row(
                    modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable {
                            answer(false) // mended: both buttons called onAction (cancel), so a change was never confirmed
                        }
                ) {
                    Text(
                        text = getString(R.string.cancel),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        color = colorResource(R.color.greyish),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sheetFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
                // The themed brush fills the clipped 6dp rounded shape; the label takes its color,
                // size and font family from fontStyleButton.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                        .clickable {
                            // Continue: answer(true) calls onConfirm.
                            answer(true)
                        }
                ) {
                    Text(
                        text = getString(R.string.continue_),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = fontStyleButton
                    )
                }
            }
        }
    }

    /**
     * Logout confirmation; same layout and callbacks as the exit sheet, with the ok string on the
     * confirm button.
     */
    @Composable
    fun logoutSheetContent() {
        Column(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
        ) {
            Text(
                text = getString(R.string.logout_title),
                modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp),
                color = colorResource(R.color.black_three),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sheetFontFamily
            )

            Text(
                text = getString(R.string.want_to_logout),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp, end = 16.dp
                ),
                color = colorResource(R.color.warm_grey_two),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = sheetFontFamily
            )

            Row(modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp)) {
                Row(
                    modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(BorderStroke(1.dp, colorResource(R.color.grey_1)), RoundedCornerShape(6.dp))
                        .clip(RoundedCornerShape(6.dp))
                        .weight(1f)
                        .clickable {
                            // Cancel: answer(false) calls onCancel.
                            answer(false)
                        }
                ) {
                    Text(
                        text = getString(R.string.cancel),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        color = colorResource(R.color.greyish),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = sheetFontFamily,
                        textAlign = TextAlign.Center
                    )
                }
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(btnBackgroundColor, RoundedCornerShape(6.dp))
                        .clickable {
                            // Ok: answer(true) calls onConfirm.
                            answer(true)
                        }
                ) {
                    Text(
                        text = getString(R.string.ok),
                        modifier = Modifier.padding(vertical = 11.3.dp).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = fontStyleButton
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, because the dialog reads its
        // theme when it is built. Calling it later would leave the default bottom sheet look.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole UI is a ComposeView; its content is set only after the theme-derived fields
        // below are assigned.
        val rootView = ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so a view
            // rebuilt by the fragment gets a fresh composition, not one tied to the old view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            // Makes sure ApiData.instance is non-null before getDefaultData is called on the next
            // lines.
            if(ApiData.instance == null){
                ApiData.instance = ApiData()
            }
            val context: Context = this@AccountSheetFragment.requireContext()
            val apiData = ApiData.getDefaultData(context)
            defaultData = apiData



            // The button text color defaults to Color.Black when the theme, its style or
            // its color list is null or empty. Only the first entry of the list is used.
            val fontColor = Color.Black.let {
                // The chain is null if any of theme, base_style, button_text_color_object,
                // app_data or colors is null. In that case the elvis operator returns it, which is
                // Color.Black.
                apiData.theme?.base_style?.button_text_color_object?.app_data?.colors?.let { colors ->
                    if(colors.isNotEmpty()){
                        Color(
                            android.graphics.Color.parseColor(colors.first().hex.toString())
                        )
                    } else it
                } ?: it
            }

            // Every themed confirm button shares this one style: the color from above, 16sp,
            // medium weight and buttonFontFamily.
            fontStyleButton = TextStyle(
                color = fontColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = buttonFontFamily
            )

            // Null unless button_color_object and its app_data are both present; only then is
            // buildColorConfig called.
            val themeColor = defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                buildColorConfig(it)
            }

            // The plain button_color string, parsed only when it is non-null. For example,
            // "#112233" becomes a solid Color with those RGB values.
            val themeColor1 = defaultData.theme?.base_style?.button_color?.let {
                Color(android.graphics.Color.parseColor(it))
            }


            // Theme color config first, then the plain button color, then the default color
            btnBackgroundColor = if(themeColor != null){
                colorConfigBrush(themeColor)
            } else if(themeColor1 != null){
                SolidColor(themeColor1)
            } else {
                SolidColor(Color.Black)
            }


            // setContent comes last, so the first composition finds fontStyleButton and
            // btnBackgroundColor already assigned.
            setContent {
                AccountSheetContent()
            }
        }
        return rootView
    }

    @Composable
    fun AccountSheetContent() {
                 // Missing arguments or a missing key give an empty string, as does any value
                 // other than the four lowercase names. No branch then matches and the sheet has
                 // no content.
                 when (arguments?.getString("bottom_sheet_screen") ?: "") {
                    "delete" -> deleteSheetContent()
                    "exit" -> exitSheetContent()
                    "logout" -> logoutSheetContent()
                    "language" -> languageSheetContent()
                }
    }

    /**
     * A tap on the delete or logout sheet's buttons: the confirm button now reaches onConfirm and the
     * cancel button onCancel (they both called onAction, i.e. cancel, so confirming never ran), and
     * the sheet then closes without reporting the dismissal again.
     */
    private fun answer(confirm: Boolean) {
        // Keeps a local copy, because the field is cleared on the next line but the handler is
        // still needed below.
        val callback = dismissCallback
        // Clearing before dismissAllowingStateLoss means the onDismiss that follows finds null and
        // does not also call onAction.
        dismissCallback = null
        // Exactly one of onConfirm or onCancel runs, picked by the button's flag; nothing runs if
        // no handler was set.
        if (confirm) callback?.onConfirm() else callback?.onCancel()
        // Closes the sheet even when the fragment state has already been saved, instead of
        // throwing as dismiss would.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reached with a handler only when the sheet closed without a button, such as by back or
        // swipe, because answer has already nulled the field otherwise.
        dismissCallback?.onAction()
        // super.onDismiss runs after the handler, so the handler is called before the fragment's
        // own dismissal handling.
        super.onDismiss(dialog)
    }
}
