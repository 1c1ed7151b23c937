/*
 * Shows the language picker screen. createBinding inflates the compose layout into a
 * LanguageBinding, and createRepository supplies a SplashRepository to the base fragment.
 * onViewCreated then sets up the title bar and theme colours and hands a TitleBarConfig to the
 * compose content. When a language is picked, showLanguageSheet opens an AccountSheetFragment in
 * "language" mode. On confirm it runs the caller's callback, closes the sheet, stores the language
 * code and name in CMS_SHARED_PREFERENCES and starts AnimationActivity. The animation, back,
 * search and close callbacks are empty, and of the two title bar buttons only the left one is
 * handled.
 */
package app.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.network.ApiInterface
import app.callbacks.ActionHandler
import app.databinding.LanguageBinding
import app.language.LanguageContentFactory
import app.language.LanguageSheetListener
import app.language.TitleBarClickListener
import app.language.TitleBarConfig
import app.network.NetworkUtils
import app.repository.SplashRepository
import app.theme.ThemeColors
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.SplashViewModel
import com.obvomex.baselibrary.language.AMSLanguageView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.ui.activities.AnimationActivity

/**
 * The binding type is the plain ViewBinding, so onViewCreated casts it back to the LanguageBinding
 * built in createBinding.
 */
class LanguageFragment : BaseFragment<SplashViewModel, ViewBinding, BaseRepository>(), Animation.AnimationListener, TitleBarListener, LanguageSheetListener {

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        val view: View = inflater.inflate(R.layout.fragment_language_compose, container, false)
        // A missing child view fails at once, with the resource name of the absent id in the
        // message.
        val amsLanguageView =
            ViewBindings.findChildViewById<View>(view, R.id.ams_language_view) as AMSLanguageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(R.id.ams_language_view)}"
                )
        // The layout root must be a ConstraintLayout, or this cast throws.
        return LanguageBinding(view as ConstraintLayout, amsLanguageView)
    }

    override fun createRepository(): BaseRepository {
        // deferredTasks comes from the base fragment; the cast requires the created API object to
        // implement ApiInterface.
        return SplashRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onBackPressed() {}


    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }

    override fun onSearchTextChanged(textValue: String){}

    override fun onClose() {}

    override fun showLanguageSheet(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        cancelCallback: Function0<Unit>,
        onLanguageChangeConfirm: Function0<Unit>,
    ) {
        val accountSheetFragment = AccountSheetFragment()
        val bundle1 = Bundle()
        // The "bottom_sheet_screen" argument set to "language" is what puts the shared account
        // sheet into its language mode.
        bundle1.putString("bottom_sheet_screen", "language")
        accountSheetFragment.arguments = bundle1
        accountSheetFragment.show(
            requireActivity().supportFragmentManager,
            accountSheetFragment.getTag()
        )
        // The handler is set just after show(). show() only commits a fragment transaction, so
        // this runs before the sheet is displayed.
        accountSheetFragment.dismissCallback = object : ActionHandler {

            override fun onConfirm() {
                onLanguageChangeConfirm()
                // The callback is cleared before dismiss(), so anything the sheet does with
                // dismissCallback while closing finds null.
                accountSheetFragment.dismissCallback = null
                accountSheetFragment.dismiss()
                this@LanguageFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().apply {
                    // Only the part before the first hyphen is kept, so "pt-BR" is stored as "pt";
                    // a code without a hyphen is stored whole.
                    putString("selected_language_code", languageCode.split("-")[0])
                    apply()
                }

                // A second editor on the same file; both apply() calls write to the same
                // preferences.
                this@LanguageFragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit().apply {
                    putString(
                        "selected_language_name", languageName
                    )
                    apply()
                }
                // apply() updates the in-memory preferences at once, so the new activity reads
                // both values even if the disk write is still pending.
                startActivity(
                    Intent(
                        this@LanguageFragment.requireContext(),
                        AnimationActivity::class.java
                    )
                )
            }

            // Cancelling only forwards to the caller; nothing is stored and the screen stays open.
            override fun onCancel() {
                cancelCallback()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as LanguageBinding
        val languageConfig = TitleBarConfig().apply {
            listener = this@LanguageFragment
            leftButton = AMSTitleBar.LeftButton.BACK
            heading = resources.getString(R.string.language)
            // This reads the "language" key, not the keys written in showLanguageSheet; a missing
            // key yields the empty default.
            selectedLanguage = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                .getString("language", "")
                .toString()
        }

        binding.languageView.apply {
            amsTitleBar.prepare()
            // A null left button falls back to NONE.
            amsTitleBar.setLeftButton(languageConfig.leftButton ?: AMSTitleBar.LeftButton.NONE)
            amsTitleBar.setTitleBarHeading(languageConfig.heading)
            // TitleBarClickListener receives the config, whose listener field is this fragment.
            amsTitleBar.setTitleBarListener(TitleBarClickListener(languageConfig))

            // themeMode 1 picks the dark palette (white text, primary accent, dark surface), and
            // any other value picks the light greys. Each colour is converted to an ARGB int and
            // widened to Long.
            textColor = (if (ThemeColors.themeMode == 1) ThemeColors.white else ThemeColors.textInput).toArgb().toLong()
            accentColor = (if (ThemeColors.themeMode == 1) ThemeColors.primaryColor else ThemeColors.gray176).toArgb().toLong()
            backgroundColor = (if (ThemeColors.themeMode == 1) ThemeColors.darkSurface else ThemeColors.gray249).toArgb().toLong()

            // The content factory gets the language view itself plus the config built above.
            amsComposeView.setContent(
                    content = LanguageContentFactory(
                        this,
                        languageConfig
                    )
            )
        }
    }
}
