/*
 * Builds placeholder skeleton layouts in Jetpack Compose. Each visible block is a rounded,
 * coloured Box whose modifier chain is passed through ImageUtils.shimmerModifier, and the larger
 * screens are built by calling the smaller pieces in order. All composables live on one singleton
 * object and share its three colour properties, which refreshColors sets from
 * ThemeColors.themeMode. The init block sets them once; several composables set them again at the
 * start of each run, while others only read the last values written. Two public toggles use a
 * Boolean to choose between a two-column grid of cards and a single-column list of panels, and a
 * nested Shape class draws an oval with a fixed aspect ratio, centred in its bounds.
 */
package app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.theme.ImageUtils
import app.theme.ThemeColors

/**
 * As a singleton, its colour properties are shared by the whole process: a refreshColors call from
 * any composable changes what every other composable here draws the next time it runs.
 */
object HomeScreen {

    /**
     * Fill colour for every placeholder block and for the 1dp card borders; it stays
     * Color.Unspecified only until init has run.
     */
    var backgroundColor = Color.Unspecified
    /**
     * Full-size backdrop behind ActionBar, MainScreen, DetailsScreen and ToggleButton.
     */
    var surfaceColor = Color.Unspecified
    /**
     * Used as the fill for cards and panels, the ShortcutRow background and the row background in
     * ListSection when i is 2.
     */
    var borderColor = Color.Unspecified

    /**
     * Runs the first time the object is accessed, so the colours are set before any composable
     * here reads them. The properties are plain vars, not Compose state, so a later refreshColors
     * call is only seen by composables that recompose for some other reason.
     */
    init {
        refreshColors()
    }

    /**
     * Two equal blocks, each 167dp high, side by side. Example: in a 360dp row, 22dp of outer
     * padding leaves 338dp, each weighted slot gets 169dp, and 10dp of inner padding leaves 159dp
     * of colour per block. It does not refresh the colours itself.
     */
    @Composable
    fun ThumbnailRow() {
        Row(
            Modifier.padding(
                start = 11.dp,
                top = 0.dp,
                end = 11.dp,
                bottom = 0.dp
            )
        ) {
            // Padding comes before clip and background in the chain, so the 5dp acts as a margin
            // outside the rounded coloured area rather than as space inside it; most blocks in
            // this object use the same ordering.
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 5.dp,
                            top = 0.dp,
                            end = 5.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .background(backgroundColor)
                        .height(167.dp)
                        .weight(1.0f)
                )
            )
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 5.dp,
                            top = 0.dp,
                            end = 5.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .background(backgroundColor)
                        .height(167.dp)
                        .weight(1.0f)
                )
            )
        }
    }

    /**
     * Draws ten rows, one per entry in widths, each with an icon-sized square followed by a bar
     * whose width is that entry in dp. The argument only matters when it equals 2; every other
     * value, including negative ones, gives the plain layout.
     */
    @Composable
    fun ListSection(i: Int) {
        // Copies the object's colour into a local that shadows it, so every lazily composed row
        // uses the value read here, even if refreshColors runs before those rows are composed.
        val backgroundColor = backgroundColor
        // Ten bar widths in dp; the size of this list also sets the number of LazyColumn items.
        val widths = mutableStateListOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141)
        var iconSize = 23f
        var itemHeight = 35f
        var itemPadding = 0f
        var modifier = Modifier.fillMaxWidth()
        // Example: i = 2 gives each row 16dp of inner padding, a 35dp square icon and a 35dp-high
        // bar on a rounded borderColor background with 5dp above and below. Any other i gives a
        // 23dp icon, a 35dp bar, no padding and no row background.
        if (i == 2) {
            iconSize = 35f
            itemHeight = 35f
            itemPadding = 16f
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 5.dp,
                    end = 0.dp,
                    bottom = 5.dp
                )
                .background(borderColor, RoundedCornerShape(10.dp))
                .fillMaxWidth()
        }
        LazyColumn {
            // index runs from 0 to widths.size - 1, so widths[index] always refers to an existing
            // entry. itemPadding is chained after the background set in the branch, so when i is 2
            // the 16dp falls inside the tinted area.
            items(widths.size) { index ->
                Row(modifier.padding(itemPadding.dp)) {
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(backgroundColor)
                                .size(iconSize.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(backgroundColor)
                                .size(widths[index].dp, itemHeight.dp)
                        )
                    )
                }
            }
        }
    }

    /**
     * Refreshes the colours first, so both the surface fill and ListSection's local copy use the
     * current theme. It then fills the available space with the surface colour and puts 20dp of
     * padding around the list.
     */
    @Composable
    fun ActionBar(i: Int) {
        refreshColors()
        Box(
            Modifier
                .fillMaxSize()
                .background(surfaceColor)
                .padding(20.dp)
        ) {
            Column {
                ListSection(i)
            }
        }
    }

    /**
     * A stack of text-line placeholders: a centred title bar, three full-width lines and a
     * narrower closing line, with 16dp of padding at the sides and 33dp at the top and bottom. It
     * reads the colour properties without refreshing them.
     */
    @Composable
    fun ProfileHeader() {
        Column(
            Modifier.padding(
                start = 16.dp,
                top = 33.dp,
                end = 16.dp,
                bottom = 33.dp
            )
        ) {
            // The wrapping Box is centred in the Column, and the bar's 79dp side padding narrows
            // its coloured part. Example: in a 328dp-wide column, 328 - 158 leaves a 170dp bar.
            Box(Modifier.align(Alignment.CenterHorizontally)) {
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .padding(
                                start = 79.dp,
                                top = 0.dp,
                                end = 79.dp,
                                bottom = 20.dp
                            )
                            .clip(RoundedCornerShape(6.dp))
                            .background(backgroundColor)
                            .height(11.dp)
                            .fillMaxWidth()
                            .align(Alignment.Center)
                    )
                )
            }
            // Each of these three lines has 13dp of bottom padding outside its 9dp coloured strip,
            // which creates the spacing between lines.
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 13.dp
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .background(backgroundColor)
                        .height(9.dp)
                        .fillMaxWidth()
                )
            )
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 13.dp
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .background(backgroundColor)
                        .height(9.dp)
                        .fillMaxWidth()
                )
            )
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 13.dp
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .background(backgroundColor)
                        .height(9.dp)
                        .fillMaxWidth()
                )
            )
            // The closing line has no bottom padding, and 46dp on each side makes it 92dp narrower
            // than the lines above it.
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 46.dp,
                            top = 0.dp,
                            end = 46.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .background(backgroundColor)
                        .height(9.dp)
                        .fillMaxWidth()
                )
            )
        }
    }

    /**
     * Draws a full-width block, 257dp high, not empty space. It refreshes the colours before
     * reading them, as SmallGap, MediumGap and Placeholder also do.
     */
    @Composable
    fun VerticalGap() {
        refreshColors()
        Box(
            ImageUtils.shimmerModifier(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(backgroundColor)
                    .height(257.dp)
                    .fillMaxWidth()
            )
        )
    }

    /**
     * A 9dp-high strip as wide as its parent; DetailsScreen uses it for the body-text lines.
     */
    @Composable
    fun SmallGap() {
        refreshColors()
        Box(
            ImageUtils.shimmerModifier(
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(backgroundColor)
                    .height(9.dp)
                    .fillMaxWidth()
            )
        )
    }

    /**
     * The same 9dp strip at a fixed width of 250dp, used after runs of SmallGap lines.
     */
    @Composable
    fun MediumGap() {
        refreshColors()
        Box(
            ImageUtils.shimmerModifier(
                Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(backgroundColor)
                    .height(9.dp)
                    .width(250.dp)
            )
        )
    }

    /**
     * An 11dp-high, 185dp-wide bar with 6dp corners; DetailsScreen places it first, above the
     * thinner 9dp lines.
     */
    @Composable
    fun Placeholder() {
        refreshColors()
        Box(
            ImageUtils.shimmerModifier(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(backgroundColor)
                    .height(11.dp)
                    .width(185.dp)
            )
        )
    }

    /**
     * The background is applied before the padding, so the borderColor fill also covers the 24dp
     * and 16dp insets.
     */
    @Composable
    fun ShortcutRow() {
        Row(
            Modifier
                .background(borderColor)
                .padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp,
                    bottom = 24.dp
                )
                .fillMaxWidth()
        ) {
            // This weighted Box takes all the width left after the three fixed boxes, which need
            // 27 + 13 + 27 + 13 + 27 = 107dp. That pushes them to the right edge while the 80dp
            // bar stays at the start.
            Box(Modifier.weight(1.0f)) {
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(backgroundColor)
                            .size(80.dp, 12.dp)
                    )
                )
            }
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 13.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(6.dp))
                        .background(backgroundColor)
                        .size(27.dp, 12.dp)
                )
            )
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 13.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(6.dp))
                        .background(backgroundColor)
                        .size(27.dp, 12.dp)
                )
            )
            // The last box has no end padding, so the group finishes flush with the row's 16dp
            // inset.
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .clip(RoundedCornerShape(6.dp))
                        .background(backgroundColor)
                        .size(27.dp, 12.dp)
                )
            )
        }
    }

    /**
     * Stacks ShortcutRow, a full-width 281dp block, ProfileHeader and ThumbnailRow on the surface
     * colour. It never calls refreshColors, so it shows whichever palette was last set, either by
     * init or by another composable here.
     */
    @Composable
    fun MainScreen() {
        Column(Modifier.background(surfaceColor)) {
            ShortcutRow()
            // Unlike most blocks here, this one is not clipped, so its corners stay square.
            Box(
                ImageUtils.shimmerModifier(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .background(backgroundColor)
                        .height(281.dp)
                        .fillMaxWidth()
                )
            )
            ProfileHeader()
            ThumbnailRow()
        }
    }

    /**
     * Refreshes the colours, then lays out a fixed column of placeholders on the surface colour,
     * ending with a row of three equal tiles.
     */
    @Composable
    fun DetailsScreen() {
        refreshColors()
        Box(
            Modifier
                .fillMaxSize()
                .background(surfaceColor)
                .padding(
                    start = 16.dp,
                    top = 27.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
        ) {
            // Pins the column to the top centre of the padded Box, inside 27dp of top padding and
            // 16dp on the other sides.
            Column(Modifier.align(Alignment.TopCenter)) {
                Placeholder()
                // Spacer padding applies to all four sides of a zero-size spacer, so
                // padding(10.dp) gives 20dp of vertical space and padding(7.dp) gives 14dp.
                Spacer(Modifier.padding(10.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                MediumGap()
                Spacer(Modifier.padding(10.dp))
                VerticalGap()
                Spacer(Modifier.padding(10.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                SmallGap()
                Spacer(Modifier.padding(7.dp))
                MediumGap()
                Spacer(Modifier.padding(10.dp))
                // Each weight(1.0f) tile gets a third of the width left after two spacers, each
                // 10dp wide from 5dp of padding on both sides. Example: a 328dp row leaves 308dp,
                // so each tile is about 102.7dp wide and 115dp high.
                Row(
                    Modifier
                        .height(115.dp)
                        .fillMaxWidth()
                ) {
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(backgroundColor)
                                .height(115.dp)
                                .weight(1.0f)
                        )
                    )
                    Spacer(Modifier.padding(5.dp))
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(backgroundColor)
                                .height(115.dp)
                                .weight(1.0f)
                        )
                    )
                    Spacer(Modifier.padding(5.dp))
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(backgroundColor)
                                .height(115.dp)
                                .weight(1.0f)
                        )
                    )
                }
            }
        }
    }

    /**
     * When item is true it shows six ProfileCards in a fixed two-column grid, which makes three
     * rows of two; when false it shows six SettingsPanels in one column. The count is six in both
     * cases.
     */
    @Composable
    fun ToggleButton(item: Boolean) {
        refreshColors()
        Box(
            Modifier
                .fillMaxSize()
                .background(surfaceColor)
                .padding(
                    start = 5.dp,
                    top = 0.dp,
                    end = 5.dp,
                    bottom = 10.dp
                )
        ) {
            Column {
                // Items are lazy, so cards below the visible area are only composed when they
                // scroll into view; each ProfileCard and SettingsPanel calls refreshColors when it
                // is composed.
                if (item) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        items(6) { ProfileCard() }
                    }
                } else {
                    LazyColumn {
                        items(6) { SettingsPanel() }
                    }
                }
            }
        }
    }

    /**
     * The same switch as ToggleButton, but it does not refresh the colours or paint a surface
     * background, it uses 10dp of padding on every side, and the list branch uses InfoPanel
     * instead of SettingsPanel.
     */
    @Composable
    fun ToggleRow(item: Boolean) {
        Box(
            Modifier
                .fillMaxSize()
                .padding(10.dp)
        ) {
            Column {
                if (item) {
                    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                        items(6) { ProfileCard() }
                    }
                } else {
                    LazyColumn {
                        items(6) { InfoPanel() }
                    }
                }
            }
        }
    }

    /**
     * A card with a 130dp image block and four text lines. The clip comes first and the padding
     * second, so the rounded clip covers the whole cell, while the fill and 1dp border are drawn
     * inside the 5dp side gaps and 10dp bottom gap that separate grid cells.
     */
    @Composable
    private fun ProfileCard() {
        refreshColors()
        Box(
            Modifier
                .clip(RoundedCornerShape(10.dp))
                .padding(
                    start = 5.dp,
                    top = 0.dp,
                    end = 5.dp,
                    bottom = 10.dp
                )
                .fillMaxSize()
                .background(borderColor, RoundedCornerShape(10.dp))
                .border(1.dp, backgroundColor, RoundedCornerShape(10.dp))
        ) {
            Column {
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .height(130.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(backgroundColor)
                    )
                )
                // The title bar has a fixed width of 114dp; the next two lines fill the card's
                // width less 10dp on each side.
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .padding(
                                start = 10.dp,
                                top = 16.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            )
                            .clip(RoundedCornerShape(4.dp))
                            .background(backgroundColor)
                            .size(114.dp, 9.dp)
                    )
                )
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .padding(
                                start = 10.dp,
                                top = 13.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            )
                            .clip(RoundedCornerShape(3.dp))
                            .background(backgroundColor)
                            .height(7.dp)
                            .fillMaxWidth()
                    )
                )
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .padding(
                                start = 10.dp,
                                top = 8.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            )
                            .clip(RoundedCornerShape(3.dp))
                            .background(backgroundColor)
                            .height(7.dp)
                            .fillMaxWidth()
                    )
                )
                // The 22dp bottom padding sets the space between the last, 130dp-wide line and the
                // lower edge of the card.
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .padding(
                                start = 10.dp,
                                top = 8.dp,
                                end = 10.dp,
                                bottom = 22.dp
                            )
                            .clip(RoundedCornerShape(3.dp))
                            .background(backgroundColor)
                            .size(130.dp, 7.dp)
                    )
                )
            }
        }
    }

    /**
     * The first padding comes before the background, so its 10dp leaves uncovered space between
     * list items. The later padding(14.dp) comes after the border and insets the content inside
     * it.
     */
    @Composable
    private fun SettingsPanel() {
        refreshColors()
        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 10.dp
                )
                .background(borderColor, RoundedCornerShape(10.dp))
                .border(1.dp, backgroundColor, RoundedCornerShape(10.dp))
                .padding(14.dp)
        ) {
            // The inner Row is filled with Color.White in every theme mode and is centred in the
            // panel.
            Row(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .align(Alignment.Center)
            ) {
                // weight(1.0f) gives the text column all the width left after the fixed 80dp
                // square at the end of the row.
                Column(
                    Modifier
                        .padding(
                            start = 0.dp,
                            top = 10.dp,
                            end = 10.dp,
                            bottom = 0.dp
                        )
                        .weight(1.0f)
                ) {
                    // The bars have fixed widths of 158, 250, 250 and then 195dp, with 7dp below
                    // each of the first three, so they do not scale with the column.
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 13.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(backgroundColor)
                                .size(158.dp, 9.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 10.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(backgroundColor)
                                .size(250.dp, 7.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 10.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(backgroundColor)
                                .size(250.dp, 7.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(3.dp))
                                .background(backgroundColor)
                                .size(195.dp, 7.dp)
                        )
                    )
                }
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(backgroundColor)
                            .size(80.dp, 80.dp)
                    )
                )
            }
        }
    }

    /**
     * A horizontal panel with a 124dp square on the left and text lines on the right. Unlike
     * SettingsPanel it does not call refreshColors and has no border, and its 10dp end and bottom
     * padding lie outside the borderColor fill.
     */
    @Composable
    private fun InfoPanel() {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 10.dp
                )
                .background(borderColor, RoundedCornerShape(10.dp))
        ) {
            Row(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .align(Alignment.Center)
            ) {
                Box(
                    ImageUtils.shimmerModifier(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(backgroundColor)
                            .width(124.dp)
                            .height(124.dp)
                            .padding(0.dp)
                    )
                )
                // The weighted column takes the width left after the 124dp square and indents its
                // bars by 10dp at the start and top.
                Column(
                    Modifier
                        .padding(
                            start = 10.dp,
                            top = 10.dp,
                            end = 10.dp,
                            bottom = 0.dp
                        )
                        .weight(1.0f)
                ) {
                    // Bars 8.7dp high: 250, 250 and then 110dp wide, each with 7dp of space below.
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 13.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(backgroundColor)
                                .size(250.dp, 8.7.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 10.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(backgroundColor)
                                .size(250.dp, 8.7.dp)
                        )
                    )
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .padding(end = 10.dp, bottom = 7.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(backgroundColor)
                                .size(110.dp, 8.7.dp)
                        )
                    )
                    // A fixed 30dp gap separates the last short 78dp bar from the three lines
                    // above it.
                    Spacer(Modifier.height(30.dp))
                    Box(
                        ImageUtils.shimmerModifier(
                            Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(backgroundColor)
                                .size(78.dp, 8.7.dp)
                        )
                    )
                }
            }
        }
    }

    /**
     * Chooses the palette from ThemeColors.themeMode. Exactly 1 selects gray65, darkSurface and
     * black; any other value, including 0, selects gray235, gray249 and white. All three
     * properties are written on every call, so repeated calls with the same mode give the same
     * colours.
     */
    fun refreshColors() {
        val isDark = ThemeColors.themeMode == 1
        backgroundColor = if (isDark) ThemeColors.gray65 else ThemeColors.gray235
        surfaceColor = if (isDark) ThemeColors.darkSurface else ThemeColors.gray249
        borderColor = if (isDark) ThemeColors.black else ThemeColors.white
    }

    // Oval centred in the bounds, sized to the largest fit for the given width-to-height ratio
    class CircleShape(private val aspectRatio: Float) : Shape {

        /**
         * Fits the largest oval whose width-to-height ratio equals aspectRatio inside size,
         * centred on both axes. Example: 200x100 bounds with ratio 1 take the first branch,
         * because 200 > 100, and give a 100x100 circle at (50, 0)-(150, 100). 100x100 bounds with
         * ratio 2 take the second branch and give a 100x50 oval at (0, 25)-(100, 75).
         */
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            val width = size.width
            val height = size.height
            val aspectRatio = this.aspectRatio
            var w: Float
            var h: Float
            // True when filling the full width would need more height than is available, so height
            // is the limiting side. On a tie the else branch runs, where width / aspectRatio
            // equals height, so both fits are the same.
            if (width / aspectRatio > height) {
                h = height
                w = h * aspectRatio
            } else {
                w = width
                h = w / aspectRatio
            }
            val path = Path()
            // Half of the unused space goes on each side, which centres the oval. layoutDirection
            // and density are not read, so the outline is the same in right-to-left layouts and at
            // any screen density.
            val rect = Rect(
                (width - w) / 2.0f,
                (height - h) / 2.0f,
                (width + w) / 2.0f,
                (height + h) / 2.0f
            )
            path.addOval(rect)
            return Outline.Generic(path)
        }
    }
}
