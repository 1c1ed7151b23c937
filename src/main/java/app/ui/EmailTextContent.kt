package app.ui

import app.theme.AppFonts
import com.obdaria.moviesmafia.R
import k2.b0_2
import l0.m6_2
import r0.j_2

internal class EmailTextContent(private val contactFragment: EditProfileFragment) :
    Function2<j_2, Int, Unit> {

    override fun invoke(p1: j_2, p2: Int) {
        // Skips drawing only when the bits masked by 11 equal 2 and p1.i() is false; otherwise the
        // email label is drawn.
        if (p2 and 11 != 2 || !p1.i()) {
            // Draws the localized email label in AppFonts.fontFamily with weight b0_2.r; the
            // remaining arguments are passed as constants.
            m6_2.b(
                contactFragment.getString(R.string.email),
                null,
                0L,
                0L,
                null,
                b0_2.r,
                AppFonts.fontFamily,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                p1,
                196608,
                0,
                130974
            );
        } else {
            // Reached only when the label is not drawn.
            p1.F();
        }
    }

}
